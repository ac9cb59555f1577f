package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the servers the app talks to (the SDK's config, report and upload hosts, the channel's
 * account and pay servers, the game's config host), for runs and tests on this machine only.
 * Every port serves the same endpoints; each endpoint answers from what it receives.
 */
public final class StandInServer {
    /** Router's debug hosts (environment 4) use port 800. */
    public static final int PORT_SDK = 800;
    /** Router's debug image host names no port. */
    public static final int PORT_IMAGE = 80;
    /** The addresses in the app's own files. */
    public static final int PORT_APP = 8800;

    /** One request as it arrived. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private static final List<Request> REQUESTS = Collections.synchronizedList(new ArrayList<Request>());
    private static final List<HttpServer> SERVERS = new ArrayList<>();
    /** Each Robolectric sandbox loads this class anew; the servers of an earlier one are kept here to stop. */
    private static final String RUNNING = "standin.servers";

    private StandInServer() {
    }

    public static synchronized void start() throws IOException {
        if (!SERVERS.isEmpty()) {
            return;
        }
        Object running = System.getProperties().get(RUNNING);
        if (running instanceof List) {
            for (Object server : (List<?>) running) {
                ((HttpServer) server).stop(0);
            }
        }
        for (int port : new int[]{PORT_SDK, PORT_IMAGE, PORT_APP}) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            Q1Endpoints.register(server);
            ChannelEndpoints.register(server);
            GameEndpoints.register(server);
            server.start();
            SERVERS.add(server);
        }
        System.getProperties().put(RUNNING, new ArrayList<>(SERVERS));
    }

    /** The requests received so far whose path ends with the given suffix, oldest first. */
    public static List<Request> received(String pathSuffix) {
        List<Request> found = new ArrayList<>();
        synchronized (REQUESTS) {
            for (Request request : REQUESTS) {
                if (request.path.endsWith(pathSuffix)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    public static void clear() {
        REQUESTS.clear();
    }

    /** Reads and records the request; endpoints call this first. */
    public static Request read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), out.toString("UTF-8"));
        REQUESTS.add(request);
        return request;
    }

    public static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        }
        exchange.close();
    }
}

package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game's config host (gameConfig.json names it): under /h5/<updateGroup>/ the channel's max version
 * (channel/<channelId>.json), the H5 config (config.json, configGO.json) and the game's files under
 * /game/<updateGroup>/; under /apk/ the update (update_<channelId>.json) and apk files; the error log
 * /api/clientlog.php.
 */
public final class GameEndpoints {
    /** The highest apk version the channel has released. */
    public static volatile int channelMaxVersion = 1;
    /** The version code of the apk the update file offers. */
    public static volatile int latestApkVersion = 1;
    /** When set, the channel's file answers this text instead of its max version. */
    public static volatile String channelText;
    /** Requests whose path ends with one of these get 404, as from a host that fails. */
    public static final Set<String> MISSING = ConcurrentHashMap.newKeySet();
    /** Requests whose path ends with one of these break off partway through the body, as on a dropped connection. */
    public static final Set<String> BROKEN = ConcurrentHashMap.newKeySet();

    private static final String HOST = "http://localhost:" + StandInServer.PORT_APP;

    private GameEndpoints() {
    }

    static void register(HttpServer server) {
        server.createContext("/h5/", handler(new Answer() {
            @Override
            public void answer(HttpExchange exchange, String path, String query) throws IOException {
                // /h5/<updateGroup>/...
                String[] parts = path.split("/", 4);
                String group = parts[2];
                String rest = parts.length > 3 ? parts[3] : "";
                if (rest.matches("channel/[^/]+\\.json")) {
                    StandInServer.reply(exchange, 200, "text/plain", channelText != null ? channelText : Integer.toString(channelMaxVersion));
                } else if (rest.equals("config.json") || rest.equals("configGO.json")) {
                    // configGO.json is for an apk newer than the channel's: its game runs from go/.
                    String page = HOST + "/game/" + group + (rest.equals("configGO.json") ? "/go/" : "/") + "index.html";
                    StandInServer.reply(exchange, 200, "application/json", "{\"version\":" + channelMaxVersion
                            + ",\"webGameUrl\":\"" + page + "\",\"__SER_URL__\":\"" + HOST + "/\"}");
                } else {
                    StandInServer.reply(exchange, 404, "text/plain", "");
                }
            }
        }));
        server.createContext("/game/", handler(new Answer() {
            @Override
            public void answer(HttpExchange exchange, String path, String query) throws IOException {
                if (path.endsWith("/index.html")) {
                    StandInServer.reply(exchange, 200, "text/html; charset=utf-8", gamePage(query));
                } else if (path.endsWith(".js")) {
                    StandInServer.reply(exchange, 200, "application/javascript; charset=utf-8", "// " + path + "\n");
                } else if (path.endsWith(".json")) {
                    StandInServer.reply(exchange, 200, "application/json; charset=utf-8", "{\"path\":\"" + path + "\"}");
                } else {
                    StandInServer.reply(exchange, 200, "application/octet-stream", path);
                }
            }
        }));
        server.createContext("/apk/", handler(new Answer() {
            @Override
            public void answer(HttpExchange exchange, String path, String query) throws IOException {
                String name = path.substring(path.lastIndexOf('/') + 1);
                String dir = path.substring(0, path.lastIndexOf('/') + 1);
                if (name.matches("update_[^/]+\\.json")) {
                    String channelId = name.substring("update_".length(), name.length() - ".json".length());
                    StandInServer.reply(exchange, 200, "application/json", "{\"versionCode\":" + latestApkVersion
                            + ",\"versionName\":\"1." + latestApkVersion + "\",\"url\":\"" + HOST + dir + "game_"
                            + channelId + "_" + latestApkVersion + ".apk\",\"description\":\"新版本\"}");
                } else if (name.endsWith(".apk")) {
                    byte[] apk = ("PK apk " + name).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                    exchange.sendResponseHeaders(200, apk.length);
                    try (OutputStream os = exchange.getResponseBody()) {
                        os.write(apk);
                    }
                    exchange.close();
                } else {
                    StandInServer.reply(exchange, 404, "text/plain", "");
                }
            }
        }));
        server.createContext("/api/clientlog.php", handler(new Answer() {
            @Override
            public void answer(HttpExchange exchange, String path, String query) throws IOException {
                StandInServer.reply(exchange, 200, "application/json", "{\"code\":0}");
            }
        }));
    }

    /** A page standing in for the game: it shows the parameters it was started with and talks to kairong5. */
    private static String gamePage(String query) throws IOException {
        StringBuilder params = new StringBuilder();
        if (query != null) {
            for (String pair : query.split("&")) {
                params.append("<li>").append(escape(URLDecoder.decode(pair, "UTF-8"))).append("</li>");
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Game</title>"
                + "<script src=\"code/boot.js\"></script></head><body><h1>Game</h1><ul>" + params + "</ul>"
                + "<button onclick=\"kairong5.login()\">login</button>"
                + "<button onclick=\"kairong5.pay(JSON.stringify({orderID:'o'+Date.now(),price:6,productName:'gold',extension:''}))\">pay</button>"
                + "<pre id=\"log\"></pre><script>"
                + "function java2Js(msg){document.getElementById('log').textContent+=JSON.stringify(msg)+'\\n';}"
                + "window.onload=function(){kairong5.hideSplash();};</script></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private interface Answer {
        void answer(HttpExchange exchange, String path, String query) throws IOException;
    }

    private static HttpHandler handler(final Answer answer) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StandInServer.Request request = StandInServer.read(exchange);
                for (String missing : MISSING) {
                    if (request.path.endsWith(missing)) {
                        StandInServer.reply(exchange, 404, "text/plain", "");
                        return;
                    }
                }
                for (String broken : BROKEN) {
                    if (request.path.endsWith(broken)) {
                        exchange.sendResponseHeaders(200, 0);
                        exchange.getResponseBody().write("partial".getBytes(StandardCharsets.UTF_8));
                        exchange.getResponseBody().flush();
                        // the server drops the connection without the body's end
                        throw new IOException("connection dropped");
                    }
                }
                answer.answer(exchange, request.path, request.query);
            }
        };
    }
}

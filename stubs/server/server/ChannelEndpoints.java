/*
 * Answers the channel agent routes by fixed rules: each handler merges query and form parameters,
 * decides from their shape or from a session hash tied to MiCommplatform.SESSION_SECRET, and
 * builds its JSON or HTML reply by string concatenation through escape.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The channel agent's servers (the app's address.txt and agent.properties name them):
 * /agent/privacy (privacy config for a publisher) and the agreement pages under /agent/pages/,
 * /agent/account (login check), /agent/pay/confirm (order confirmation), /agent/pay/charge (phone-bill charge).
 */
public final class ChannelEndpoints {
    /** Privacy config state: "0" or "1" ask for consent, anything else lets the app go straight on. */
    public static volatile String privacyState = "1";
    /** When set, the privacy config answers 500 with no JSON. */
    public static volatile boolean privacyFails;

    private static final String HOST = "http://localhost:" + StandInServer.PORT_APP;

    private ChannelEndpoints() {
    }

    static void register(HttpServer server) {
        server.createContext("/agent/privacy", handler(new Answer() {
            @Override
            public void answer(HttpExchange exchange, Map<String, String> params) throws IOException {
                if (privacyFails) {
                    StandInServer.reply(exchange, 500, "text/plain", "server error");
                    return;
                }
                String publisher = value(params, "publisher");
                String query = "?publisher=" + escape(publisher);
                StandInServer.reply(exchange, 200, "application/json", "{\"state\":\"" + privacyState + "\""
                        + ",\"yhurl\":\"" + HOST + "/agent/pages/user.html" + query + "\""
                        + ",\"ysurl\":\"" + HOST + "/agent/pages/privacy.html" + query + "\""
                        + ",\"qxurl\":\"" + HOST + "/agent/pages/permission.html" + query + "\"}");
            }
        }));
        server.createContext("/agent/pages/", handler(new Answer() {
            @Override
            public void answer(HttpExchange exchange, Map<String, String> params) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String name = path.substring(path.lastIndexOf('/') + 1);
                StandInServer.reply(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head>"
                        + "<meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                        + "</h1><p>publisher " + escape(value(params, "publisher")) + "</p></body></html>");
            }
        }));
        server.createContext("/agent/account", handler(new Answer() {
            @Override
            public void answer(HttpExchange exchange, Map<String, String> params) throws IOException {
                String username = value(params, "username");
                String sessionid = value(params, "sessionid");
                // An empty username fails before any hashing; otherwise only a sessionid equal to
                // Q1Endpoints.md5(username + SESSION_SECRET) passes.
                boolean valid = "othersdkloginvalid".equals(params.get("gameparam")) && !username.isEmpty()
                        && Q1Endpoints.md5(username + MiCommplatform.SESSION_SECRET).equals(sessionid);
                StandInServer.reply(exchange, 200, "application/json", valid
                        ? "{\"status\":\"0\",\"username\":\"" + escape(username) + "\"}"
                        : "{\"status\":\"1\",\"msg\":\"session invalid\"}");
            }
        }));
        server.createContext("/agent/pay/confirm", handler(new Answer() {
            @Override
            public void answer(HttpExchange exchange, Map<String, String> params) throws IOException {
                String order = value(params, "merchantsOrder");
                boolean valid = !order.isEmpty() && !value(params, "uid").isEmpty()
                        && value(params, "account").matches("[1-9][0-9]*");
                StandInServer.reply(exchange, 200, "application/json", valid
                        ? "{\"status\":\"0\",\"orderid\":\"P" + Q1Endpoints.md5(order).substring(0, 12) + "\"}"
                        : "{\"status\":\"1\",\"msg\":\"order invalid\"}");
            }
        }));
        server.createContext("/agent/pay/charge", handler(new Answer() {
            @Override
            public void answer(HttpExchange exchange, Map<String, String> params) throws IOException {
                String order = value(params, "customorderid");
                String sum = value(params, "sum");
                // The regex admits only 1 to 4 digits with no leading zero before parseInt runs,
                // so parsing cannot throw: "5000" passes, "6000" and "0" fail.
                boolean valid = value(params, "phone").matches("1[0-9]{10}") && sum.matches("[1-9][0-9]{0,3}")
                        && Integer.parseInt(sum) <= 5000;
                StandInServer.reply(exchange, 200, "application/json", "{\"status\":\"" + (valid ? "0" : "1")
                        + "\",\"msg\":\"" + (valid ? "ok" : "charge invalid") + "\",\"sum\":\"" + escape(sum)
                        + "\",\"customorderid\":\"" + escape(order) + "\",\"custominfo\":\"" + escape(value(params, "custominfo"))
                        + "\",\"orderid\":\"" + (valid ? "C" + Q1Endpoints.md5(order + sum).substring(0, 12) : "") + "\"}");
            }
        }));
    }

    private static String value(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** Query and form parameters together, decoded. */
    private static Map<String, String> params(StandInServer.Request request) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        for (String part : new String[]{request.query, request.body}) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // Body pairs come after query pairs, so a body value replaces a query value of
                    // the same name; a pair with no '=' or an empty name is dropped.
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    /** Text made safe inside a JSON string (and in the pages' HTML). */
    private static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private interface Answer {
        void answer(HttpExchange exchange, Map<String, String> params) throws IOException;
    }

    private static HttpHandler handler(final Answer answer) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer.answer(exchange, params(StandInServer.read(exchange)));
            }
        };
    }
}

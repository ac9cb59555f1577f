package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SDK's servers: the app setting (config), the start and role log endpoints, and the
 * image upload. Logs are checked against the signature that the debug log key gives.
 */
public final class Q1Endpoints {
    /** The log key the SDK signs with in the debug environment. */
    static final String DEBUG_LOG_KEY = "12345678";

    /** Fields of the config answer's data; a test may change them. */
    public static final Map<String, Object> CONFIG = new LinkedHashMap<>();
    /** When set, the app setting answers HTTP 500. */
    public static volatile boolean failConfig;

    private Q1Endpoints() {
    }

    /** The answers the tests start from. */
    public static void reset() {
        failConfig = false;
        CONFIG.clear();
        CONFIG.put("company", "示例公司");
        CONFIG.put("extKeys", "vip,guild");
        CONFIG.put("isPrivacyPolicy", 1);
        CONFIG.put("ageAppropriate", 12);
        CONFIG.put("privacyPolicyprotocalUrl", "http://localhost:8800/privacy.html");
    }

    static {
        reset();
    }

    static void register(HttpServer server) {
        server.createContext("/api/sdk/v2/appsetting", Q1Endpoints::appSetting);
        server.createContext("/api/AppLog/AddAppStartLog", exchange -> log(exchange, false));
        server.createContext("/api/AppLog/AddAppLoginLog", exchange -> log(exchange, true));
        server.createContext("/api/bulletin/photo/upload", Q1Endpoints::upload);
    }

    private static void appSetting(HttpExchange exchange) throws IOException {
        StandInServer.Request request = StandInServer.read(exchange);
        String appId = query(request.query, "appId");
        if (failConfig) {
            StandInServer.reply(exchange, 500, "text/plain", "config unavailable");
            return;
        }
        JsonObject answer = new JsonObject();
        if (appId == null || appId.isEmpty()) {
            answer.addProperty("code", 0);
            answer.addProperty("message", "appId missing");
        } else {
            JsonObject data = new Gson().toJsonTree(CONFIG).getAsJsonObject();
            data.addProperty("id", appId);
            data.addProperty("name", "app-" + appId);
            answer.addProperty("code", 1);
            answer.addProperty("message", "ok");
            answer.add("data", data);
        }
        StandInServer.reply(exchange, 200, "application/json", answer.toString());
    }

    /** Answers code 1 when the Sign matches the payload, else code 0. */
    private static void log(HttpExchange exchange, boolean role) throws IOException {
        StandInServer.Request request = StandInServer.read(exchange);
        try {
            JsonParser.parseString(request.body).getAsJsonObject();
        } catch (RuntimeException e) {
            StandInServer.reply(exchange, 400, "text/plain", "not json");
            return;
        }
        boolean signed = signed(request.body, role);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", signed ? 1 : 0);
        answer.addProperty("message", signed ? "ok" : "bad sign");
        StandInServer.reply(exchange, 200, "application/json", answer.toString());
    }

    /** Whether a start log (role false) or role log (role true) carries the Sign the debug log key gives. */
    public static boolean signed(String json, boolean role) {
        JsonObject body = JsonParser.parseString(json).getAsJsonObject();
        String[] keys = role
                ? new String[]{"APPID", "MAC", "UUID", "RADID", "RSID", "LoginTime", "ServerID"}
                : new String[]{"PID", "APPID", "OS", "MOD", "VER", "MAC", "UUID", "RADID", "RSID", "StartTime"};
        StringBuilder joined = new StringBuilder();
        for (String key : keys) {
            joined.append(body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "null").append('_');
        }
        joined.append(DEBUG_LOG_KEY);
        return body.has("Sign") && md5(joined.toString()).equals(body.get("Sign").getAsString());
    }

    /** Answers with an address made from the uploaded file's name and the actor. */
    private static void upload(HttpExchange exchange) throws IOException {
        StandInServer.Request request = StandInServer.read(exchange);
        Matcher file = Pattern.compile("name=\"file\"; filename=\"([^\"]+)\"").matcher(request.body);
        Matcher actor = Pattern.compile("name=\"actorId\"\r\n\r\n([^\r]*)\r\n").matcher(request.body);
        JsonObject answer = new JsonObject();
        if (file.find()) {
            String actorId = actor.find() ? actor.group(1) : "0";
            answer.addProperty("code", 200);
            answer.addProperty("message", "ok");
            answer.addProperty("result", "http://localhost:8800/images/" + actorId + "/" + file.group(1));
        } else {
            answer.addProperty("code", 400);
            answer.addProperty("message", "no file");
        }
        StandInServer.reply(exchange, 200, "application/json", answer.toString());
    }

    static String query(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

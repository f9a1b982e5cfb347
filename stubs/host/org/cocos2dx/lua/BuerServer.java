/*
 * Stand-in for the SDK's own backend, the buer server, on 127.0.0.1:18088 (the addresses in
 * src/main/assets/buer_config.properties). It checks third-party login tokens, answers logout and
 * pay queries (always unpaid), records pay reports and crash uploads, and serves the agreement page.
 */
package org.cocos2dx.lua;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BuerServer {
    public static final int PORT = 18088;
    /** Every request's path and form fields, in order. */
    public static final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", BuerServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        form.put("path", path);
        form.put("User-Agent", exchange.getRequestHeaders().getFirst("User-Agent"));
        requests.add(form);
        String body;
        String type = "application/json; charset=utf-8";
        if (path.equals("/protocol.html")) {
            type = "text/html; charset=utf-8";
            body = "<html><body><h3>用户协议与隐私政策</h3><p>请阅读并同意本协议后进入游戏。</p></body></html>";
        } else if (path.equals("/api")) {
            body = api(form);
        } else if (path.equals("/pay") && "Payquery".equals(form.get("op"))) {
            body = "{\"info\":{\"success\":\"0\"}}";
        } else if (path.equals("/crash")) {
            body = "{\"code\":0,\"msg\":\"received\"}";
        } else {
            body = "{\"code\":404,\"msg\":\"unknown\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String api(Map<String, String> form) {
        String action = String.valueOf(form.get("do"));
        switch (action) {
            case "thirdlogin":
                return thirdLogin(form.get("token"));
            case "unlogin":
            case "payreport":
                return "{\"code\":0,\"msg\":\"ok\"}";
            default:
                return "{\"code\":1,\"msg\":\"unknown do\"}";
        }
    }

    /** The token is the URL-encoded JSON the channel adapter builds; its user becomes the answer. */
    private static String thirdLogin(String token) {
        try {
            JSONObject param = new JSONObject(URLDecoder.decode(String.valueOf(token), "utf-8"));
            String userId = param.getString("userId");
            String sign = param.getString("sign");
            if (userId.isEmpty() || sign.isEmpty()) {
                return "{\"code\":2,\"msg\":\"token not signed\"}";
            }
            JSONObject answer = new JSONObject();
            answer.put("code", 0);
            answer.put("msg", "ok");
            answer.put("userId", "buer" + userId);
            answer.put("token", UUID.nameUUIDFromBytes((userId + sign).getBytes(StandardCharsets.UTF_8)).toString());
            answer.put("username", "玩家" + userId);
            answer.put("bindPhone", "");
            answer.put("sessionId", UUID.randomUUID().toString());
            return answer.toString();
        } catch (JSONException | IOException | IllegalArgumentException e) {
            return "{\"code\":1,\"msg\":\"bad token\"}";
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "utf-8"), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
            }
        }
        return form;
    }
}

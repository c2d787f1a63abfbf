/*
 * Stand-in for the start-up log server (outside this machine): serves the form POST on
 * log/appStartup, checks its signature as the app makes it (the values sorted by key and joined,
 * signature left out, the key appended, MD5 in lowercase hex), records the report and answers
 * {"code":0,"message":"ok","data":"<reports recorded for that uuid>"}; a wrong or missing
 * signature gets code 1001 and a message.
 *
 * Run: java stubs/server/logserver/AppStartupServer.java KEY PORT   (listens on 127.0.0.1)
 */
package logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AppStartupServer {
    private final String key;
    private final HttpServer server;
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    public AppStartupServer(String key, int port) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/log/appStartup", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The reports whose signature checked, oldest first. */
    public List<Map<String, String>> reports() {
        return reports;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer = answer(405, "POST only", null);
        } else {
            Map<String, String> form = new TreeMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String signature = form.remove("signature");
            StringBuilder signed = new StringBuilder();
            form.values().forEach(signed::append);
            if (signature == null || !signature.equals(md5(signed.append(key).toString()))) {
                answer = answer(1001, "签名错误", null);
            } else {
                form.put("signature", signature);
                reports.add(form);
                long count = reports.stream().filter(r -> r.get("uuid").equals(form.get("uuid"))).count();
                answer = answer(0, "ok", String.valueOf(count));
            }
            System.out.println("AppStartupServer: " + form + " -> " + answer);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(int code, String message, String data) {
        return "{\"code\":" + code + ",\"message\":\"" + message + "\",\"data\":"
                + (data == null ? "null" : "\"" + data + "\"") + "}";
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        AppStartupServer server = new AppStartupServer(args[0], Integer.parseInt(args[1]));
        System.out.println("AppStartupServer listening on 127.0.0.1:" + server.port());
    }
}

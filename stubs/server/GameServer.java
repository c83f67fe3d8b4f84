/*
 * Stand-in for the game's servers (account, pay notification, reports, customer service and chat
 * content): one small HTTP server, JDK only, on 127.0.0.1. The app finds it through the manifest
 * meta-data "lilith_sdk_server". Each part of the game registers its routes in a class of its own
 * in this package (*Routes, registered in start); every answer is computed from the request.
 * Requests are form-encoded POSTs (or GETs with a query); answers are JSON with "code" (0 = ok).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class GameServer {
    /** A route answers the request's parameters with a JSON body. */
    public interface Route extends Function<Map<String, String>, JSONObject> {
    }

    /** Every request the server received, path and parameters, for a run to read. */
    public static final CopyOnWriteArrayList<String[]> requests = new CopyOnWriteArrayList<>();

    private static HttpServer server;

    private GameServer() {
    }

    /** Starts the server on 127.0.0.1:port once; later calls keep the running one. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Map<String, Route> routes = new HashMap<>();
        CoreRoutes.register(routes);
        ChatRoutes.register(routes);
        AccountRoutes.register(routes);
        PayRoutes.register(routes);
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            Route route = e.getValue();
            server.createContext(e.getKey(), exchange -> answer(exchange, route));
        }
        server.start();
    }

    private static void answer(HttpExchange exchange, Route route) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        requests.add(new String[]{exchange.getRequestURI().getPath(), new JSONObject(params).toString()});
        JSONObject body;
        try {
            body = route.apply(params);
        } catch (RuntimeException e) {
            body = error(400, String.valueOf(e.getMessage()));
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** An answer with code 0 and the given fields. */
    public static JSONObject ok(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", 0);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /** An answer with an error code and message. */
    public static JSONObject error(int code, String message) {
        JSONObject json = ok("msg", message);
        try {
            json.put("code", code);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}

package com.motorola.metrics.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the metrics backend (a server that cannot be had here): a small HTTP server on
 * this machine that answers the health check (GET /health) and keeps every event posted to
 * POST /events (JSON body, Authorization header). The app reaches it through the system property
 * metrics.server = url().
 */
public final class MetricsBackendServer {
    /** The posted events' JSON bodies, in arrival order. */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /** The Authorization header of each posted event. */
    public final List<String> tokens = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private MetricsBackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/health", exchange -> reply(exchange, 200, "{\"status\":\"UP\"}"));
        server.createContext("/events", this::postEvent);
        server.start();
    }

    public static MetricsBackendServer start() throws IOException {
        return new MetricsBackendServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void postEvent(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        if (!"POST".equals(exchange.getRequestMethod()) || token == null || token.isEmpty()) {
            reply(exchange, 401, "{}");
            return;
        }
        events.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        tokens.add(token);
        reply(exchange, 200, "{}");
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Stand-in for the device-check server the app sends its ValidationObject to. It checks the record
 * it receives and answers {"status":1} for a sane one, {"status":0} otherwise.
 * Run: java -cp GSON_JAR stubs/server/ValidationServer.java PORT (Gson reads the JSON), then point
 * the app at http://127.0.0.1:PORT/api/v2/ with the system property validation.url.
 */
package org.welbetra.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Serves POST /api/v2/validation on the loopback interface only.
 */
public class ValidationServer {

    /**
     * The body and User-Agent of the last validation request received, for tests to read.
     */
    public static volatile String lastBody;
    public static volatile String lastUserAgent;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Validation stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/api/v2/validation");
    }

    /**
     * Port 0 picks a free port: read it from getAddress(). Stop the server with stop(0).
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v2/validation", ValidationServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/api/v2/validation")) {
            reply(exchange, 404, "");
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            reply(exchange, 405, "");
            return;
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        lastBody = body;
        lastUserAgent = exchange.getRequestHeaders().getFirst("User-Agent");
        boolean valid;
        try {
            valid = isValid(JsonParser.parseString(body));
        } catch (RuntimeException e) {
            valid = false;
        }
        reply(exchange, 200, valid ? "{\"status\":1}" : "{\"status\":0}");
    }

    /**
     * Checks the fields the app always fills (DeviceInfoCollector.populateValidation): the Build
     * strings, the API level, total RAM, the app's version code, the ADB flag, the features word
     * and the system list. The fields read from the native library may be absent.
     */
    static boolean isValid(JsonElement document) {
        if (!document.isJsonObject()) {
            return false;
        }
        JsonObject record = document.getAsJsonObject();
        return text(record.get("manufacturer")) && text(record.get("model")) && text(record.get("device"))
                && number(record.get("api"), 1, 1000)
                && number(record.get("ram"), 1, Double.MAX_VALUE)
                && number(record.get("version"), 1, Integer.MAX_VALUE)
                && number(record.get("adb"), 0, 1)
                && number(record.get("features"), Integer.MIN_VALUE, Integer.MAX_VALUE)
                && record.get("system") != null && record.get("system").isJsonArray();
    }

    private static boolean text(JsonElement value) {
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                && !value.getAsString().trim().isEmpty();
    }

    private static boolean number(JsonElement value, double min, double max) {
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            return false;
        }
        double d = value.getAsDouble();
        return d == Math.rint(d) && d >= min && d <= max;
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

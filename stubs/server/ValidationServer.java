/*
 * Stand-in for the device-check server the app sends its ValidationObject to. It checks the record
 * it receives and answers {"status":1} for a sane one, {"status":0} otherwise.
 * Run: java stubs/server/ValidationServer.java PORT, then point the app at
 * http://127.0.0.1:PORT/api/v2/ with the system property validation.url.
 */
package org.welbetra.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
            valid = isValid(new Json(body).document());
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
    static boolean isValid(Object document) {
        if (!(document instanceof Map)) {
            return false;
        }
        Map<?, ?> record = (Map<?, ?>) document;
        return text(record.get("manufacturer")) && text(record.get("model")) && text(record.get("device"))
                && number(record.get("api"), 1, 1000)
                && number(record.get("ram"), 1, Double.MAX_VALUE)
                && number(record.get("version"), 1, Integer.MAX_VALUE)
                && number(record.get("adb"), 0, 1)
                && number(record.get("features"), Integer.MIN_VALUE, Integer.MAX_VALUE)
                && record.get("system") instanceof List;
    }

    private static boolean text(Object value) {
        return value instanceof String && !((String) value).trim().isEmpty();
    }

    private static boolean number(Object value, double min, double max) {
        if (!(value instanceof Double)) {
            return false;
        }
        double d = (Double) value;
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

    /**
     * A minimal JSON reader: objects become maps, arrays lists, numbers Doubles; it throws on
     * malformed input.
     */
    private static class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object document() {
            Object value = value();
            skip();
            if (i != s.length()) {
                throw new IllegalArgumentException("trailing content at " + i);
            }
            return value;
        }

        private Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                do {
                    skip();
                    String key = string();
                    skip();
                    expect(':');
                    map.put(key, value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') {
                    throw new IllegalArgumentException("expected } at " + (i - 1));
                }
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                do {
                    list.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') {
                    throw new IllegalArgumentException("expected ] at " + (i - 1));
                }
                return list;
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            return Double.valueOf(s.substring(start, i));
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            char c;
            while ((c = s.charAt(i++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(i++);
                    switch (c) {
                        case 'b': c = '\b'; break;
                        case 'f': c = '\f'; break;
                        case 'n': c = '\n'; break;
                        case 'r': c = '\r'; break;
                        case 't': c = '\t'; break;
                        case 'u': c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; break;
                        default: break; // \" \\ \/
                    }
                }
                sb.append(c);
            }
            return sb.toString();
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) {
                throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
            }
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }
    }
}

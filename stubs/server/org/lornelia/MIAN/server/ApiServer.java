package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server, which can't be had: an in-memory HTTP server on a free
 * loopback port that answers the endpoints the app calls, computed from the requests and from the
 * seed data in seed.json ({resultCode, resultMsg, data}). Tests and the start run it in-process.
 */
public class ApiServer {
    /**
     * One endpoint: the request's params (query and form) in, the answer out.
     */
    public interface Endpoint {
        Object handle(Map<String, String> params);
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    public final Store store;

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store = Store.load(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        new Routes(this, store).register();
    }

    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String configUrl() {
        return baseUrl() + "config";
    }

    void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /**
     * A file sent in a multipart request.
     */
    public static class Upload {
        public final String name;
        public final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    private static final ThreadLocal<List<Upload>> uploads = new ThreadLocal<>();

    /**
     * The files of the request being answered (multipart requests only).
     */
    public static List<Upload> uploads() {
        return uploads.get();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] request = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        List<Upload> files = new ArrayList<>();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(request, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
        } else {
            parse(new String(request, StandardCharsets.UTF_8), params);
        }
        uploads.set(files);
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null && path.startsWith("files/")) {
            endpoint = endpoints.get("files/");
            params.put("path", path);
        }
        Object answer = endpoint == null ? null : endpoint.handle(params);
        byte[] body;
        String type;
        if (answer instanceof byte[]) {
            body = (byte[]) answer;
            type = "application/octet-stream";
        } else if (answer instanceof String) {
            body = ((String) answer).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            body = JSON.toJSONString(answer == null ? Results.fail(404, "no such endpoint: " + path) : answer)
                    .getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, List<Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.add(new Upload(fileName, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        return at < 0 ? null : headers.substring(at + key.length() + 3, headers.indexOf('"', at + key.length() + 3));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /**
     * The answer shapes the app parses.
     */
    public static class Results {
        public static JSONObject ok(Object data) {
            JSONObject result = new JSONObject(true);
            result.put("resultCode", 1);
            result.put("resultMsg", "");
            result.put("data", data);
            return result;
        }

        public static JSONObject fail(int code, String message) {
            JSONObject result = new JSONObject(true);
            result.put("resultCode", code);
            result.put("resultMsg", message);
            return result;
        }
    }

    /**
     * The endpoint at this path, so that a routes class can add to its answer.
     */
    Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    /**
     * Registers the endpoint unless another area already answers this path.
     */
    void routeIfAbsent(String path, Endpoint endpoint) {
        endpoints.putIfAbsent(path, endpoint);
    }
}

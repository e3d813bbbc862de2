/*
 * Stand-in for the app's backend server (the real one at 203.0.113.10:8081 can't be had). It serves
 * the protocol of /work/shared/API.md on 127.0.0.1: POST of a form-encoded body to
 * /sharebapi/http/accessPortal/accessPortal.action/, sign check on the headers, routing by the
 * service + action headers, and the JSON envelope {code, result, msg, msgtype}.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Starts with {@link #start(int)}; add a service with {@link #register(ServiceBase)} (the five
 * services of API.md are registered by default), its actions inside the service class.
 */
public final class StandInServer {

    public static final String PATH = "/sharebapi/http/accessPortal/accessPortal.action/";
    /** The app code the client signs with (API.md §2). */
    public static final String APP_CODE = "Shareb";

    /** Where the URLs of /getuploadurl point: /upload/<key>?sig=... takes a PUT, /upload/<key> serves a GET. */
    public static final String UPLOAD_PATH = "/upload/";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final State state;
    private final Map<String, ServiceBase> services = new LinkedHashMap<>();

    private StandInServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
        register(new UserService(state));
        register(new HomeService(state));
        register(new HouseService(state));
        register(new BaseService(state));
        register(new OrderService(state));
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the data of stubserver/data.json. */
    public static StandInServer start(int port) {
        return start(port, State.loadDefault());
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the given data. */
    public static StandInServer start(int port, State state) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StandInServer server = new StandInServer(http, state);
            http.createContext(UserService.ZHIMA_PATH, server::zhima);
            // Context paths match by prefix: this also catches the path without the trailing slash.
            http.createContext(PATH.substring(0, PATH.length() - 1), server::handle);
            http.createContext(UPLOAD_PATH, server::upload);
            http.setExecutor(null); // one dispatcher thread: requests are handled one at a time
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The client's Retrofit base URL for this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PATH;
    }

    public State state() {
        return state;
    }

    /** Adds (or replaces) a service; its name is the service header it answers. */
    public void register(ServiceBase service) {
        synchronized (state) {
            services.put(service.name(), service);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        StandInServer server = start(port);
        System.out.println("stand-in server: " + server.baseUrl());
    }

    // ---------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!PATH.equals(path) && !PATH.substring(0, PATH.length() - 1).equals(path)) {
                plain(ex, 404, "not found: " + path);
                return;
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                plain(ex, 405, "POST only");
                return;
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
                }
            }
            Map<String, String> fields = parseForm(readBody(ex.getRequestBody()));
            ApiRequest request = new ApiRequest(headers.get("service"), headers.get("action"), fields, headers);
            JsonObject envelope = dispatch(request);
            System.out.println("[stand-in server] " + request.service() + " " + request.action()
                    + " -> " + envelope.get("code").getAsString()
                    + ("OK".equals(envelope.get("code").getAsString()) ? "" : " (" + envelope.get("msg").getAsString() + ")"));
            byte[] body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            plain(ex, 500, "stand-in server failure: " + e);
        } finally {
            ex.close();
        }
    }

    /** The image store: PUT of the raw bytes with the key's sig, GET of what was put (API.md §6). */
    private void upload(HttpExchange ex) throws IOException {
        try {
            String key = ex.getRequestURI().getPath().substring(UPLOAD_PATH.length());
            String query = ex.getRequestURI().getQuery();
            if ("PUT".equalsIgnoreCase(ex.getRequestMethod())) {
                if (!("sig=" + UserService.uploadSig(key)).equals(query)) {
                    plain(ex, 403, "bad upload signature");
                    return;
                }
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = ex.getRequestBody().read(chunk)) != -1; ) {
                    buf.write(chunk, 0, n);
                }
                synchronized (state) {
                    state.uploads().put(key, buf.toByteArray());
                }
                System.out.println("[stand-in server] PUT " + UPLOAD_PATH + key + " (" + buf.size() + " bytes)");
                plain(ex, 200, "");
            } else if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
                byte[] body;
                synchronized (state) {
                    body = state.uploads().get(key);
                }
                if (body == null) {
                    plain(ex, 404, "not found: " + key);
                    return;
                }
                String type = java.net.URLConnection.guessContentTypeFromName(key);
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            } else {
                plain(ex, 405, "PUT or GET only");
            }
        } finally {
            ex.close();
        }
    }

    /** Sign check, routing, handler call; always returns an envelope. */
    private JsonObject dispatch(ApiRequest request) {
        String service = request.service();
        String action = request.action();
        try {
            if (!signOk(request)) {
                throw new ApiError("签名错误 (bad sign)", ApiError.BAD_SIGN);
            }
            ActionHandler handler;
            synchronized (state) {
                ServiceBase s = service == null ? null : services.get(service);
                handler = s == null || action == null ? null : s.handler(action);
            }
            if (handler == null) {
                throw new ApiError("unknown action: " + service + " " + action, ApiError.UNKNOWN_ACTION);
            }
            Object result;
            synchronized (state) {
                result = handler.handle(request);
            }
            return envelope("OK", result == null ? new JsonObject() : result, "success", "0");
        } catch (ApiError e) {
            return envelope("ERROR", null, e.msg(), e.msgtype());
        }
    }

    private static JsonObject envelope(String code, Object result, String msg, String msgtype) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (result != null) {
            // An error carries no result: a typed client parses a result of the wrong shape first.
            o.add("result", GSON.toJsonTree(result));
        }
        o.addProperty("msg", msg);
        o.addProperty("msgtype", msgtype);
        return o;
    }

    /** API.md §2: MD5 of the sorted concatenation of noncestr, timestamp, "Shareb", service, action. */
    static boolean signOk(ApiRequest r) {
        String sign = r.header("sign");
        String noncestr = r.header("noncestr");
        String timestamp = r.header("timestamp");
        if (sign == null || noncestr == null || timestamp == null || r.service() == null || r.action() == null) {
            return false;
        }
        return sign.equalsIgnoreCase(sign(noncestr, timestamp, r.service(), r.action()));
    }

    /** The sign the client computes (lower-case hex). */
    public static String sign(String noncestr, String timestamp, String service, String action) {
        String[] parts = {noncestr, timestamp, APP_CODE, service, action};
        Arrays.sort(parts);
        StringBuilder content = new StringBuilder();
        for (String p : parts) {
            content.append(p);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** application/x-www-form-urlencoded, UTF-8; a repeated name keeps its last value. */
    static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return fields;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static void plain(HttpExchange ex, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The credit provider's stand-in pages (UserService.zhimaPage): an HTML page, or a redirect. */
    private void zhima(HttpExchange ex) throws IOException {
        try {
            String query = ex.getRequestURI().getQuery();
            String answer;
            synchronized (state) {
                answer = UserService.zhimaPage(state, ex.getRequestURI().getPath().substring(UserService.ZHIMA_PATH.length()),
                        query != null && query.startsWith("userid=") ? query.substring(7) : "");
            }
            if (answer.startsWith("http://")) {
                ex.getResponseHeaders().set("Location", answer);
                ex.sendResponseHeaders(302, -1);
                return;
            }
            byte[] body = ("<html><head><meta charset=\"utf-8\"><title>芝麻信用</title></head><body>" + answer
                    + "</body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }
}

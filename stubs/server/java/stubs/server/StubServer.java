/*
 * Stand-in for the app's server (the main API of HttpManager and the account API). It is not the real
 * service: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) with its state in memory, seeded
 * from stubs/server/seed.json. Each part of the app registers the endpoints it calls in a module
 * class of this package (listed in MODULES). Bodies are plain JSON, as the app's Retrofit services read
 * them; errors are HTTP status codes with a JSON body.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** The port the app's base addresses name (res/values/config.xml); -Dstub.server.port overrides it. */
    public static final int DEFAULT_PORT = 18080;
    /** Module classes, each with a static register(StubServer) method that adds its endpoints; a part's
     *  module that is not written yet is skipped. */
    private static final String[] MODULES = {
            "stubs.server.StartRoutes", "stubs.server.AccountRoutes", "stubs.server.MainRoutes",
            "stubs.server.LoginRoutes", "stubs.server.CourseRoutes", "stubs.server.MathRoutes",
            "stubs.server.RobotRoutes", "stubs.server.IdeRoutes", "stubs.server.RewardsRoutes",
    };

    private static StubServer instance;

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Shared in-memory state: modules keep their tables here, keyed by a name of their own. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    /** The seed data (stubs/server/seed.json), one JSON object; empty if the file is absent. */
    public final JsonObject seed;

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    public interface Handler {
        /** Returns the body to send as JSON (a String is sent as it is, a byte[] as a file), or a {@link Reply}. */
        Object handle(Request request) throws Exception;
    }

    /** A reply with an explicit HTTP status. */
    public static final class Reply {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        /** The body as UTF-8 text, and its bytes as sent (an uploaded file). */
        public final String body;
        public final byte[] bytes;
        final Matcher matcher;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers,
                byte[] bytes, Matcher matcher) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.matcher = matcher;
        }

        /** A group of the route's path pattern. */
        public String group(int i) {
            return matcher.group(i);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** The body as a JSON object (a form body is read as name=value pairs); empty when there is none. */
        public JsonObject json() {
            if (body == null || body.isEmpty()) return new JsonObject();
            String t = body.trim();
            if (t.startsWith("{")) return JsonParser.parseString(t).getAsJsonObject();
            JsonObject o = new JsonObject();
            parseForm(t).forEach(o::addProperty);
            return o;
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private StubServer(int port) throws IOException {
        seed = readSeed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        for (String module : MODULES) {
            Class<?> c;
            try {
                c = Class.forName(module);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                c.getMethod("register", StubServer.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("module " + module, e);
            }
        }
        http.start();
    }

    /** Starts the server once per JVM (on -Dstub.server.port or 18080) and returns it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer(Integer.getInteger("stub.server.port", DEFAULT_PORT));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Adds an endpoint: method ("GET", "POST", ...), and a regular expression for the whole path. */
    public StubServer on(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile("/?" + pathRegex.replaceFirst("^/", "")), handler));
        return this;
    }

    /** The module's table under the given key, made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T table(String key, java.util.function.Supplier<T> init) {
        return (T) state.computeIfAbsent(key, k -> init.get());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String method = ex.getRequestMethod();
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        int status = 404;
        Object out = error("no endpoint " + method + " " + path);
        for (Route r : routes) {
            Matcher m = r.path.matcher(path);
            if (r.method.equalsIgnoreCase(method) && m.matches()) {
                try {
                    Object result = r.handler.handle(new Request(method, path, query, ex.getRequestHeaders(), body, m));
                    if (result instanceof Reply) {
                        status = ((Reply) result).status;
                        out = ((Reply) result).body;
                    } else {
                        status = 200;
                        out = result;
                    }
                } catch (Exception e) {
                    status = 500;
                    out = error(String.valueOf(e));
                }
                break;
            }
        }
        boolean binary = out instanceof byte[];
        byte[] bytes = binary ? (byte[]) out
                : (out instanceof String ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        boolean html = out instanceof String && ((String) out).startsWith("<!DOCTYPE html");
        ex.getResponseHeaders().set("Content-Type", binary ? "application/octet-stream"
                : (html ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static Map<String, Object> error(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", message);
        return m;
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static JsonObject readSeed() throws IOException {
        Path p = Paths.get(System.getProperty("stub.server.seed", "stubs/server/seed.json"));
        if (!Files.exists(p)) return new JsonObject();
        JsonElement e = JsonParser.parseString(Files.readString(p));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("stub server on 127.0.0.1:" + start().port());
        Thread.currentThread().join();
    }
}

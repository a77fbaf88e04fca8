// Stand-in for the product's backend server, which cannot be had here: a small working HTTP server on 127.0.0.1
// that answers the endpoints the app calls, from an in-memory state seeded from stubs/server/data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A route's work: returns the response's data, or throws Fail for a failure answer. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** One request: query and form parameters, a JSON body if any, the path after a prefix route, the user. */
    public static class Req {
        public String method;
        public String host;
        public String tail = "";
        public final Map<String, String> params = new HashMap<>();
        public JsonObject json;
        public User user;

        public String param(String key) {
            String v = params.get(key);
            if (v == null && json != null && json.has(key) && !json.get(key).isJsonNull()) {
                v = json.get(key).getAsString();
            }
            return v == null ? "" : v;
        }
    }

    /** A failure answer (meta.code 0) whose message the app shows. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    public static class User {
        public String id, account, password, name, tel, email, creditCode;
        public int orgId;
    }

    public static class Org {
        public int id;
        public String name, invitationCode;
    }

    final Path dataDir;
    final Path outbox;
    final List<User> users;
    final List<Org> orgs;
    final Map<String, User> tokens = new HashMap<>();
    final DeviceApi devices;
    private final Map<String, Handler> open = new LinkedHashMap<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final HttpServer http;

    public StubServer(int port, Path dataDir, Path outbox) throws IOException {
        this.dataDir = dataDir;
        this.outbox = outbox;
        JsonObject data = read("data.json");
        users = list(data, "users", User[].class);
        orgs = list(data, "orgs", Org[].class);
        new AuthApi(this);
        devices = new DeviceApi(this);
        new ReadingsApi(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        log("stand-in server on http://127.0.0.1:" + port + " with data from " + dataDir);
    }

    public void stop() {
        http.stop(0);
    }

    /** A JSON file of the data folder. */
    JsonObject read(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A section of a data file as a mutable list. */
    static <T> List<T> list(JsonObject data, String key, Class<T[]> type) {
        JsonElement section = data.get(key);
        return section == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(GSON.fromJson(section, type)));
    }

    /** Routes a path (a prefix when it ends with "/"); open routes need no login. */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    void openRoute(String path, Handler handler) {
        open.put(path, handler);
    }

    /** Hands out a token that later calls carry in the accessToken header. */
    String token(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    Org org(int id) {
        for (Org o : orgs) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.host = ex.getRequestHeaders().getFirst("Host");
            parse(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), req.params);
            } else if (body.length > 0 && type != null && type.startsWith("application/json")) {
                req.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            Handler handler = find(open, path, req);
            if (handler == null) {
                handler = find(routes, path, req);
                if (handler == null) {
                    send(ex, 404, "{\"error\":\"no such endpoint\"}");
                    return;
                }
                req.user = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("accessToken")));
                if (req.user == null) {
                    send(ex, 401, "{\"error\":\"login required\"}");
                    return;
                }
            }
            if (handler instanceof RawHandler) {
                ((RawHandler) handler).serve(ex, req);
                return;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            Map<String, Object> meta = new LinkedHashMap<>();
            try {
                Object result = handler.handle(req);
                meta.put("code", 1);
                meta.put("message", "成功");
                answer.put("meta", meta);
                answer.put("data", result);
            } catch (Fail f) {
                meta.put("code", 0);
                meta.put("message", f.getMessage());
                answer.put("meta", meta);
            }
            log(req.method + " " + path + " " + req.params + (req.json != null ? " " + req.json : "") + " -> " + meta);
            send(ex, 200, GSON.toJson(answer));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"error\":\"" + e + "\"}");
        }
    }

    /** A route that writes its own answer (a file download). */
    interface RawHandler extends Handler {
        void serve(HttpExchange ex, Req req) throws IOException;

        default Object handle(Req req) {
            return null;
        }
    }

    private static Handler find(Map<String, Handler> table, String path, Req req) {
        Handler exact = table.get(path);
        if (exact != null) {
            return exact;
        }
        for (Map.Entry<String, Handler> e : table.entrySet()) {
            if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                req.tail = path.substring(e.getKey().length());
                return e.getValue();
            }
        }
        return null;
    }

    private static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the server: -Dstub.port (default 18080), -Dstub.data (default stubs/server/data), -Dstub.outbox. */
    public static void main(String[] args) throws IOException {
        new StubServer(Integer.parseInt(System.getProperty("stub.port", "18080")),
                Paths.get(System.getProperty("stub.data", "stubs/server/data")),
                Paths.get(System.getProperty("stub.outbox", "target/outbox")));
    }
}

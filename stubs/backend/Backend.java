// Stand-in for QunaPlay's backend: a small HTTP server on loopback that holds its data in memory,
// seeded from the data files (*.json) beside this file; every answer is computed from that state and the request.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class Backend {

    /** One request: its path (without leading '/') and its query and form parameters. */
    public static class Call {
        public final String path;
        public final Map<String, String> p = new HashMap<>();
        public byte[] body;

        Call(String path) {
            this.path = path;
        }

        public String get(String key) {
            return p.get(key);
        }
    }

    public final String url;
    /** Requests being answered now: tests wait for them. */
    public final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    public final JsonObject data;
    private final HttpServer server;
    private final Map<String, Function<Call, Object>> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** Uploaded images by path; any other img/ path is a blank placeholder picture. */
    public final Map<String, byte[]> images = new HashMap<>();
    private static final byte[] BLANK_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    public Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        // Everything the routes change lives only in this in-memory object and in the token map. A
        // real server would keep its accounts, but here all changes are lost when the server
        // stops, and each new Backend starts again from the seed files.
        data = new JsonObject();
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.list(Paths.get("stubs/backend"))) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                String seed = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                for (Map.Entry<String, JsonElement> table : JsonParser.parseString(seed.replace("${base}", url)).getAsJsonObject().entrySet()) {
                    if (data.has(table.getKey()) && table.getValue().isJsonArray()) {
                        data.getAsJsonArray(table.getKey()).addAll(table.getValue().getAsJsonArray());
                    } else {
                        data.add(table.getKey(), table.getValue());
                    }
                }
            }
        }
        routes();
        AccountRoutes.install(this);
        ProfileRoutes.install(this);
        CatalogueRoutes.install(this);
        ProductRoutes.install(this);
        SeckillRoutes.install(this);
        MerchantRoutes.install(this);
        MineRoutes.install(this);
        BroadcastRoutes.install(this);
        BusRoutes.install(this);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void routes() {
        routes.put("advert", c -> list(where("adverts", c, "site_id", "display_position", "channel_id"), c));
        routes.put("module/show", c -> list(where("modules", c, "site_id"), c));
        routes.put("version", c -> ok(data.getAsJsonObject("version")));
        routes.put("site/list", c -> list(data.getAsJsonArray("sites"), c));
        routes.put("membership/login", c -> login(c.get("phone"), c.get("password")));
    }

    public void route(String path, Function<Call, Object> answer) {
        routes.put(path, answer);
    }

    /** Logs an account in by its mobile and password. */
    public JsonObject login(String phone, String password) {
        for (JsonElement row : data.getAsJsonArray("accounts")) {
            JsonObject account = row.getAsJsonObject();
            if (account.get("account_mobile").getAsString().equals(phone)) {
                if (!account.get("password").getAsString().equals(password)) {
                    break;
                }
                return signIn(account);
            }
        }
        return status("1", "手机号或密码错误");
    }

    /** A new token for an account, with the fields the app keeps of its user. */
    public JsonObject signIn(JsonObject account) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        JsonObject answer = status("0", null);
        answer.addProperty("token", token);
        for (String key : new String[]{"account_id", "account_mobile", "nick_name", "avatar"}) {
            answer.add(key, account.get(key));
        }
        return answer;
    }

    /** The account whose token the request carries, or null. */
    public JsonObject account(Call c) {
        return c.get("token") == null ? null : tokens.get(c.get("token"));
    }

    /** The rows of a table whose fields equal the request's values for the given keys (a key the request lacks does not filter). */
    public JsonArray where(String table, Call c, String... keys) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(table)) {
            boolean match = true;
            for (String key : keys) {
                String want = c.get(key);
                JsonElement have = row.getAsJsonObject().get(key);
                if (want != null && (have == null || !have.getAsString().equals(want))) {
                    match = false;
                }
            }
            if (match) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** {status, total, data}: the page of rows that the request's offset and size ask for. */
    public JsonObject list(JsonArray rows, Call c) {
        int offset = c.get("offset") == null ? 0 : Integer.parseInt(c.get("offset"));
        int size = c.get("size") == null ? rows.size() : Integer.parseInt(c.get("size"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < rows.size() && i < offset + size; i++) {
            page.add(rows.get(i));
        }
        JsonObject answer = status("0", null);
        answer.addProperty("total", rows.size());
        answer.add("data", page);
        return answer;
    }

    /** The id after the greatest one the table holds under that key. */
    public String nextId(String table, String key) {
        long max = 0;
        for (JsonElement row : data.getAsJsonArray(table)) {
            max = Math.max(max, row.getAsJsonObject().get(key).getAsLong());
        }
        return String.valueOf(max + 1);
    }

    public static JsonArray newestFirst(JsonArray rows) {
        JsonArray reversed = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            reversed.add(rows.get(i));
        }
        return reversed;
    }

    public JsonObject ok(JsonObject fields) {
        JsonObject answer = status("0", null);
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            answer.add(e.getKey(), e.getValue());
        }
        return answer;
    }

    public JsonObject status(String status, String info) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        if (info != null) {
            answer.addProperty("info", info);
        }
        return answer;
    }

    private void handle(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            answer(ex);
        } finally {
            busy.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/api/", "");
        Call c = new Call(path);
        parse(ex.getRequestURI().getRawQuery(), c);
        c.body = ex.getRequestBody().readAllBytes();
        if (!String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/")) {
            parse(new String(c.body, StandardCharsets.UTF_8), c);
        }
        Function<Call, Object> route = routes.get(path);
        byte[] body;
        int code = 200;
        if (path.startsWith("img/")) {
            body = images.getOrDefault(path, BLANK_PNG);
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            Object answer;
            try {
                answer = route == null ? status("1", "no such path: " + path) : route.apply(c);
            } catch (RuntimeException e) {
                answer = status("1", e.toString());
            }
            code = route == null ? 404 : 200;
            body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Call c) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                c.p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}

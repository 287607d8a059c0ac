package com.taldedor.firecontrol.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.ToIntFunction;

/**
 * Replacement for the app's back-end server, which can't be had. It runs in-process on 127.0.0.1
 * (the tests and the start launch it) and answers the calls of http.HttpService:
 * POST /api/&lt;method&gt; with form fields, a JSON body or multipart parts; the answer is
 * {code, msg, data} with the success code the callers check (0 or 200); a missing, unknown or
 * replaced token answers code 403 in an HTTP 200 body. GET /APIFiles/phone/&lt;name&gt; and
 * GET /files/&lt;path&gt; serve files, GET /PH_Patrol_html/NewDetail?NewID=&lt;id&gt; a news page.
 * Its state is loaded from seed.json beside this file at every start and changed by the calls;
 * every answer is computed from that state and the request.
 */
public class ServerReplacement {
    static final Gson GSON = new Gson();

    /** An endpoint: returns the data of a success answer, or throws Refusal. */
    public interface Endpoint {
        Object answer(Call call);
    }

    /** A refused call: answered as {code, msg}. */
    public static class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its fields and the signed-in user. */
    public static class Call {
        public final Map<String, String> fields = new HashMap<>();
        /** The uploaded files: file name and content, in the order they were sent. */
        public final List<Map.Entry<String, byte[]>> files = new ArrayList<>();
        public JsonObject body = new JsonObject();
        public JsonObject user;

        /** A form field, a multipart text part or a JSON body member; null when absent. */
        public String param(String name) {
            return fields.containsKey(name) ? fields.get(name) : str(body, name);
        }

        public int intParam(String name, int def) {
            String v = param(name);
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        }
    }

    private static class Route {
        final int okCode;
        final boolean needsToken;
        final Endpoint endpoint;

        Route(int okCode, boolean needsToken, Endpoint endpoint) {
            this.okCode = okCode;
            this.needsToken = needsToken;
            this.endpoint = endpoint;
        }
    }

    /** The whole state, loaded from the seed; the endpoints read and change it. */
    public final JsonObject state;
    /** Signed-in sessions: token → user id. A new login replaces the user's earlier token. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Files uploaded at run time, served under /files/. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    public ServerReplacement() {
        state = new JsonParser().parse(new InputStreamReader(getClass().getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        Accounts.register(this);
        Contacts.register(this);
        Attendance.register(this);
        Duty.register(this);
        Vehicles.register(this);
        Messages.register(this);
        Profile.register(this);
        Cameras.register(this);
    }

    /** Registers a call that needs a signed-in user. */
    public void api(String name, int okCode, Endpoint endpoint) {
        routes.put(name, new Route(okCode, true, endpoint));
    }

    /** Registers a call that anybody may make. */
    public void open(String name, int okCode, Endpoint endpoint) {
        routes.put(name, new Route(okCode, false, endpoint));
    }

    /** Starts listening on 127.0.0.1 (port 0: any free port). */
    public ServerReplacement start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL for the setting firecontrol.server. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Issues a new token for the user, replacing the user's earlier one. */
    public String signIn(JsonObject user) {
        String id = user.get("id").getAsString();
        tokens.values().remove(id);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        return token;
    }

    /** The element of the state array whose member key equals value, or null. */
    public JsonObject find(String array, String key, String value) {
        return find(state.getAsJsonArray(array), key, value);
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (value != null && value.equals(str(e, key))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A member as text; null when absent. */
    static String str(JsonElement e, String key) {
        JsonElement v = e == null ? null : e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    JsonObject unit(String id) {
        return find("units", "id", id);
    }

    /** The user of the id; refused when there is none. */
    JsonObject user(String id) {
        JsonObject user = find("users", "id", id);
        if (user == null) throw new Refusal(500, "人员不存在");
        return user;
    }

    /** The unit and every unit below it, the unit first. */
    Set<String> subtree(String unitId) {
        Set<String> ids = new LinkedHashSet<>(Collections.singleton(unitId));
        for (JsonElement unit : state.getAsJsonArray("units")) {
            if (unitId.equals(str(unit, "pid"))) ids.addAll(subtree(str(unit, "id")));
        }
        return ids;
    }

    /** A unit as the unit lists show one: with the count of what its subtree holds. */
    JsonObject unitNode(String unitId, ToIntFunction<Set<String>> count) {
        JsonObject node = new JsonObject();
        for (String key : new String[]{"id", "pid", "title"}) node.add(key, unit(unitId).get(key));
        node.addProperty("num", count.applyAsInt(subtree(unitId)));
        return node;
    }

    /** The unit tree below the unit; with skipEmpty only the units whose count is not 0. */
    JsonObject unitTree(String unitId, ToIntFunction<Set<String>> count, boolean skipEmpty) {
        JsonObject node = unitNode(unitId, count);
        JsonArray childrens = new JsonArray();
        for (JsonElement unit : state.getAsJsonArray("units")) {
            if (!unitId.equals(str(unit, "pid"))) continue;
            JsonObject child = unitTree(str(unit, "id"), count, skipEmpty);
            if (!skipEmpty || child.get("num").getAsInt() > 0) childrens.add(child);
        }
        node.add("childrens", childrens);
        return node;
    }

    static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static List<JsonObject> newestFirst(JsonArray items, String timeKey) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : items) sorted.add(e.getAsJsonObject());
        sorted.sort((a, b) -> str(b, timeKey).compareTo(str(a, timeKey)));
        return sorted;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/api/")) {
                respond(exchange, 200, "application/json", GSON.toJson(call(path.substring(5), exchange)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/APIFiles/phone/")) {
                JsonElement file = state.getAsJsonObject("apiFiles").get(path.substring(16));
                if (file == null) respond(exchange, 404, "text/plain", new byte[0]);
                else respond(exchange, 200, "application/json", GSON.toJson(file).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                String name = path.substring(7);
                byte[] data = uploads.get(name);
                if (data == null) {
                    InputStream in = getClass().getResourceAsStream("files/" + name);
                    data = in == null ? null : readAll(in);
                }
                if (data == null) respond(exchange, 404, "text/plain", new byte[0]);
                else respond(exchange, 200, "application/octet-stream", data);
            } else if (path.equals("/PH_Patrol_html/NewDetail")) {
                String page = Messages.newsPage(state.getAsJsonObject("messageCentre"), exchange.getRequestURI().getQuery());
                if (page == null) respond(exchange, 404, "text/plain", new byte[0]);
                else respond(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                respond(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            respond(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> call(String name, HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new HashMap<>();
        Route route = routes.get(name);
        Call call = new Call();
        readRequest(exchange, call);
        String token = exchange.getRequestHeaders().getFirst("token");
        if (token == null) token = call.param("token");
        synchronized (this) {
            if (token != null && tokens.containsKey(token)) call.user = find("users", "id", tokens.get(token));
            if ((route == null || route.needsToken) && call.user == null) {
                answer.put("code", 403);
                answer.put("msg", "账号已在其他地方登陆");
                return answer;
            }
            if (route == null) {
                answer.put("code", 404);
                answer.put("msg", "no such call: " + name);
                return answer;
            }
            try {
                Object data = route.endpoint.answer(call);
                answer.put("code", route.okCode);
                answer.put("msg", "success");
                if (data != null) answer.put("data", data);
            } catch (Refusal refusal) {
                answer.put("code", refusal.code);
                answer.put("msg", refusal.getMessage());
            }
        }
        return answer;
    }

    private static void readRequest(HttpExchange exchange, Call call) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json")) {
            if (body.length > 0) call.body = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } else if (type.startsWith("multipart/form-data")) {
            readParts(body, type.substring(type.indexOf("boundary=") + 9), call);
        } else if (body.length > 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) call.fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Text parts go to fields (by part name), parts with a file name to files (with their file name). */
    private static void readParts(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                String file = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                call.files.add(new AbstractMap.SimpleEntry<>(new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), bytes));
            } else {
                call.fields.put(head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1"), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("application/json") ? "; charset=utf-8" : ""));
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}

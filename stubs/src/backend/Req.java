/*
 * Stand-in for the app's backend server, which is not part of this project: one HTTP request as
 * the handlers see it (normalised path, merged query + form parameters, JSON helpers, replies).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Thrown by handlers to answer with an error status; the router turns it into a reply. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    final HttpExchange ex;
    final String method;
    /** Path without leading slash, repeated slashes collapsed, e.g. "js-api/sync/perform". */
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    /** Host header as sent (may include a port), used for URLs handed back to the client. */
    final String host;
    int status;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        this.method = ex.getRequestMethod().toUpperCase();
        URI u = ex.getRequestURI();
        String raw = u.getRawPath() == null ? "" : u.getRawPath();
        if (u.getScheme() == null && u.getRawAuthority() != null) raw = "/" + u.getRawAuthority() + raw;  // "//js-api/..."
        this.path = raw.replaceAll("/{2,}", "/").replaceAll("^/|/$", "");
        String h = ex.getRequestHeaders().getFirst("Host");
        this.host = h != null && !h.isEmpty() ? h
                : "127.0.0.1:" + ex.getLocalAddress().getPort();
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8));
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(k, v);
            } catch (IllegalArgumentException e) {
                throw new Fail(400, "Malformed form encoding");
            }
        }
    }

    String param(String name) { return params.get(name); }

    /** The JSON object held as text in a form field; null when absent, Fail(400) when not JSON. */
    JsonObject json(String field) {
        String v = params.get(field);
        if (v == null) return null;
        JsonElement e = parse(v);
        if (e == null || !e.isJsonObject()) throw new Fail(400, "Field '" + field + "' must hold a JSON object");
        return e.getAsJsonObject();
    }

    /** Like json(field) but the field is required. */
    JsonObject body(String field) {
        JsonObject o = json(field);
        if (o == null) throw new Fail(400, "Missing form field '" + field + "'");
        return o;
    }

    static JsonElement parse(String text) {
        try { return JsonParser.parseString(text); } catch (RuntimeException e) { return null; }
    }

    /** Absolute URL on the host this request reached, e.g. url("files/x.jpg"). */
    String url(String relPath) { return "http://" + host + "/" + relPath; }

    List<String> cookies(String name) {
        List<String> out = new ArrayList<>();
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return out;
        for (String h : headers)
            for (String part : h.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) out.add(part.substring(eq + 1).trim());
            }
        return out;
    }

    void send(int status, String contentType, byte[] body) throws IOException {
        this.status = status;
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        ex.close();
    }

    void json(int status, JsonElement body) throws IOException {
        send(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    void ok(JsonElement body) throws IOException { json(200, body); }

    void html(int status, String html) throws IOException {
        send(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Error body readable by both client stacks: commons ServiceError keys and facade code/msg. */
    void error(int status, String msg) throws IOException {
        json(status, obj("code", "KO", "msg", msg, "errorCode", status, "errorMsg", msg));
    }

    // ---- small JSON helpers -------------------------------------------------------------

    /** Builds a JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            JsonElement v = toJson(kv[i + 1]);
            if (!v.isJsonNull()) o.add((String) kv[i], v);
        }
        return o;
    }

    static JsonElement toJson(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(toJson(x));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    /** String value of a member (numbers as text); null when absent or JSON null. */
    static String str(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Numeric value of a member given as number or numeric string; def otherwise. */
    static long num(JsonElement e, long def) {
        if (e == null || !e.isJsonPrimitive()) return def;
        try {
            return e.getAsJsonPrimitive().isBoolean() ? (e.getAsBoolean() ? 1 : 0) : (long) Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException x) { return def; }
    }

    static long num(JsonObject o, String key, long def) { return o == null ? def : num(o.get(key), def); }

    /** Server time in seconds. Instant, not System.currentTimeMillis, which Robolectric's sandbox fakes. */
    static long now() { return Instant.now().getEpochSecond(); }
}

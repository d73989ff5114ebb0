// Replacement for the app's backend: one parsed request (query, JSON body, form or multipart) and the caller's identity.
package rentbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * All parameters end up in one JSON object: the query string first, then form fields, then the
 * JSON body (or the multipart "json" part, whose first array element is used), later ones
 * winning. Values the app sends as text stay text.
 */
final class Req {
    /** One multipart part. */
    static final class Part {
        String filename;
        String contentType;
        byte[] data;
    }

    final Backend b;
    final Store s;
    final String token;
    final String host;
    final JsonObject params = new JsonObject();
    final Map<String, Part> parts = new HashMap<>();

    Req(Backend b, HttpExchange ex) throws IOException {
        this.b = b;
        this.s = b.store;
        token = ex.getRequestHeaders().getFirst("token");
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : h;
        decodeInto(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type);
            Part json = parts.get("json");
            if (json != null) mergeJson(new String(json.data, StandardCharsets.UTF_8));
        } else if (type.contains("x-www-form-urlencoded")) {
            decodeInto(new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            mergeJson(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** A parameter as text, "" when absent; the text "null" counts as absent. */
    String str(String k) {
        String v = J.str(params, k);
        return "null".equals(v) ? "" : v;
    }

    String str(String k, String def) {
        String v = str(k);
        return v.isEmpty() ? def : v;
    }

    boolean has(String k) {
        return !str(k).isEmpty();
    }

    /** A JSON array parameter, also when it arrives as JSON text; [] when absent. */
    JsonArray arr(String k) {
        return J.arr(params, k);
    }

    int integer(String k, int def) {
        String v = str(k);
        return v.isEmpty() ? def : (int) J.num(v);
    }

    /** The caller from header token, or null. */
    JsonObject userOpt() {
        String id = token == null || token.isEmpty() ? null : s.tokens.get(token);
        return id == null ? null : s.get("customers", id);
    }

    /**
     * The caller from header token. Only a request without that header falls back to the first id
     * parameter given; an empty or unknown token is answered 401.
     */
    JsonObject user(String... idKeys) throws ApiError {
        JsonObject u = userOpt();
        for (int i = 0; u == null && token == null && i < idKeys.length; i++) {
            if (has(idKeys[i])) u = s.get("customers", str(idKeys[i]));
        }
        if (u == null) throw new ApiError("401", "登录已失效，请重新登录");
        return u;
    }

    String userId(String... idKeys) throws ApiError {
        return J.str(user(idKeys), "id");
    }

    /** "http://host/app/" as the caller reached this server. */
    String base() {
        return "http://" + host + "/app/";
    }

    /** Paging by currentPage (from 1) and pageSize (default 10). */
    <T> java.util.List<T> page(java.util.List<T> all) {
        int size = Math.max(1, integer("pageSize", 10));
        int from = (Math.max(1, integer("currentPage", 1)) - 1) * size;
        return from >= all.size() ? new java.util.ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private void mergeJson(String text) {
        JsonElement e;
        try {
            e = JsonParser.parseString(text);
        } catch (Exception ex) {
            return;
        }
        if (e.isJsonArray() && e.getAsJsonArray().size() > 0) e = e.getAsJsonArray().get(0);
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) params.add(en.getKey(), en.getValue());
        }
    }

    /** k=v pairs ("+" is a space); bad escapes are kept as they came (the app may send unencoded text). */
    private void decodeInto(String q) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            params.addProperty(k, v);
        }
    }

    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
                out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
                i += 2;
            } else if (in[i] == '+') {
                out.write(' ');
            } else {
                out.write(in[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte c) {
        return Character.digit((char) c, 16);
    }

    private void parseMultipart(byte[] body, String type) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            int end = next - 2; // CRLF before the next delimiter
            p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = null;
            for (String line : head.split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition")) {
                    name = attr(line, "name");
                    p.filename = attr(line, "filename");
                } else if (l.startsWith("content-type")) {
                    p.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) parts.put(name, p);
            pos = next;
        }
    }

    private static String attr(String line, String key) {
        for (String seg : line.split(";")) {
            String t = seg.trim();
            if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

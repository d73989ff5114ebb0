// Replacement for the app's backend: one HTTP answer, mostly the DataBean envelope {code, msg, result, list}.
package rentbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

final class Reply {
    int status = 200;
    final String type;
    final byte[] body;

    private Reply(String type, byte[] body) {
        this.type = type;
        this.body = body;
    }

    /** The envelope with code "0": result if non-null, and always a list ([] when none). */
    static JsonObject envelope(Object result, Collection<? extends JsonElement> list) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", "ok");
        if (result != null) o.add("result", J.tree(result));
        o.add("list", list == null ? new JsonArray() : J.arr(list));
        return o;
    }

    static Reply ok(Object result) {
        return json(envelope(result, null));
    }

    static Reply list(Collection<? extends JsonElement> list) {
        return json(envelope(null, list));
    }

    static Reply error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("list", new JsonArray());
        return json(o);
    }

    static Reply json(JsonElement e) {
        return new Reply("application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(String html) {
        return new Reply("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(String type, byte[] body) {
        return new Reply(type, body);
    }
}

// Replacement for the app's backend: small JSON, number and time helpers shared by the handlers.
package rentbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Helpers that turn a missing or null JSON value into "" and an unreadable number or time into 0,
 * so handlers can compare strings without null checks. Times are written and parsed in GMT+8.
 */
final class J {
    static final Gson GSON = new Gson();
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private J() {
    }

    /** The value as text: "" when absent or null, JSON text for arrays and objects. */
    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean has(JsonObject o, String k) {
        return !str(o, k).isEmpty();
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A number as short text: 6500.0 gives "6500", 12.5 gives "12.5". */
    static String money(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(Math.round(d * 100) / 100.0);
    }

    static JsonElement tree(Object o) {
        return o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
    }

    /** An object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("[")) {
            try {
                return JsonParser.parseString(e.getAsString()).getAsJsonArray();
            } catch (Exception ignored) {
                // not an array after all
            }
        }
        return new JsonArray();
    }

    static JsonArray strArr(Collection<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) a.add(s);
        return a;
    }

    static List<String> strs(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonPrimitive()) out.add(e.getAsString());
            else if (e.isJsonObject()) out.add(str(e.getAsJsonObject(), "id"));
        }
        return out;
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long ms) {
        return format(TIME).format(new Date(ms));
    }

    /** Times are China time, as the app reads them (StringUtils works in GMT+8). */
    static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8:00"));
        return f;
    }

    /** Milliseconds of "yyyy-MM-dd[ HH:mm:ss]", or 0 when unreadable. */
    static long millis(String t) {
        try {
            return format(t.length() > 10 ? TIME : "yyyy-MM-dd").parse(t).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}

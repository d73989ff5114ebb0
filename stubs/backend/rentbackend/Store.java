// Replacement for the app's backend: the in-memory store of everything the app saves, plus the read-only seed data from seed.json.
package rentbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Records are JSON objects keyed by the app's bean field names, kept per table in insertion order.
 * Tables: customers (app users), brokers, services, houses, files, follows, browses, shares, chats,
 * messages, notices, brokerCustomers, customerShares, brokerFollows, evaluations, leases, jieyues,
 * signFlows, receipts, orders, feedback, profileChanges, houseLogs, searchHistory, joins. The caller
 * holds the store's lock (Backend does).
 */
public final class Store {
    private final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
    /** file id -> content */
    final Map<String, byte[]> bytes = new HashMap<>();
    /** token -> customer id */
    final Map<String, String> tokens = new HashMap<>();
    /** "phone|source|type" -> pending code */
    final Map<String, String> smsCodes = new HashMap<>();
    /** phone -> last code sent (test hook) */
    final Map<String, String> lastSms = new HashMap<>();
    /** "phone|source|type" checked by checkCode and not yet used */
    final Set<String> verified = new HashSet<>();
    JsonObject seed;
    private long nextId;
    private final Random random = new Random();

    Store() {
        reset();
    }

    void reset() {
        tables.clear();
        bytes.clear();
        tokens.clear();
        smsCodes.clear();
        lastSms.clear();
        verified.clear();
        nextId = 10000;
        seed = loadSeed();
        for (String t : new String[]{"customers", "brokers", "services", "houses"}) {
            for (JsonObject o : J.objs(seed.getAsJsonArray(t))) put(t, o.deepCopy());
        }
        for (JsonObject f : J.objs(seed.getAsJsonArray("files"))) {
            JsonObject rec = f.deepCopy();
            bytes.put(J.str(rec, "id"), Base64.getDecoder().decode(J.str(rec, "base64")));
            rec.remove("base64");
            put("files", rec);
        }
    }

    private static JsonObject loadSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/rentbackend/seed.json")) {
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(r).getAsJsonObject();
                }
            }
            byte[] data = Files.readAllBytes(Paths.get("stubs/backend/rentbackend/seed.json"));
            return JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found on the class path or under stubs/backend/rentbackend", e);
        }
    }

    // ---- tables

    String newId() {
        return String.valueOf(nextId++);
    }

    JsonObject get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    JsonObject need(String table, String id, String msg) throws ApiError {
        JsonObject o = get(table, id);
        if (o == null) throw ApiError.fail(msg);
        return o;
    }

    List<JsonObject> all(String table) {
        return new ArrayList<>(table(table).values());
    }

    /** Stores the record, giving it an id and createTime when it has none. */
    JsonObject put(String table, JsonObject o) {
        if (!J.has(o, "id")) o.addProperty("id", newId());
        if (!J.has(o, "createTime")) o.addProperty("createTime", J.now());
        table(table).put(J.str(o, "id"), o);
        return o;
    }

    void remove(String table, String id) {
        table(table).remove(id);
    }

    private Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    // ---- seed look-ups

    JsonArray seedArr(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Dictionary entries {labelName, value1, symbol} for a symbol; [] when unknown. */
    List<JsonObject> dict(String symbol) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject dicts = seed.getAsJsonObject("dicts");
        if (dicts.has(symbol)) {
            for (JsonObject d : J.objs(dicts.getAsJsonArray(symbol))) {
                JsonObject c = d.deepCopy();
                c.addProperty("symbol", symbol);
                c.addProperty("value", J.str(d, "labelName"));
                c.addProperty("name", J.str(d, "labelName"));
                out.add(c);
            }
        }
        return out;
    }

    String label(String symbol, String value) {
        for (JsonObject d : dict(symbol)) if (J.str(d, "value1").equals(value)) return J.str(d, "labelName");
        return "";
    }

    /** Sets every "xxxName" of seed nameFields whose code field the record carries. */
    JsonObject names(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("nameFields").entrySet()) {
            JsonArray src = e.getValue().getAsJsonArray();
            String v = J.str(o, src.get(0).getAsString());
            if (!v.isEmpty()) o.addProperty(e.getKey(), label(src.get(1).getAsString(), v));
        }
        return o;
    }

    JsonObject city(String id) {
        for (JsonObject c : J.objs(seedArr("cities"))) if (J.str(c, "id").equals(id)) return c;
        return null;
    }

    /** Business district {id, businessName} with cityId and areaId added, or null. */
    JsonObject business(String id) {
        for (JsonObject c : J.objs(seedArr("cities"))) {
            for (JsonObject a : J.objs(c.getAsJsonArray("areas"))) {
                for (JsonObject bz : J.objs(a.getAsJsonArray("businessList"))) {
                    if (J.str(bz, "id").equals(id)) {
                        JsonObject o = bz.deepCopy();
                        o.addProperty("cityId", J.str(c, "id"));
                        o.addProperty("areaId", J.str(a, "id"));
                        o.addProperty("areaName", J.str(a, "name"));
                        return o;
                    }
                }
            }
        }
        return null;
    }

    JsonObject community(String id) {
        for (JsonObject c : J.objs(seedArr("communities"))) if (J.str(c, "id").equals(id)) return c;
        return null;
    }

    JsonObject building(String id) {
        for (JsonObject c : J.objs(seedArr("communities"))) {
            for (JsonObject bd : J.objs(c.getAsJsonArray("buildings"))) if (J.str(bd, "id").equals(id)) return bd;
        }
        return null;
    }

    // ---- people

    JsonObject customerByPhone(String phone) {
        for (JsonObject c : all("customers")) if (J.str(c, "phoneNumber").equals(phone)) return c;
        return null;
    }

    /** The account for this phone, created on first use. */
    JsonObject customerForPhone(String phone, String name) {
        JsonObject c = customerByPhone(phone);
        if (c != null) return c;
        c = put("customers", J.obj("phoneNumber", phone, "nickname", name == null || name.isEmpty() ? "" : name,
                "useStatus", "1", "realNameStatus", "2", "gender", "", "openId", ""));
        notify(J.str(c, "id"), "2", "欢迎使用", "您的账号已创建，可以浏览房源、在线签约和管理租约。", null);
        return c;
    }

    static String displayName(JsonObject c) {
        if (J.has(c, "nickname")) return J.str(c, "nickname");
        String p = J.str(c, "phoneNumber");
        return "用户" + (p.length() > 4 ? p.substring(p.length() - 4) : p);
    }

    /** A chat participant {id, type, name, headPath, phoneNumber}: type 1 broker, 2 customer, 3/4 service. */
    JsonObject person(String type, String id) {
        JsonObject src = "1".equals(type) ? get("brokers", id) : "2".equals(type) ? get("customers", id) : get("services", id);
        if (src == null || ("3".equals(type) || "4".equals(type)) && !type.equals(J.str(src, "type"))) return null;
        String name = "2".equals(type) ? displayName(src) : J.has(src, "nickname") ? J.str(src, "nickname") : J.str(src, "name");
        return J.obj("id", id, "type", type, "name", name, "headPath", J.str(src, "headPath"), "phoneNumber", J.str(src, "phoneNumber"));
    }

    String issueToken(String userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    // ---- SMS codes

    String sendCode(String phone, String source, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + source + "|" + type, code);
        lastSms.put(phone, code);
        System.out.println("[rentbackend] SMS code for " + phone + " (source " + source + ", type " + type + "): " + code);
        return code;
    }

    /** True when the code matches the pending one; the code is then used up. */
    boolean checkCode(String phone, String source, String type, String code) {
        String key = phone + "|" + source + "|" + type;
        if (code.isEmpty() || !code.equals(smsCodes.get(key))) return false;
        smsCodes.remove(key);
        verified.add(key);
        return true;
    }

    // ---- files, notices, logs, search history

    /** A file record by its fileId or its id. */
    JsonObject file(String idOrFileId) {
        for (JsonObject f : all("files")) {
            if (J.str(f, "fileId").equals(idOrFileId) || J.str(f, "id").equals(idOrFileId)) return f;
        }
        return null;
    }

    /** The fileId (the id the app shows through image_url) of a file given by id or fileId. */
    String fileId(String idOrFileId) {
        JsonObject f = idOrFileId.isEmpty() ? null : file(idOrFileId);
        return f == null ? idOrFileId : J.str(f, "fileId");
    }

    JsonObject notify(String userId, String type, String title, String content, JsonObject about) {
        return put("notices", J.obj("userId", userId, "notificationType", type, "title", title, "content", content,
                "readsStatus", "2", "shareBrokerCustomer", about));
    }

    void houseLog(String houseId, JsonObject by, String content) {
        put("houseLogs", J.obj("houseId", houseId, "content", content, "createByName", by == null ? "系统" : displayName(by)));
    }

    void searched(String type, JsonObject user, String keyword) {
        if (!keyword.trim().isEmpty()) {
            put("searchHistory", J.obj("historyType", type, "userId", user == null ? "" : J.str(user, "id"), "keyword", keyword.trim()));
        }
    }
}

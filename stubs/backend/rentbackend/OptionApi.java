// Replacement for the app's backend: app config, cities, version check, dictionaries, estates, filter lists and search history.
package rentbackend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OptionApi {
    private OptionApi() {
    }

    static void register(Map<String, Backend.Route> r) {
        r.put("findIconList", OptionApi::findIconList);
        r.put("findCity", OptionApi::findCity);
        r.put("findCityList", OptionApi::findCityList);
        r.put("selectCheckVersion", OptionApi::selectCheckVersion);
        r.put("getBrokerGoodNews", OptionApi::getBrokerGoodNews);
        r.put("searchHistoryList", OptionApi::searchHistoryList);
        r.put("findHousingTypeOptions", OptionApi::dictionary);
        r.put("findHouseStatusOptions", OptionApi::dictionary);
        r.put("findTagOptions", OptionApi::findTagOptions);
        r.put("findCommunityOptions", OptionApi::findCommunityOptions);
        r.put("findBuildOptions", OptionApi::findBuildOptions);
        r.put("getTargetBusiness", OptionApi::getTargetBusiness);
        r.put("chooseBusiness", OptionApi::chooseBusiness);
        r.put("findSearchList", OptionApi::findSearchList);
        r.put("findCustomerSearchList", OptionApi::findCustomerSearchList);
    }

    static Reply findIconList(Req r) {
        List<JsonObject> icons = J.objs(r.s.seedArr("umAppSet"));
        icons.sort(Comparator.comparingDouble(o -> J.num(J.str(o, "sortNum"))));
        return Reply.ok(J.obj("appColor", r.s.seedArr("appColor"), "umAppSet", J.arr(icons), "umAppTabbar", r.s.seedArr("umAppTabbar")));
    }

    /** The city nearest to longitude/latitude within 100 km; no result when none is that close. */
    static Reply findCity(Req r) {
        double lat = J.num(r.str("latitude")), lng = J.num(r.str("longitude"));
        JsonObject best = null;
        double bestKm = 100;
        for (JsonObject c : J.objs(r.s.seedArr("cities"))) {
            double km = km(lat, lng, J.num(J.str(c, "latitude")), J.num(J.str(c, "longitude")));
            if (km <= bestKm) {
                bestKm = km;
                best = c;
            }
        }
        if (best == null) return Reply.ok(null);
        return Reply.ok(J.obj("id", J.str(best, "id"), "cityName", J.str(best, "cityname"), "cityname", J.str(best, "cityname"),
                "latitude", J.str(best, "latitude"), "longitude", J.str(best, "longitude")));
    }

    static Reply findCityList(Req r) {
        JsonObject u = r.userOpt();
        String kw = r.str("keyword");
        r.s.searched("5", u, kw);
        List<JsonObject> all = new ArrayList<>(), hot = new ArrayList<>();
        for (JsonObject c : J.objs(r.s.seedArr("cities"))) {
            if (!kw.isEmpty() && !J.str(c, "cityname").contains(kw) && !J.str(c, "keyword").contains(kw.toLowerCase())) continue;
            JsonObject item = J.obj("id", J.str(c, "id"), "cityname", J.str(c, "cityname"), "keyword", J.str(c, "keyword"),
                    "latitude", J.str(c, "latitude"), "longitude", J.str(c, "longitude"));
            all.add(item);
            if (c.get("hot").getAsBoolean()) hot.add(item);
        }
        int hotTotal = r.integer("hotTotal", 10);
        return Reply.ok(J.obj("cityList", J.arr(all), "hotCityList", J.arr(hot.subList(0, Math.min(hot.size(), hotTotal))),
                "searchHistories", J.arr(history(r, u, "5", r.integer("historyTotal", 10)))));
    }

    /** The newest version for applyType/useClient; no result when there is none. */
    static Reply selectCheckVersion(Req r) {
        JsonObject best = null;
        for (JsonObject v : J.objs(r.s.seedArr("appVersions"))) {
            if (!J.str(v, "applyType").equals(r.str("applyType", "2")) || !J.str(v, "useClient").equals(r.str("useClient", "2"))) continue;
            if (best == null || compareVersions(J.str(v, "versionNum"), J.str(best, "versionNum")) > 0) best = v;
        }
        return Reply.ok(best);
    }

    /** Deals closed in the city, newest first (the home ticker). */
    static Reply getBrokerGoodNews(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : r.s.all("leases")) {
            if (!J.has(l, "dealTime") || !J.str(l, "cityId").equals(r.str("cityId"))) continue;
            JsonObject h = r.s.get("houses", J.str(l, "houseId"));
            String who = h != null && "1".equals(J.str(h, "createByType")) && r.s.get("brokers", J.str(h, "createBy")) != null
                    ? J.str(r.s.get("brokers", J.str(h, "createBy")), "nickname") : J.str(l, "ownerCustomerName");
            String house = h == null ? "" : J.str(h, "housingName");
            out.add(J.obj("id", J.str(l, "id"), "name", who, "value", house, "createTime", J.str(l, "dealTime"),
                    "content", who + " 成交 " + house + " " + J.str(l, "leaseTermPrice") + "元/月"));
        }
        out.sort((a, b) -> J.str(b, "createTime").compareTo(J.str(a, "createTime")));
        return Reply.list(out.subList(0, Math.min(10, out.size())));
    }

    /** The caller's own searches of historyType (newest first, distinct) and the most searched words of all users. */
    static Reply searchHistoryList(Req r) {
        String type = r.str("historyType", "1");
        List<JsonObject> hot = new ArrayList<>();
        if (r.has("hotTotal")) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject h : r.s.all("searchHistory")) {
                if (type.equals(J.str(h, "historyType"))) counts.merge(J.str(h, "keyword"), 1, Integer::sum);
            }
            counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(r.integer("hotTotal", 10))
                    .forEach(e -> hot.add(J.obj("keyword", e.getKey(), "count", e.getValue())));
        }
        return Reply.ok(J.obj("searchHistoryList", J.arr(history(r, r.userOpt(), type, r.integer("historyTotal", 10))),
                "hotSearchList", J.arr(hot)));
    }

    static Reply dictionary(Req r) {
        return Reply.list(r.s.dict(r.str("symbol")));
    }

    static Reply findTagOptions(Req r) {
        return Reply.ok(J.obj("tagList", J.arr(tagItems(r.s.seedArr("tags"))), "matchSetList", J.arr(tagItems(r.s.seedArr("matchSets")))));
    }

    static Reply findCommunityOptions(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : J.objs(r.s.seedArr("communities"))) {
            if (r.has("cityId") && !J.str(c, "cityId").equals(r.str("cityId"))) continue;
            if (!J.str(c, "housingEstate").contains(r.str("keyword"))) continue;
            JsonObject o = c.deepCopy();
            o.remove("buildings");
            o.addProperty("value", J.str(c, "housingEstate"));
            out.add(o);
        }
        return Reply.list(out);
    }

    static Reply findBuildOptions(Req r) {
        JsonObject c = r.s.community(r.str("communityId"));
        List<JsonObject> out = new ArrayList<>();
        if (c != null) {
            for (JsonObject b : J.objs(c.getAsJsonArray("buildings"))) {
                if (!J.str(b, "number").contains(r.str("keyword"))) continue;
                JsonObject o = b.deepCopy();
                o.addProperty("value", J.str(b, "number"));
                out.add(o);
            }
        }
        return Reply.list(out);
    }

    static Reply getTargetBusiness(Req r) {
        return Reply.list(areas(r));
    }

    static Reply chooseBusiness(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : areas(r)) out.addAll(J.objs(a.getAsJsonArray("businessList")));
        return Reply.list(out);
    }

    /** House list filters: areas, rent ranges, room types, "more" groups and sort types. */
    static Reply findSearchList(Req r) {
        return Reply.ok(J.obj("cityList", J.arr(areas(r)), "rentItemList", J.arr(rentItems(r)),
                "houseStatusList", J.arr(grouped(r, "room_type", "户型")), "moreList", J.arr(moreGroups(r, "houseMoreGroups")),
                "houseSortTypeList", J.arr(r.s.dict("house_sort_type"))));
    }

    static Reply findCustomerSearchList(Req r) {
        return Reply.ok(J.obj("cityList", J.arr(areas(r)), "rentItemList", J.arr(rentItems(r)),
                "identityDictList", J.arr(r.s.dict("identity")), "customerSourceDictList", J.arr(r.s.dict("customer_source")),
                "moreList", J.arr(moreGroups(r, "customerMoreGroups")), "customerSortTypeList", J.arr(r.s.dict("customer_sort_type"))));
    }

    // ---- helpers

    private static List<JsonObject> history(Req r, JsonObject u, String type, int total) {
        List<JsonObject> out = new ArrayList<>();
        if (u == null) return out;
        List<String> seen = new ArrayList<>();
        List<JsonObject> mine = r.s.all("searchHistory");
        for (int i = mine.size() - 1; i >= 0 && out.size() < total; i--) {
            JsonObject h = mine.get(i);
            String k = J.str(h, "keyword");
            if (type.equals(J.str(h, "historyType")) && J.str(h, "userId").equals(J.str(u, "id")) && !seen.contains(k)) {
                seen.add(k);
                out.add(J.obj("keyword", k, "createTime", J.str(h, "createTime")));
            }
        }
        return out;
    }

    /** The city's areas, each {id, name, businessList[{id, businessName}]}, with display aliases. */
    static List<JsonObject> areas(Req r) {
        JsonObject c = r.s.city(r.str("cityId"));
        List<JsonObject> out = new ArrayList<>();
        if (c == null) return out;
        for (JsonObject a : J.objs(c.getAsJsonArray("areas"))) {
            JsonObject area = J.obj("id", J.str(a, "id"), "name", J.str(a, "name"), "value", J.str(a, "name"),
                    "labelName", J.str(a, "name"), "cityname", J.str(c, "cityname"));
            List<JsonObject> bl = new ArrayList<>();
            for (JsonObject b : J.objs(a.getAsJsonArray("businessList"))) {
                bl.add(J.obj("id", J.str(b, "id"), "businessName", J.str(b, "businessName"), "name", J.str(b, "businessName"),
                        "value", J.str(b, "businessName"), "labelName", J.str(b, "businessName"), "value1", J.str(b, "id")));
            }
            area.add("businessList", J.arr(bl));
            out.add(area);
        }
        return out;
    }

    private static List<JsonObject> rentItems(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : J.objs(r.s.seedArr("rentItems"))) {
            JsonObject o = i.deepCopy();
            o.addProperty("name", J.str(i, "labelName"));
            o.addProperty("value", J.str(i, "labelName"));
            out.add(o);
        }
        return out;
    }

    /** Dictionary entries that all carry the group title as name (the app titles the group by the first name). */
    private static List<JsonObject> grouped(Req r, String symbol, String title) {
        List<JsonObject> out = r.s.dict(symbol);
        for (JsonObject o : out) o.addProperty("name", title);
        return out;
    }

    /** Filter groups {name, list[{symbol, value1, tagId?}]}; symbol "tags" lists the house tags. */
    private static List<JsonObject> moreGroups(Req r, String seedName) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : J.objs(r.s.seedArr(seedName))) {
            String symbol = J.str(g, "symbol");
            List<JsonObject> items;
            if ("tags".equals(symbol)) {
                items = tagItems(r.s.seedArr("tags"));
                for (JsonObject t : items) t.addProperty("symbol", symbol);
            } else {
                items = r.s.dict(symbol);
            }
            out.add(J.obj("name", J.str(g, "name"), "value", J.str(g, "name"), "labelName", J.str(g, "name"), "symbol", symbol,
                    "list", J.arr(items)));
        }
        return out;
    }

    /** Tags as ConfigBean {tagId, tagName, ...}; the icon file id is left out (ConfigBean.icon is an int). */
    private static List<JsonObject> tagItems(com.google.gson.JsonArray tags) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : J.objs(tags)) {
            JsonObject o = t.deepCopy();
            o.remove("icon");
            o.addProperty("id", J.str(t, "tagId"));
            o.addProperty("name", J.str(t, "tagName"));
            o.addProperty("labelName", J.str(t, "tagName"));
            o.addProperty("value", J.str(t, "tagName"));
            o.addProperty("value1", J.str(t, "tagId"));
            out.add(o);
        }
        return out;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (int) J.num(i < x.length ? x[i] : "0") - (int) J.num(i < y.length ? y[i] : "0");
            if (d != 0) return d;
        }
        return 0;
    }
}

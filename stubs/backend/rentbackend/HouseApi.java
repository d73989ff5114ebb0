// Replacement for the app's backend: houses (lists, details, follow, share, the add/edit/publish/certify flow, photos, log, ranking).
package rentbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Registers each route name against a handler that reads request parameters through Req and reads
 * or writes house, follow, share, browse and log records in the Store. The list handlers start
 * from listed(), which keeps only houses in status "30" sorted by publish time, and then filter
 * and sort that list; view() turns each stored house into the reply shape with names, photos,
 * tags, estate fields and the viewer's follow flag. A new house goes from a draft in status "0"
 * (saveHouseOne) through saveHouseTwo, which requires photos, to publishNow, which sets "10".
 * Certification then sets "30" and stamps publishTime. Every edit passes through mine(), which
 * throws unless the caller created or owns the house, and through apply(), which copies the
 * allowed fields and raises originalPrice when the rent goes above it.
 */
final class HouseApi {
    /** House fields the add and edit screens may send as they are. */
    private static final String[] FIELDS = {"cityId", "communityId", "businessId", "area", "buildId", "unitNumber", "roomNumber",
            "housingType", "room", "hall", "who", "toward", "floor", "totalFloor", "decoration", "withOrWithoutHeating",
            "withOrWithoutElevator", "paymentMethod", "rentWay", "leaseType", "minimumLease", "maxLease", "rentalDeposit",
            "checkInTime", "ownerCustomerName", "ownerCustomerPhone", "latitude", "longitude", "housingName", "housingIntroduce",
            "propertyOwner", "houseDeedHomePage", "houseDeedDetailPage", "ownerCustomerIdCardOne", "ownerCustomerIdCardTwo"};
    static final String LISTED = "30";

    private HouseApi() {
    }

    static void register(Map<String, Backend.Route> r) {
        r.put("findHomeHourseList", HouseApi::findHomeHourseList);
        r.put("findHourseList", HouseApi::findHourseList);
        r.put("getHouserById", HouseApi::getHouserById);
        r.put("findRecommendHourseList", HouseApi::findRecommendHourseList);
        r.put("followLike", HouseApi::followLike);
        r.put("shareSave", HouseApi::shareSave);
        r.put("getHouseCreateUserByHouseId", HouseApi::getHouseCreateUserByHouseId);
        r.put("getBrokerPhone", HouseApi::getBrokerPhone);
        r.put("removeHouse", HouseApi::removeHouse);
        r.put("saveHouseOne", HouseApi::saveHouseOne);
        r.put("saveHouseTwo", HouseApi::saveHouseTwo);
        r.put("editHouse", HouseApi::editHouse);
        r.put("publishNow", HouseApi::publishNow);
        r.put("certification", HouseApi::certification);
        r.put("findHouseLog", HouseApi::findHouseLog);
        r.put("getHousePhoto", HouseApi::getHousePhoto);
        r.put("findRank", HouseApi::findRank);
        r.put("findMapHouseList", HouseApi::findMapHouseList);
    }

    // ---- lists

    /** Listed houses of the city (searchType 3: nearest to latitude/longitude first) with today's and yesterday's figures. */
    static Reply findHomeHourseList(Req r) {
        List<JsonObject> list = listed(r.s, r.str("cityId"));
        if ("3".equals(r.str("searchType")) && r.has("latitude")) {
            double lat = J.num(r.str("latitude")), lng = J.num(r.str("longitude"));
            list.sort(Comparator.comparingDouble(h -> distance(h, lat, lng)));
        }
        long day = 24L * 3600 * 1000, start = J.millis(J.now().substring(0, 10));
        return Reply.ok(J.obj("list", views(r, r.page(list)),
                "todayCount", dayCount(r.s, r.str("cityId"), start, start + day),
                "yesterdayCount", dayCount(r.s, r.str("cityId"), start - day, start)));
    }

    /** The house search: keyword, areas, rent range, "more" filters, room types, category, sort; brokerId = my houses; clientCustomerId = whose browsed ones. */
    static Reply findHourseList(Req r) {
        JsonObject u = r.userOpt();
        List<JsonObject> list;
        if (r.has("brokerId")) {
            list = new ArrayList<>();
            for (JsonObject h : r.s.all("houses")) if (owns(h, r.str("brokerId"))) list.add(h);
            list.sort((a, b) -> J.str(b, "createTime").compareTo(J.str(a, "createTime")));
        } else {
            list = listed(r.s, r.str("cityId"));
        }
        String kw = r.str("keyword").trim();
        r.s.searched("1", u, kw);
        List<String> businesses = J.strs(r.arr("countyBusinessIds"));
        double min = J.num(r.str("minRentalPrices")), max = r.has("maxRentalPrices") ? J.num(r.str("maxRentalPrices")) : Double.MAX_VALUE;
        JsonObject search = parseObject(r.str("searchJson"));
        List<String> rooms = J.strs(r.arr("houseRoomList"));
        JsonObject rule = r.s.seed.getAsJsonObject("homeSearchTypes").getAsJsonObject(r.str("homeSearchType"));
        JsonObject viewer = r.params.has("clientCustomerId") ? r.s.get("customers", r.str("clientCustomerId")) : u;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : list) {
            double price = J.num(J.str(h, "houseRentPrice"));
            if (!kw.isEmpty() && !text(r.s, h).contains(kw)) continue;
            if (!businesses.isEmpty() && !businesses.contains(J.str(h, "businessId"))) continue;
            if (price < min || price > max) continue;
            if (!matchesMore(r.s, h, search)) continue;
            if (!rooms.isEmpty() && !rooms.contains(J.str(h, "room")) && !(rooms.contains("4") && J.num(J.str(h, "room")) >= 4)) continue;
            if (rule != null && !matchesRule(r, h, rule, viewer)) continue;
            out.add(h);
        }
        if (rule != null && rule.has("browsed") && viewer != null) {
            List<String> order = browsed(r.s, J.str(viewer, "id"));
            out.sort(Comparator.comparingInt(h -> order.indexOf(J.str(h, "id"))));
        }
        sort(out, r.str("houseSortType"));
        return Reply.ok(J.obj("list", views(r, r.page(out))));
    }

    static Reply getHouserById(Req r) throws ApiError {
        JsonObject h = r.s.need("houses", r.str("id"), "房源不存在");
        h.addProperty("count", String.valueOf((long) J.num(J.str(h, "count")) + 1));
        JsonObject u = r.userOpt();
        if (u != null) r.s.put("browses", J.obj("userId", J.str(u, "id"), "houseId", J.str(h, "id")));
        return Reply.ok(view(r.s, h, u));
    }

    /** type 1: same estate, 2: within 3 km, 3: price reduced in the same city. */
    static Reply findRecommendHourseList(Req r) throws ApiError {
        JsonObject h = r.s.need("houses", r.str("id"), "房源不存在");
        String type = r.str("type", "1");
        double lat = J.num(J.str(h, "latitude")), lng = J.num(J.str(h, "longitude"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : listed(r.s, J.str(h, "cityId"))) {
            if (J.str(o, "id").equals(J.str(h, "id"))) continue;
            boolean ok = "1".equals(type) ? J.str(o, "communityId").equals(J.str(h, "communityId"))
                    : "2".equals(type) ? distance(o, lat, lng) <= 3 : priceCut(o);
            if (ok) out.add(o);
        }
        if ("2".equals(type)) out.sort(Comparator.comparingDouble(o -> distance(o, lat, lng)));
        return Reply.ok(J.obj("list", views(r, out.subList(0, Math.min(10, out.size())))));
    }

    // ---- one house

    static Reply followLike(Req r) throws ApiError {
        String uid = r.userId();
        JsonObject h = r.s.need("houses", r.str("houseId"), "房源不存在");
        String key = uid + "|" + J.str(h, "id");
        if ("2".equals(r.str("status"))) r.s.remove("follows", key);
        else r.s.put("follows", J.obj("id", key, "userId", uid, "houseId", J.str(h, "id")));
        return Reply.ok(J.obj("id", J.str(h, "id"), "houseAttention", r.s.get("follows", key) != null ? "1" : "2"));
    }

    /** Records a share of a listed house; the id is what houseShareDetail?id= shows. */
    static Reply shareSave(Req r) throws ApiError {
        JsonObject h = r.s.need("houses", r.str("houseId"), "房源不存在");
        if (!LISTED.equals(J.str(h, "housingCondition"))) throw ApiError.fail("该房源未上架");
        JsonObject u = r.userOpt();
        JsonObject share = r.s.put("shares", J.obj("houseId", J.str(h, "id"), "userId", u == null ? "" : J.str(u, "id"),
                "shareUserType", r.str("shareUserType"), "description", r.str("description"), "views", "0"));
        return Reply.ok(J.str(share, "id"));
    }

    /** The chat partner for a house: its creator {id, type (1 broker, 2 customer), name}. */
    static Reply getHouseCreateUserByHouseId(Req r) throws ApiError {
        return Reply.ok(creator(r.s, r.s.need("houses", r.str("id"), "房源不存在")));
    }

    static Reply getBrokerPhone(Req r) throws ApiError {
        JsonObject c = creator(r.s, r.s.need("houses", r.str("id"), "房源不存在"));
        return Reply.ok(J.obj("id", J.str(c, "id"), "phoneNumber", J.str(c, "phoneNumber")));
    }

    static Reply removeHouse(Req r) throws ApiError {
        JsonObject h = mine(r, r.str("id"));
        r.s.remove("houses", J.str(h, "id"));
        return Reply.ok("删除成功");
    }

    // ---- add / edit flow

    /** Step 1 of a new house (a draft, status 0); the result is the new id. */
    static Reply saveHouseOne(Req r) throws ApiError {
        JsonObject u = r.user();
        if (r.has("id")) return editHouse(r);
        JsonObject h = J.obj("housingCondition", "0", "createBy", J.str(u, "id"), "createByType", "2", "count", "0",
                "ownerCustomerId", J.str(u, "id"), "housePhotos", new JsonArray(), "houseTagIDList", new JsonArray(),
                "houseMatchIDList", new JsonArray());
        apply(r, h);
        r.s.put("houses", h);
        r.s.houseLog(J.str(h, "id"), u, "录入房源");
        return Reply.ok(J.str(h, "id"));
    }

    static Reply saveHouseTwo(Req r) throws ApiError {
        if (r.arr("housePhotos").size() == 0) throw ApiError.fail("请上传房源图片");
        return editHouse(r);
    }

    /** Any subset of the house fields, photos, tags, or a new housingCondition. */
    static Reply editHouse(Req r) throws ApiError {
        JsonObject u = r.user();
        JsonObject h = mine(r, r.str("id"));
        String before = J.str(h, "housingCondition");
        int n = apply(r, h);
        if (r.has("housingCondition") && !before.equals(r.str("housingCondition"))) {
            setCondition(h, r.str("housingCondition"));
            r.s.houseLog(J.str(h, "id"), u, "房源状态变更为" + r.s.label("house_status", r.str("housingCondition")));
        }
        if (r.params.has("housePhotos")) r.s.houseLog(J.str(h, "id"), u, "更新房源图片，共" + J.arr(h, "housePhotos").size() + "张");
        if (n > 0) r.s.houseLog(J.str(h, "id"), u, "编辑房源信息（" + n + "项）");
        return Reply.ok(J.str(h, "id"));
    }

    /** Step 3: the owner's phone was checked by SMS; the house waits for certification (status 10). */
    static Reply publishNow(Req r) throws ApiError {
        JsonObject h = mine(r, r.str("id"));
        if (J.arr(h, "housePhotos").size() == 0 || !J.has(h, "housingName")) throw ApiError.fail("请先完善房源信息和图片");
        setCondition(h, "10");
        r.s.houseLog(J.str(h, "id"), r.user(), "发布房源，等待认证");
        return Reply.ok(J.str(h, "id"));
    }

    /** Deed number (sent as customerName), deed and owner ID images; the house is then listed (30). */
    static Reply certification(Req r) throws ApiError {
        JsonObject h = mine(r, r.str("id"));
        for (String k : new String[]{"houseDeedHomePage", "houseDeedDetailPage", "ownerCustomerIdCardOne", "ownerCustomerIdCardTwo"}) {
            if (!r.has(k)) throw ApiError.fail("请上传房产证和业主身份证照片");
        }
        apply(r, h);
        h.addProperty("deedNumber", r.str("customerName"));
        setCondition(h, LISTED);
        r.s.houseLog(J.str(h, "id"), r.user(), "房源认证通过，已上架");
        return Reply.ok(J.str(h, "id"));
    }

    static Reply findHouseLog(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : r.s.all("houseLogs")) if (J.str(l, "houseId").equals(r.str("id"))) out.add(0, l);
        return Reply.list(out);
    }

    /** Photos grouped by house_files_type: [{labelName, value1, houseFilesList[]}], empty groups left out. */
    static Reply getHousePhoto(Req r) throws ApiError {
        JsonObject v = view(r.s, r.s.need("houses", r.str("houseId"), "房源不存在"), null);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : r.s.dict("house_files_type")) {
            List<JsonObject> files = new ArrayList<>();
            for (JsonObject p : J.objs(v.getAsJsonArray("housePhotos"))) if (J.str(p, "fileType").equals(J.str(d, "value1"))) files.add(p);
            if (files.isEmpty()) continue;
            d.add("houseFilesList", J.arr(files));
            out.add(d);
        }
        return Reply.list(out);
    }

    /** Brokers ranked by rankType (1 deals, 2 viewings, 3 houses entered); rownum is brokerId's place. */
    static Reply findRank(Req r) {
        String type = r.str("rankType", "1");
        List<JsonObject> ranked = rankBrokers(r.s, "", "", "3".equals(type) ? "houses" : type);
        String rownum = "";
        for (int i = 0; i < ranked.size(); i++) if (J.str(ranked.get(i), "id").equals(r.str("brokerId"))) rownum = String.valueOf(i + 1);
        return Reply.ok(J.obj("rownum", rownum, "rankList", J.arr(r.page(ranked))));
    }

    /** Map marks {id, name, houseCount, latitude, longitude}: type 1 the city's areas, type 2 the estates of area name. */
    static Reply findMapHouseList(Req r) {
        JsonObject city = r.s.city(r.str("cityId"));
        List<JsonObject> out = new ArrayList<>();
        if (city == null) return Reply.list(out);
        List<JsonObject> listed = listed(r.s, r.str("cityId"));
        for (JsonObject a : J.objs(city.getAsJsonArray("areas"))) {
            List<String> bizIds = J.strs(a.getAsJsonArray("businessList"));
            List<JsonObject> estates = new ArrayList<>();
            for (JsonObject c : J.objs(r.s.seedArr("communities"))) if (bizIds.contains(J.str(c, "businessId"))) estates.add(c);
            if ("2".equals(r.str("type"))) {
                if (!J.str(a, "name").equals(r.str("name"))) continue;
                for (JsonObject c : estates) {
                    long n = listed.stream().filter(h -> J.str(h, "communityId").equals(J.str(c, "id"))).count();
                    out.add(J.obj("id", J.str(c, "id"), "name", J.str(c, "housingEstate"), "houseCount", String.valueOf(n),
                            "latitude", J.num(J.str(c, "latitude")), "longitude", J.num(J.str(c, "longitude"))));
                }
            } else {
                double lat = 0, lng = 0;
                for (JsonObject c : estates) {
                    lat += J.num(J.str(c, "latitude")) / estates.size();
                    lng += J.num(J.str(c, "longitude")) / estates.size();
                }
                long n = listed.stream().filter(h -> bizIds.contains(J.str(h, "businessId"))).count();
                out.add(J.obj("id", J.str(a, "id"), "name", J.str(a, "name"), "houseCount", String.valueOf(n),
                        "latitude", estates.isEmpty() ? J.num(J.str(city, "latitude")) : lat,
                        "longitude", estates.isEmpty() ? J.num(J.str(city, "longitude")) : lng));
            }
        }
        return Reply.list(out);
    }

    // ---- shared helpers

    /** Brokers of a city (and business district) with dealCount set to the score of type, best first. */
    static List<JsonObject> rankBrokers(Store s, String cityId, String businessId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : s.all("brokers")) {
            if (!cityId.isEmpty() && !cityId.equals(J.str(b, "cityId"))) continue;
            if (!businessId.isEmpty() && !businessId.equals(J.str(b, "businessId"))) continue;
            String id = J.str(b, "id");
            long score;
            if ("2".equals(type)) {
                score = (long) J.num(J.str(b, "lookCount"));
                for (JsonObject f : s.all("brokerFollows")) if (id.equals(J.str(f, "brokerId"))) score++;
            } else if ("houses".equals(type)) {
                score = 0;
                for (JsonObject h : s.all("houses")) if (id.equals(J.str(h, "createBy")) && "1".equals(J.str(h, "createByType"))) score++;
            } else if ("3".equals(type)) {
                score = (long) J.num(J.str(b, "cooperationCount"));
                for (JsonObject c : s.all("customerShares")) {
                    if ("2".equals(J.str(c, "acceptStatus")) && (id.equals(J.str(c, "shareBrokerId")) || id.equals(J.str(c, "acceptBrokerId")))) score++;
                }
            } else {
                score = (long) J.num(J.str(b, "dealCount"));
                for (JsonObject l : s.all("leases")) {
                    JsonObject h = s.get("houses", J.str(l, "houseId"));
                    if (J.has(l, "dealTime") && h != null && id.equals(J.str(h, "createBy")) && "1".equals(J.str(h, "createByType"))) score++;
                }
            }
            out.add(J.obj("id", id, "nickname", J.str(b, "nickname"), "headPath", J.str(b, "headPath"), "dealCount", String.valueOf(score),
                    "lookCount", J.str(b, "lookCount"), "acceptBrokerId", id, "phoneNumber", J.str(b, "phoneNumber")));
        }
        out.sort((a, b) -> Double.compare(J.num(J.str(b, "dealCount")), J.num(J.str(a, "dealCount"))));
        return out;
    }

    /** The house as the app's HouseBean: codes with names, photos, tags, estate, follow flag for viewer. */
    static JsonObject view(Store s, JsonObject h, JsonObject viewer) {
        JsonObject v = s.names(h.deepCopy());
        List<JsonObject> photos = new ArrayList<>();
        String cover = "";
        for (JsonObject p : J.objs(J.arr(h, "housePhotos"))) {
            String fid = s.fileId(J.str(p, "fileId"));
            JsonObject f = s.file(fid);
            JsonObject ph = s.names(J.obj("id", f == null ? fid : J.str(f, "id"), "fileId", fid, "fileUuid", fid, "houseId", J.str(h, "id"),
                    "fileType", J.str(p, "fileType"), "description", J.str(p, "description"), "titlePage", J.str(p, "titlePage")));
            if (cover.isEmpty() && "1".equals(J.str(p, "titlePage"))) cover = fid;
            photos.add(ph);
        }
        if (cover.isEmpty() && !photos.isEmpty()) cover = J.str(photos.get(0), "fileId");
        v.add("housePhotos", J.arr(photos));
        v.addProperty("cover", cover);
        v.add("tags", J.arr(pick(s.seedArr("tags"), J.strs(J.arr(h, "houseTagIDList")), false)));
        v.add("houseMatchSet", J.arr(pick(s.seedArr("matchSets"), J.strs(J.arr(h, "houseMatchIDList")), true)));
        JsonObject c = s.community(J.str(h, "communityId"));
        JsonObject bz = s.business(J.str(h, "businessId"));
        JsonObject city = s.city(J.str(h, "cityId"));
        JsonObject bd = s.building(J.str(h, "buildId"));
        v.addProperty("housingEstate", c == null ? "" : J.str(c, "housingEstate"));
        v.addProperty("detailedAddress", c == null ? J.str(h, "detailedAddress") : J.str(c, "detailedAddress"));
        v.addProperty("completionDateYear", c == null ? "" : J.str(c, "completionDateYear"));
        v.addProperty("businessName", bz == null ? "" : J.str(bz, "businessName"));
        v.addProperty("cityName", city == null ? "" : J.str(city, "cityname"));
        v.addProperty("buildName", bd == null ? "" : J.str(bd, "number"));
        v.addProperty("houseAddress", J.str(v, "cityName") + J.str(v, "detailedAddress") + J.str(v, "buildName")
                + (J.has(h, "unitNumber") ? J.str(h, "unitNumber") + "单元" : "") + J.str(h, "roomNumber"));
        v.addProperty("houseRentPriceMonth", J.str(h, "houseRentPrice"));
        v.addProperty("count", J.has(h, "count") ? J.str(h, "count") : "0");
        v.addProperty("houseAttention", viewer != null && s.get("follows", J.str(viewer, "id") + "|" + J.str(h, "id")) != null ? "1" : "2");
        int all = 0, shared = 0;
        for (JsonObject o : s.all("houses")) {
            if (!LISTED.equals(J.str(o, "housingCondition")) || !J.str(o, "communityId").equals(J.str(h, "communityId"))) continue;
            if ("2".equals(J.str(o, "rentWay"))) shared++;
            else all++;
        }
        v.addProperty("allRentNum", String.valueOf(all));
        v.addProperty("shareRentNum", String.valueOf(shared));
        for (String k : new String[]{"houseDeedHomePage", "houseDeedDetailPage", "ownerCustomerIdCardOne", "ownerCustomerIdCardTwo"}) {
            v.addProperty(k + "UUID", s.fileId(J.str(h, k)));
        }
        v.addProperty("enterUser", J.str(creator(s, h), "name"));
        return v;
    }

    static List<JsonObject> views(Req r, List<JsonObject> houses) {
        JsonObject u = r.userOpt();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : houses) out.add(view(r.s, h, u));
        return out;
    }

    /** {id, type, name, phoneNumber, headPath} of whoever entered the house (a broker or a customer). */
    static JsonObject creator(Store s, JsonObject h) {
        String type = "1".equals(J.str(h, "createByType")) ? "1" : "2";
        JsonObject p = s.person(type, J.str(h, "createBy"));
        return p != null ? p : J.obj("id", J.str(h, "createBy"), "type", type, "name", "", "phoneNumber", "");
    }

    static boolean owns(JsonObject h, String userId) {
        return !userId.isEmpty() && (userId.equals(J.str(h, "createBy")) || userId.equals(J.str(h, "ownerCustomerId")));
    }

    private static JsonObject mine(Req r, String id) throws ApiError {
        JsonObject h = r.s.need("houses", id, "房源不存在");
        if (!owns(h, r.userId())) throw ApiError.fail("只能操作自己的房源");
        return h;
    }

    /** Copies the sent house fields into h; returns how many plain fields changed. */
    private static int apply(Req r, JsonObject h) {
        int n = 0;
        for (String k : FIELDS) {
            if (r.has(k) && !r.str(k).equals(J.str(h, k))) {
                h.addProperty(k, r.str(k));
                n++;
            }
        }
        if (r.has("rentalPrices") && !r.str("rentalPrices").equals(J.str(h, "houseRentPrice"))) {
            double p = J.num(r.str("rentalPrices"));
            h.addProperty("houseRentPrice", r.str("rentalPrices"));
            h.addProperty("originalPrice", J.money(Math.max(p, J.num(J.str(h, "originalPrice")))));
            n++;
        }
        for (String k : new String[]{"houseTagIDList", "houseMatchIDList"}) if (r.params.has(k)) h.add(k, J.strArr(J.strs(r.arr(k))));
        if (r.params.has("housePhotos")) {
            List<JsonObject> photos = new ArrayList<>();
            for (JsonObject p : J.objs(r.arr("housePhotos"))) {
                String fid = r.s.fileId(J.has(p, "fileUuid") ? J.str(p, "fileUuid") : J.str(p, "fileId"));
                if (!fid.isEmpty()) photos.add(J.obj("fileId", fid, "fileType", J.str(p, "fileType").isEmpty() ? "1" : J.str(p, "fileType"),
                        "description", J.str(p, "description"), "titlePage", J.str(p, "titlePage")));
            }
            h.add("housePhotos", J.arr(photos));
        }
        JsonObject c = r.s.community(J.str(h, "communityId"));
        if (c != null) {
            if (!J.has(h, "businessId")) h.addProperty("businessId", J.str(c, "businessId"));
            if (!J.has(h, "cityId")) h.addProperty("cityId", J.str(c, "cityId"));
            if (!J.has(h, "latitude")) h.addProperty("latitude", J.str(c, "latitude"));
            if (!J.has(h, "longitude")) h.addProperty("longitude", J.str(c, "longitude"));
        }
        if (r.has("ownerCustomerPhone")) {
            h.addProperty("ownerCustomerId", J.str(r.s.customerForPhone(r.str("ownerCustomerPhone"), r.str("ownerCustomerName")), "id"));
        }
        return n;
    }

    private static void setCondition(JsonObject h, String condition) {
        h.addProperty("housingCondition", condition);
        if (LISTED.equals(condition)) h.addProperty("publishTime", J.now());
    }

    /** Listed houses (of the city, if given), newest first. */
    static List<JsonObject> listed(Store s, String cityId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : s.all("houses")) {
            if (LISTED.equals(J.str(h, "housingCondition")) && (cityId.isEmpty() || cityId.equals(J.str(h, "cityId")))) out.add(h);
        }
        out.sort((a, b) -> published(b).compareTo(published(a)));
        return out;
    }

    private static String published(JsonObject h) {
        return J.has(h, "publishTime") ? J.str(h, "publishTime") : J.str(h, "createTime");
    }

    /** newestNum: houses listed in the window; cityDealNum and dealAvgPrice: leases signed in it. */
    private static JsonObject dayCount(Store s, String cityId, long from, long to) {
        int listed = 0, deals = 0;
        double sum = 0;
        for (JsonObject h : s.all("houses")) {
            long t = J.millis(published(h));
            if (J.has(h, "publishTime") && t >= from && t < to && (cityId.isEmpty() || cityId.equals(J.str(h, "cityId")))) listed++;
        }
        for (JsonObject l : s.all("leases")) {
            long t = J.millis(J.str(l, "dealTime"));
            if (t >= from && t < to && (cityId.isEmpty() || cityId.equals(J.str(l, "cityId")))) {
                deals++;
                sum += J.num(J.str(l, "leaseTermPrice"));
            }
        }
        return J.obj("newestNum", String.valueOf(listed), "cityDealNum", String.valueOf(deals),
                "dealAvgPrice", deals == 0 ? "0" : J.money(sum / deals));
    }

    private static boolean matchesRule(Req r, JsonObject h, JsonObject rule, JsonObject u) {
        if (rule.has("field")) return J.str(rule, "value").equals(J.str(h, J.str(rule, "field")));
        if (rule.has("tag")) return J.strs(J.arr(h, "houseTagIDList")).contains(J.str(rule, "tag"));
        if (rule.has("newDays")) return J.millis(published(h)) >= System.currentTimeMillis() - rule.get("newDays").getAsLong() * 24 * 3600 * 1000;
        if (rule.has("browsed")) return u != null && browsed(r.s, J.str(u, "id")).contains(J.str(h, "id"));
        if (rule.has("priceCut")) return priceCut(h);
        return true;
    }

    /** searchJson {list:[{symbol, value1}], tags:[{id}]}: every chosen option must hold. */
    private static boolean matchesMore(Store s, JsonObject h, JsonObject search) {
        JsonObject fields = s.seed.getAsJsonObject("symbolFields");
        for (JsonObject c : J.objs(J.arr(search, "list"))) {
            String field = J.str(fields, J.str(c, "symbol"));
            if (!field.isEmpty() && !J.str(c, "value1").equals(J.str(h, field))) return false;
        }
        List<String> tags = J.strs(J.arr(h, "houseTagIDList"));
        tags.addAll(J.strs(J.arr(h, "houseMatchIDList")));
        for (String t : J.strs(J.arr(search, "tags"))) if (!tags.contains(t)) return false;
        return true;
    }

    private static void sort(List<JsonObject> list, String type) {
        Comparator<JsonObject> price = Comparator.comparingDouble(h -> J.num(J.str(h, "houseRentPrice")));
        Comparator<JsonObject> area = Comparator.comparingDouble(h -> J.num(J.str(h, "area")));
        if ("1".equals(type)) list.sort(price);
        else if ("2".equals(type)) list.sort(price.reversed());
        else if ("3".equals(type)) list.sort(area);
        else if ("4".equals(type)) list.sort(area.reversed());
        else if ("5".equals(type)) list.sort((a, b) -> published(b).compareTo(published(a)));
    }

    /** House ids the user opened, most recent first. */
    static List<String> browsed(Store s, String userId) {
        List<String> out = new ArrayList<>();
        List<JsonObject> all = s.all("browses");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject b = all.get(i);
            if (J.str(b, "userId").equals(userId) && !out.contains(J.str(b, "houseId"))) out.add(J.str(b, "houseId"));
        }
        return out;
    }

    private static boolean priceCut(JsonObject h) {
        return J.num(J.str(h, "houseRentPrice")) < J.num(J.str(h, "originalPrice"));
    }

    private static double distance(JsonObject h, double lat, double lng) {
        if (!J.has(h, "latitude")) return Double.MAX_VALUE;
        return OptionApi.km(lat, lng, J.num(J.str(h, "latitude")), J.num(J.str(h, "longitude")));
    }

    private static String text(Store s, JsonObject h) {
        JsonObject c = s.community(J.str(h, "communityId"));
        JsonObject bz = s.business(J.str(h, "businessId"));
        return J.str(h, "housingName") + " " + J.str(h, "housingIntroduce") + " " + (c == null ? "" : J.str(c, "housingEstate") + " "
                + J.str(c, "detailedAddress")) + " " + (bz == null ? "" : J.str(bz, "businessName") + J.str(bz, "areaName"));
    }

    private static List<JsonObject> pick(JsonArray seed, List<String> ids, boolean withIcon) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : J.objs(seed)) {
            if (!ids.contains(J.str(t, "tagId"))) continue;
            out.add(J.obj("id", J.str(t, "tagId"), "name", J.str(t, "tagName"), "icon", withIcon ? J.str(t, "icon") : null));
        }
        return out;
    }

    static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }
}

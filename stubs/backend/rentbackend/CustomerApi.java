// Replacement for the app's backend: the user's own customers, customer sharing between brokers, follow-ups and ratings.
package rentbackend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CustomerApi {
    /** Customer fields the add screen sends as they are. */
    private static final String[] FIELDS = {"cityId", "clientCustomerHeadPhoto", "customerName", "phoneNumber", "gender", "birthday",
            "clientCustomerGrade", "minRent", "maxRent", "clientCustomerType", "identity", "oneCommunityId", "oneType", "twoCommunityId",
            "twoType", "minArea", "maxArea", "towards", "remark"};

    private CustomerApi() {
    }

    static void register(Map<String, Backend.Route> r) {
        r.put("findCustomerList", CustomerApi::findCustomerList);
        r.put("getBrokerCustomerList", CustomerApi::getBrokerCustomerList);
        r.put("getBrokerCustomerByid", CustomerApi::getBrokerCustomerByid);
        r.put("saveBrokerCustomer", CustomerApi::saveBrokerCustomer);
        r.put("removeBrokerCustomer", CustomerApi::removeBrokerCustomer);
        r.put("returnCustomer", CustomerApi::returnCustomer);
        r.put("shareRecord", CustomerApi::shareRecord);
        r.put("haveCustomer", CustomerApi::haveCustomer);
        r.put("shareBrokerCustomer", CustomerApi::shareBrokerCustomer);
        r.put("revokeShare", CustomerApi::revokeShare);
        r.put("systemChoseBroker", CustomerApi::systemChoseBroker);
        r.put("findBrokerFollowAppList", CustomerApi::findBrokerFollowAppList);
        r.put("saveBrokerFollow", CustomerApi::saveBrokerFollow);
        r.put("evaluateSetAppByType", CustomerApi::evaluateSetAppByType);
        r.put("evaluateSetAppById", CustomerApi::evaluateSetAppById);
        r.put("evaluateSetAppByTypeSave", CustomerApi::evaluateSetAppByTypeSave);
    }

    // ---- customers

    static Reply findCustomerList(Req r) throws ApiError {
        JsonObject u = r.user();
        String kw = r.str("keyword").trim();
        r.s.searched("2", u, kw);
        List<String> businesses = J.strs(r.arr("countyBusinessIds"));
        double min = J.num(r.str("minRentalPrices")), max = r.has("maxRentalPrices") ? J.num(r.str("maxRentalPrices")) : Double.MAX_VALUE;
        JsonObject fields = r.s.seed.getAsJsonObject("symbolFields");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : mine(r.s, J.str(u, "id"))) {
            if (r.has("cityId") && J.has(c, "cityId") && !r.str("cityId").equals(J.str(c, "cityId"))) continue;
            if (!kw.isEmpty() && !(J.str(c, "customerName") + J.str(c, "phoneNumber") + J.str(c, "remark")).contains(kw)) continue;
            if (!businesses.isEmpty() && J.strs(J.arr(c, "businessIDList")).stream().noneMatch(businesses::contains)) continue;
            double cMin = J.num(J.str(c, "minRent")), cMax = J.has(c, "maxRent") ? J.num(J.str(c, "maxRent")) : Double.MAX_VALUE;
            if (cMax < min || cMin > max) continue;
            if (r.has("identity") && !r.str("identity").equals(J.str(c, "identity"))) continue;
            if (r.has("customer_source") && !r.str("customer_source").equals(J.str(c, "clientCustomerSource"))) continue;
            boolean ok = true;
            for (JsonObject f : J.objs(r.arr("searchJson"))) {
                String field = J.str(fields, J.str(f, "symbol"));
                if (!field.isEmpty() && !J.str(f, "value1").equals(J.str(c, field))) ok = false;
            }
            if (ok) out.add(c);
        }
        if ("2".equals(r.str("customer_sort_type"))) out.sort((a, b) -> J.str(b, "lastFollowTime").compareTo(J.str(a, "lastFollowTime")));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject c : r.page(out)) views.add(view(r.s, c));
        return Reply.list(views);
    }

    /** My customers, for the tenant and follow-up pickers. */
    static Reply getBrokerCustomerList(Req r) throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : mine(r.s, r.userId())) out.add(view(r.s, c));
        return Reply.list(out);
    }

    /** The customer with the lease, follow-ups and browsed houses of the account behind its phone. */
    static Reply getBrokerCustomerByid(Req r) throws ApiError {
        JsonObject c = own(r, r.str("id"));
        JsonObject v = view(r.s, c);
        String account = J.str(v, "clientCustomerId");
        JsonObject lease = null;
        for (JsonObject l : r.s.all("leases")) if (!account.isEmpty() && account.equals(J.str(l, "clientCustomerId"))) lease = l;
        List<JsonObject> follows = new ArrayList<>();
        for (JsonObject f : r.s.all("brokerFollows")) if (J.str(c, "id").equals(J.str(f, "brokerCustomerId"))) follows.add(0, followView(r.s, f, account));
        List<JsonObject> houses = new ArrayList<>();
        for (String hid : account.isEmpty() ? new ArrayList<String>() : HouseApi.browsed(r.s, account)) {
            JsonObject h = r.s.get("houses", hid);
            if (h != null) houses.add(HouseApi.view(r.s, h, null));
        }
        return Reply.ok(J.obj("brokerCustomer", v, "houseLeaseDetailAppDTO", lease == null ? null : LeaseApi.view(r.s, lease, J.str(r.user(), "id")),
                "brokerFollowAppList", J.arr(follows), "houseBrowseRecord", J.arr(houses), "clientCustomerSource", J.str(c, "clientCustomerSource")));
    }

    static Reply saveBrokerCustomer(Req r) throws ApiError {
        String me = r.userId();
        JsonObject c = r.has("id") ? own(r, r.str("id")) : J.obj("brokerId", me, "clientCustomerSource", "1");
        for (String k : FIELDS) if (r.params.has(k)) c.addProperty(k, r.str(k));
        if (r.params.has("businessIDList")) c.add("businessIDList", J.strArr(J.strs(r.arr("businessIDList"))));
        if (!J.has(c, "customerName") || !J.has(c, "phoneNumber")) throw ApiError.fail("请填写客户姓名和电话");
        r.s.put("brokerCustomers", c);
        return Reply.ok(J.obj("id", J.str(c, "id")));
    }

    static Reply removeBrokerCustomer(Req r) throws ApiError {
        r.s.remove("brokerCustomers", J.str(own(r, r.str("id")), "id"));
        return Reply.ok("删除成功");
    }

    /** Gives a customer that was shared to me back: it leaves my list and the sharer is told. */
    static Reply returnCustomer(Req r) throws ApiError {
        JsonObject c = own(r, r.str("brokerCustomerId"));
        if (!"2".equals(J.str(c, "clientCustomerSource"))) throw ApiError.fail("只能退还分享来的客户");
        JsonObject share = r.s.get("customerShares", J.str(c, "sharedFrom"));
        if (share != null) {
            share.addProperty("acceptStatus", "5");
            r.s.notify(J.str(share, "shareBrokerId"), "2", "客户退还", NewsApi.nameOf(r.s, J.str(c, "brokerId")) + "退还了客户" + J.str(c, "customerName"), null);
        }
        r.s.remove("brokerCustomers", J.str(c, "id"));
        return Reply.ok(J.obj("id", J.str(c, "id")));
    }

    // ---- sharing

    static Reply shareRecord(Req r) throws ApiError {
        own(r, r.str("sourceBrokerCustomer"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sh : r.s.all("customerShares")) {
            if (!J.str(sh, "sourceBrokerCustomer").equals(r.str("sourceBrokerCustomer"))) continue;
            JsonObject v = r.s.names(sh.deepCopy());
            JsonObject b = r.s.get("brokers", J.str(sh, "acceptBrokerId"));
            JsonObject c = r.s.get("customers", J.str(sh, "acceptBrokerId"));
            v.addProperty("nickname", NewsApi.nameOf(r.s, J.str(sh, "acceptBrokerId")));
            v.addProperty("headPath", b != null ? J.str(b, "headPath") : c != null ? J.str(c, "headPath") : "");
            out.add(0, v);
        }
        return Reply.list(out);
    }

    /** Whether the accepting broker already has a customer with this phone. */
    static Reply haveCustomer(Req r) {
        for (JsonObject c : mine(r.s, r.str("acceptBrokerId"))) if (J.str(c, "phoneNumber").equals(r.str("phoneNumber"))) return Reply.ok(true);
        return Reply.ok(false);
    }

    static Reply shareBrokerCustomer(Req r) throws ApiError {
        String me = r.userId("shareBrokerId");
        JsonObject c = own(r, r.str("sourceBrokerCustomer"));
        String to = r.str("acceptBrokerId");
        if (to.isEmpty() || to.equals(me)) throw ApiError.fail("请选择要分享的经纪人");
        JsonObject pending = share(r.s, J.str(c, "id"), me, to);
        if (pending != null && "1".equals(J.str(pending, "acceptStatus"))) throw ApiError.fail("已分享，等待对方确认");
        JsonObject sh = r.s.put("customerShares", J.obj("sourceBrokerCustomer", J.str(c, "id"), "shareBrokerId", me, "acceptBrokerId", to,
                "shareDescription", r.str("shareDescription"), "clientCustomerSource", r.str("clientCustomerSource"),
                "phoneNumber", J.str(c, "phoneNumber"), "exist", "true".equals(r.str("exist")), "acceptStatus", "1", "shareTime", J.now()));
        r.s.notify(to, "1", "客户分享", NewsApi.nameOf(r.s, me) + "向您分享了客户" + J.str(c, "customerName"),
                J.obj("sourceBrokerCustomer", J.str(c, "id"), "shareBrokerId", me, "acceptBrokerId", to, "exist", "true".equals(r.str("exist")),
                        "phoneNumber", J.str(c, "phoneNumber"), "newBrokerCustomer", "", "shareId", J.str(sh, "id")));
        return Reply.ok(J.obj("id", J.str(sh, "id")));
    }

    static Reply revokeShare(Req r) throws ApiError {
        JsonObject sh = share(r.s, r.str("sourceBrokerCustomer"), r.userId("shareBrokerId"), r.str("acceptBrokerId"));
        if (sh == null || !"1".equals(J.str(sh, "acceptStatus"))) throw ApiError.fail("没有待接受的分享");
        sh.addProperty("acceptStatus", "4");
        for (JsonObject n : r.s.all("notices")) {
            JsonObject about = n.getAsJsonObject("shareBrokerCustomer");
            if ("1".equals(J.str(n, "notificationType")) && about != null && J.str(sh, "id").equals(J.str(about, "shareId"))) {
                r.s.remove("notices", J.str(n, "id"));
            }
        }
        return Reply.ok(J.obj("id", J.str(sh, "id")));
    }

    /** Brokers of the city and business district ranked by type (1 deals, 2 viewings, 3 cooperations). */
    static Reply systemChoseBroker(Req r) {
        return Reply.list(r.page(HouseApi.rankBrokers(r.s, r.str("cityId"), r.str("businessId"), r.str("type", "1"))));
    }

    /** The latest share of a customer from one broker to another, or null. */
    static JsonObject share(Store s, String source, String from, String to) {
        JsonObject found = null;
        for (JsonObject sh : s.all("customerShares")) {
            if (J.str(sh, "sourceBrokerCustomer").equals(source) && J.str(sh, "shareBrokerId").equals(from) && J.str(sh, "acceptBrokerId").equals(to)) found = sh;
        }
        return found;
    }

    /** Copies the shared customer into the acceptor's customers (unless one with that phone is there). */
    static void acceptShare(Store s, JsonObject sh) {
        JsonObject src = s.get("brokerCustomers", J.str(sh, "sourceBrokerCustomer"));
        if (src == null) return;
        for (JsonObject c : mine(s, J.str(sh, "acceptBrokerId"))) {
            if (J.str(c, "phoneNumber").equals(J.str(src, "phoneNumber"))) {
                sh.addProperty("newBrokerCustomer", J.str(c, "id"));
                return;
            }
        }
        JsonObject copy = src.deepCopy();
        for (String k : new String[]{"id", "createTime", "lastFollowTime"}) copy.remove(k);
        copy.addProperty("brokerId", J.str(sh, "acceptBrokerId"));
        copy.addProperty("clientCustomerSource", "2");
        copy.addProperty("shareName", NewsApi.nameOf(s, J.str(sh, "shareBrokerId")));
        copy.addProperty("sharedFrom", J.str(sh, "id"));
        sh.addProperty("newBrokerCustomer", J.str(s.put("brokerCustomers", copy), "id"));
    }

    // ---- follow-ups

    static Reply findBrokerFollowAppList(Req r) throws ApiError {
        JsonObject u = r.user("brokerId");
        String kw = r.str("houseName").trim();
        r.s.searched("3", u, kw);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : r.s.all("brokerFollows")) {
            if (!J.str(f, "brokerId").equals(J.str(u, "id"))) continue;
            if (r.has("brokerCustomerId") && !r.str("brokerCustomerId").equals(J.str(f, "brokerCustomerId"))) continue;
            JsonObject v = followView(r.s, f, "");
            if (!kw.isEmpty() && !J.str(v, "houseName").contains(kw)) continue;
            if (r.has("cityId") && !J.str(f, "cityId").isEmpty() && !r.str("cityId").equals(J.str(f, "cityId"))) continue;
            out.add(v);
        }
        out.sort((a, b) -> (J.str(b, "followCreateTime") + J.str(b, "createTime")).compareTo(J.str(a, "followCreateTime") + J.str(a, "createTime")));
        return Reply.list(r.page(out));
    }

    /** Saves a follow-up of my customer; the customer's own account is invited to rate it. */
    static Reply saveBrokerFollow(Req r) throws ApiError {
        String me = r.userId("brokerId");
        JsonObject c = own(r, r.str("brokerCustomerId"));
        List<String> houses = J.strs(r.arr("houseId"));
        if (houses.isEmpty() && r.has("houseId")) houses.add(r.str("houseId"));
        JsonObject first = houses.isEmpty() ? null : r.s.get("houses", houses.get(0));
        JsonObject f = r.s.put("brokerFollows", J.obj("brokerId", me, "brokerCustomerId", J.str(c, "id"), "houseIds", J.strArr(houses),
                "cityId", first == null ? J.str(c, "cityId") : J.str(first, "cityId"), "followCreateTime", r.str("followCreateTime", J.now().substring(0, 10)),
                "mode", r.str("mode"), "description", r.str("description"), "followPhotoList", J.strArr(J.strs(r.arr("followPhotoList")))));
        c.addProperty("lastFollowTime", J.str(f, "followCreateTime"));
        JsonObject account = r.s.customerByPhone(J.str(c, "phoneNumber"));
        if (account != null && !J.str(account, "id").equals(me)) {
            r.s.notify(J.str(account, "id"), "4", "邀请您评价", NewsApi.nameOf(r.s, me) + "为您提供了" + r.s.label("follow_mode", r.str("mode")) + "服务，请评价",
                    J.obj("brokerId", me, "brokerFollowId", J.str(f, "id"), "houseId", houses.isEmpty() ? "" : houses.get(0), "scoreType", "2",
                            "lookInfo", J.str(followView(r.s, f, ""), "houseName")));
        }
        return Reply.ok(J.obj("id", J.str(f, "id")));
    }

    // ---- ratings

    /** The rating items: evaluateSets (broker, type 1) and evaluateSetList (follow-up, type 2). */
    static Reply evaluateSetAppByType(Req r) {
        return Reply.ok(J.obj("evaluateSets", J.arr(items(r.s, "1", null)), "evaluateSetList", J.arr(items(r.s, "2", null))));
    }

    /** My saved ratings for brokerId and the follow-up or lease: brokerMap (type 1) and followMap (type 2). */
    static Reply evaluateSetAppById(Req r) throws ApiError {
        String me = r.userId();
        JsonObject broker = evaluation(r.s, me, r.str("brokerId"), r.str("followId"), r.str("houseLeaseId"), "1");
        JsonObject follow = evaluation(r.s, me, r.str("brokerId"), r.str("followId"), "", "2");
        return Reply.ok(J.obj("brokerMap", J.arr(items(r.s, "1", broker)), "followMap", J.arr(follow == null ? new ArrayList<>() : items(r.s, "2", follow))));
    }

    /** {"AA":[{brokerId, followId, houseId, houseLeaseId, type, content, evaluateProjects[{evaluateSetId, fraction}]}]} */
    static Reply evaluateSetAppByTypeSave(Req r) throws ApiError {
        String me = r.userId();
        List<JsonObject> items = J.objs(r.arr("AA"));
        if (items.isEmpty()) throw ApiError.fail("没有评价内容");
        for (JsonObject e : items) {
            if (evaluation(r.s, me, J.str(e, "brokerId"), J.str(e, "followId"), J.str(e, "houseLeaseId"), J.str(e, "type")) != null) {
                throw ApiError.fail("您已评价过");
            }
        }
        for (JsonObject e : items) {
            JsonObject rec = e.deepCopy();
            rec.addProperty("userId", me);
            rec.addProperty("type", J.str(e, "type"));
            r.s.put("evaluations", rec);
        }
        return Reply.ok(null);
    }

    static JsonObject evaluation(Store s, String userId, String brokerId, String followId, String leaseId, String type) {
        for (JsonObject e : s.all("evaluations")) {
            if (J.str(e, "userId").equals(userId) && J.str(e, "brokerId").equals(brokerId) && J.str(e, "followId").equals(followId)
                    && J.str(e, "houseLeaseId").equals(leaseId) && J.str(e, "type").equals(type)) return e;
        }
        return null;
    }

    /** Seed rating items of a type; with a saved rating, each carries its fraction and the rating's content. */
    private static List<JsonObject> items(Store s, String type, JsonObject saved) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : J.objs(s.seedArr("evaluateSets"))) {
            if (!type.equals(J.str(it, "type"))) continue;
            JsonObject o = it.deepCopy();
            o.addProperty("fraction", "");
            if (saved != null) {
                for (JsonObject p : J.objs(J.arr(saved, "evaluateProjects"))) {
                    if (J.str(p, "evaluateSetId").equals(J.str(it, "id"))) o.addProperty("fraction", J.str(p, "fraction"));
                }
                o.addProperty("content", J.str(saved, "content"));
            }
            out.add(o);
        }
        return out;
    }

    // ---- helpers

    static List<JsonObject> mine(Store s, String brokerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.all("brokerCustomers")) if (J.str(c, "brokerId").equals(brokerId)) out.add(0, c);
        return out;
    }

    private static JsonObject own(Req r, String id) throws ApiError {
        JsonObject c = r.s.need("brokerCustomers", id, "客户不存在");
        if (!J.str(c, "brokerId").equals(r.userId("brokerId", "shareBrokerId"))) throw ApiError.fail("客户不存在");
        return c;
    }

    /** The customer as CustomerBean; clientCustomerId is the app account with the same phone, if any. */
    static JsonObject view(Store s, JsonObject c) {
        JsonObject v = s.names(c.deepCopy());
        List<String> names = new ArrayList<>();
        for (String b : J.strs(J.arr(c, "businessIDList"))) {
            JsonObject bz = s.business(b);
            if (bz != null) names.add(J.str(bz, "businessName"));
        }
        v.addProperty("targetArea", String.join("、", names));
        v.add("targetAreaIDList", J.strArr(J.strs(J.arr(c, "businessIDList"))));
        for (String k : new String[]{"one", "two"}) {
            JsonObject com = s.community(J.str(c, k + "CommunityId"));
            v.addProperty(k + "CommunityName", com == null ? "" : J.str(com, "housingEstate"));
        }
        List<String> towards = new ArrayList<>();
        for (String t : J.str(c, "towards").split(",")) if (!t.isEmpty()) towards.add(s.label("toward", t));
        v.addProperty("towardsName", String.join("、", towards));
        v.addProperty("customerDateBirth", J.str(c, "birthday"));
        int looks = 0;
        for (JsonObject f : s.all("brokerFollows")) if (J.str(f, "brokerCustomerId").equals(J.str(c, "id"))) looks++;
        v.addProperty("lookCount", String.valueOf(looks));
        JsonObject account = s.customerByPhone(J.str(c, "phoneNumber"));
        v.addProperty("clientCustomerId", account == null ? "" : J.str(account, "id"));
        v.addProperty("clientCustomerPhone", J.str(c, "phoneNumber"));
        v.addProperty("realNameStatus", account == null ? "2" : J.str(account, "realNameStatus"));
        v.addProperty("clientCustomerIdCardOneUUID", account == null ? "" : J.str(account, "customerIdCardOneUUID"));
        v.addProperty("clientCustomerIdCardTwoUUID", account == null ? "" : J.str(account, "customerIdCardTwoUUID"));
        return v;
    }

    /** The follow-up as FollowBean; evaluateType "1" once the customer rated it. */
    private static JsonObject followView(Store s, JsonObject f, String account) {
        JsonObject v = s.names(f.deepCopy());
        List<String> houses = new ArrayList<>();
        for (String id : J.strs(J.arr(f, "houseIds"))) {
            JsonObject h = s.get("houses", id);
            if (h != null) houses.add(J.str(h, "housingName"));
        }
        JsonObject c = s.get("brokerCustomers", J.str(f, "brokerCustomerId"));
        JsonObject rater = account.isEmpty() && c != null ? s.customerByPhone(J.str(c, "phoneNumber")) : s.get("customers", account);
        v.addProperty("houseName", String.join("、", houses));
        v.addProperty("brokerName", NewsApi.nameOf(s, J.str(f, "brokerId")));
        v.addProperty("clientCustomerName", c == null ? "" : J.str(c, "customerName"));
        v.addProperty("typeName", J.str(v, "modeName"));
        v.addProperty("evaluateType", rater != null && evaluation(s, J.str(rater, "id"), J.str(f, "brokerId"), J.str(f, "id"), "", "2") != null ? "1" : "2");
        v.add("fileUuid", J.arr(f, "followPhotoList"));
        return v;
    }
}

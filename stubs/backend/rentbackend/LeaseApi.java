// Replacement for the app's backend: leases (draft, e-sign flow, move-in, renewal, termination), receipts and fee orders.
package rentbackend;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * editStatus: 10 draft, 20 signing (expires 24 h after the flow starts), 50 fees to pay, 60 move-in
 * to confirm (71 tenant confirmed, 72 landlord confirmed), 80 in force. status: 1 open, 0 closed
 * (signing expired), 2 terminated. Party A is the owner (ownerCustomerId), party B the tenant
 * (clientCustomerId). A sign flow ("signFlows") names its signers; its page is served by WebPages.
 */
final class LeaseApi {
    private static final String[] FIELDS = {"cityId", "houseId", "leaseTermType", "leaseTermPrice", "rentalDeposit", "leaseTerm",
            "leaseTermStart", "leaseTermEnd", "intermediaryPrice", "servicePrice", "intermediaryPricePaymentMethod", "ownerCustomerPay",
            "clientCustomerPay", "specialAgreement", "terminateContractCause", "depositRefundType", "depositRefundMoney", "rentRefundType",
            "rentRefundMoney"};
    private static final String[] CANCEL_FIELDS = {"terminateContractCause", "ownerDoubleDeposit", "ownerDamages", "clientAllDeposit",
            "clientPartDeposit", "clientDeposit", "clientDamages", "arrearsDate", "otherReasons", "aloneDamages", "terminateContractOptions"};
    private static final long DAY = 24L * 3600 * 1000;

    private LeaseApi() {
    }

    static void register(Map<String, Backend.Route> r) {
        r.put("findHouseLeaseById", LeaseApi::findHouseLeaseById);
        r.put("saveHouseLeaseOne", LeaseApi::saveHouseLeaseOne);
        r.put("saveHouseLeaseTwoOwnerCustomer", LeaseApi::saveHouseLeaseTwoOwnerCustomer);
        r.put("saveHouseLeaseTwoClientCustomer", LeaseApi::saveHouseLeaseTwoClientCustomer);
        r.put("saveHouseLeaseThree", LeaseApi::saveHouseLeaseThree);
        r.put("createSignFlow", LeaseApi::createSignFlow);
        r.put("createContinueSignFlow", LeaseApi::createSignFlow);
        r.put("getSignFlowUrlByHouseLeaseId", LeaseApi::getSignFlowUrlByHouseLeaseId);
        r.put("getSignFlowDownloadUrl", LeaseApi::getSignFlowDownloadUrl);
        r.put("getSignFlowShowUrlByFlowId", LeaseApi::getSignFlowShowUrlByFlowId);
        r.put("updateStatus", LeaseApi::updateStatus);
        r.put("createCancelSignFlow", LeaseApi::createCancelSignFlow);
        r.put("createAloneCancelSignFlow", LeaseApi::createCancelSignFlow);
        r.put("findJieYueById", LeaseApi::findJieYueById);
        r.put("receipt_page", LeaseApi::receiptPage);
        r.put("createRentDeposit", LeaseApi::createRentDeposit);
        r.put("createLeaseOrder", LeaseApi::createOrder);
        r.put("createContractCostOrder", LeaseApi::createOrder);
    }

    /** With id: {houseLeaseDetailAppDTO, relationLeaseDetailAppDTO}; without (LeaseActivity): my leases, newest first, paged. */
    static Reply findHouseLeaseById(Req r) throws ApiError {
        String me = r.userId();
        if (!r.has("id")) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject l : r.s.all("leases")) if (isParty(l, me)) mine.add(0, l);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : r.page(mine)) out.add(view(r.s, l, me));
            return Reply.list(out);
        }
        JsonObject l = party(r, r.str("id"));
        JsonObject rel = r.s.get("leases", J.str(l, "relationLeaseId"));
        return Reply.ok(J.obj("houseLeaseDetailAppDTO", view(r.s, l, me), "relationLeaseDetailAppDTO", rel == null ? null : view(r.s, rel, me)));
    }

    /** type 1 new (or an edit of draft id), type 2 renewal / 3 termination draft of lease id. */
    static Reply saveHouseLeaseOne(Req r) throws ApiError {
        JsonObject u = r.user();
        String type = r.str("type");
        JsonObject l;
        if (("2".equals(type) || "3".equals(type)) && r.has("id")) {
            JsonObject old = party(r, r.str("id"));
            if (!"80".equals(J.str(old, "editStatus")) || !"1".equals(J.str(old, "status"))) throw ApiError.fail("只有生效中的租约可以续约");
            l = J.obj("type", type, "relationLeaseId", J.str(old, "id"));
            for (String k : new String[]{"cityId", "houseId", "rentalDeposit", "ownerCustomerId", "ownerCustomerName", "ownerCustomerPhone",
                    "ownerCustomerAddress", "clientCustomerId", "clientCustomerName", "clientCustomerPhone", "clientCustomerAddress",
                    "clientCustomerIdCardOneUUID", "clientCustomerIdCardTwoUUID"}) l.addProperty(k, J.str(old, k));
            start(l, u);
            old.addProperty("relationLeaseId", J.str(r.s.put("leases", l), "id"));
        } else if (r.has("id")) {
            l = draft(r);
        } else {
            JsonObject h = r.s.need("houses", r.str("houseId"), "请选择房源");
            l = J.obj("type", "1", "cityId", J.str(h, "cityId"), "ownerCustomerId", J.str(h, "ownerCustomerId"),
                    "ownerCustomerName", J.str(h, "ownerCustomerName"), "ownerCustomerPhone", J.str(h, "ownerCustomerPhone"));
            start(l, u);
            r.s.put("leases", l);
        }
        for (String k : FIELDS) if (r.has(k)) l.addProperty(k, r.str(k));
        if (!J.has(l, "houseId") || r.s.get("houses", J.str(l, "houseId")) == null) throw ApiError.fail("请选择房源");
        return Reply.ok(view(r.s, l, J.str(u, "id")));
    }

    static Reply saveHouseLeaseTwoOwnerCustomer(Req r) throws ApiError {
        JsonObject l = draft(r);
        String phone = r.str("ownerCustomerPhone", J.str(l, "ownerCustomerPhone"));
        if (phone.isEmpty()) throw ApiError.fail("请填写业主电话");
        String name = r.str("ownerCustomerName", J.str(l, "ownerCustomerName"));
        l.addProperty("ownerCustomerId", J.str(r.s.customerForPhone(phone, name), "id"));
        l.addProperty("ownerCustomerName", name);
        l.addProperty("ownerCustomerPhone", phone);
        l.addProperty("ownerCustomerAddress", r.str("ownerCustomerAddress"));
        return Reply.ok(J.str(l, "id"));
    }

    /** The tenant picked from my customers; the lease is bound to the app account behind the phone. */
    static Reply saveHouseLeaseTwoClientCustomer(Req r) throws ApiError {
        JsonObject l = draft(r);
        JsonObject picked = r.s.get("brokerCustomers", r.str("clientCustomerId"));
        JsonObject account = r.s.get("customers", r.str("clientCustomerId"));
        String phone = r.str("clientCustomerPhone", picked != null ? J.str(picked, "phoneNumber") : J.str(account, "phoneNumber"));
        if (phone.isEmpty()) throw ApiError.fail("请填写租客电话");
        String name = r.str("clientCustomerName", picked != null ? J.str(picked, "customerName") : "");
        String id = J.str(r.s.customerForPhone(phone, name), "id");
        if (id.equals(J.str(l, "ownerCustomerId"))) throw ApiError.fail("租客不能是业主本人");
        l.addProperty("clientCustomerId", id);
        l.addProperty("clientCustomerName", name);
        l.addProperty("clientCustomerPhone", phone);
        l.addProperty("clientCustomerAddress", r.str("clientCustomerAddress"));
        return Reply.ok(J.str(l, "id"));
    }

    static Reply saveHouseLeaseThree(Req r) throws ApiError {
        JsonObject l = draft(r);
        for (String k : new String[]{"clientCustomerIdCardOneUUID", "clientCustomerIdCardTwoUUID", "clientCustomerPhone"}) {
            if (r.has(k)) l.addProperty(k, r.str(k));
        }
        l.add("otherFileUUIDList", J.strArr(J.strs(r.arr("otherFileUUIDList"))));
        return Reply.ok(J.str(l, "id"));
    }

    /** Starts (or reopens) the signing of a lease and answers the signing page's URL for the caller. */
    static Reply createSignFlow(Req r) throws ApiError {
        JsonObject l = party(r, r.str("leaseId"));
        if (!J.has(l, "ownerCustomerId") || !J.has(l, "clientCustomerId")) throw ApiError.fail("请先完善业主和租客信息");
        if (!J.has(l, "signFlowId")) {
            if (!"10".equals(J.str(l, "editStatus"))) throw ApiError.fail("租约状态不能签约");
            JsonObject f = flow(r.s, "lease", J.str(l, "id"), J.str(l, "ownerCustomerId"), J.str(l, "clientCustomerId"));
            l.addProperty("signFlowId", J.str(f, "id"));
            l.addProperty("editStatus", "20");
            l.addProperty("expirationTime", J.time(System.currentTimeMillis() + DAY));
            tellParties(r.s, l, "租约待签署", "租约合同已生成，请在24小时内完成签署");
        }
        return Reply.ok(signUrl(r, J.str(l, "signFlowId")));
    }

    static Reply getSignFlowUrlByHouseLeaseId(Req r) throws ApiError {
        JsonObject l = party(r, r.str("leaseId"));
        if (!J.has(l, "signFlowId")) throw ApiError.fail("合同尚未生成");
        return Reply.ok(signUrl(r, J.str(l, "signFlowId")));
    }

    /** The contract page of a lease, or of a termination when leaseId is a jieYueId. */
    static Reply getSignFlowDownloadUrl(Req r) throws ApiError {
        JsonObject j = r.s.get("jieyues", r.str("leaseId"));
        if (j != null) {
            party(r, J.str(j, "houseLeaseId"));
            return Reply.ok(signUrl(r, J.str(j, "signFlowId")));
        }
        return getSignFlowUrlByHouseLeaseId(r);
    }

    static Reply getSignFlowShowUrlByFlowId(Req r) throws ApiError {
        JsonObject f = r.s.need("signFlows", r.str("flowId"), "合同不存在");
        String me = r.userId();
        if (!J.strs(J.arr(f, "viewers")).contains(me)) throw ApiError.fail("合同不存在");
        return Reply.ok(signUrl(r, J.str(f, "id")));
    }

    /** Move-in: the tenant confirms moving in, the landlord the rent received; both done puts the lease in force. */
    static Reply updateStatus(Req r) throws ApiError {
        JsonObject l = party(r, r.str("id"));
        boolean tenant = r.userId().equals(J.str(l, "clientCustomerId"));
        String st = J.str(l, "editStatus"), next;
        if ("60".equals(st)) next = tenant ? "71" : "72";
        else if ("71".equals(st) && !tenant || "72".equals(st) && tenant) next = "80";
        else throw ApiError.fail("当前状态无需确认");
        l.addProperty("editStatus", next);
        if ("80".equals(next)) inForce(r.s, l);
        return Reply.ok(next);
    }

    /** Negotiated (createCancelSignFlow, both sign) or unilateral (createAloneCancelSignFlow, the caller signs) termination. */
    static Reply createCancelSignFlow(Req r) throws ApiError {
        JsonObject l = party(r, r.str("houseLeaseId"));
        if (!"80".equals(J.str(l, "editStatus")) || !"1".equals(J.str(l, "status"))) throw ApiError.fail("租约未生效，不能解约");
        if (J.has(l, "jieYueId")) throw ApiError.fail("已发起解约");
        JsonObject u = r.user();
        boolean alone = r.has("aloneDamages") || r.has("terminateContractOptions");
        boolean ownerAsks = J.str(u, "id").equals(J.str(l, "ownerCustomerId"));
        JsonObject j = J.obj("houseLeaseId", J.str(l, "id"), "contractType", alone ? "1" : "2", "personA", J.str(l, "ownerCustomerName"),
                "personB", J.str(l, "clientCustomerName"), "contractCreateBy", Store.displayName(u), "contractCreateTime", J.now(),
                "signStatusPersonA", alone && !ownerAsks ? "3" : "1", "signStatusPersonB", alone && ownerAsks ? "3" : "1",
                "terminateContractOptions", "");
        for (String k : CANCEL_FIELDS) if (r.has(k)) j.addProperty(k, r.str(k));
        r.s.put("jieyues", j);
        JsonObject f = alone ? flow(r.s, "jieyue", J.str(j, "id"), J.str(u, "id"))
                : flow(r.s, "jieyue", J.str(j, "id"), J.str(l, "ownerCustomerId"), J.str(l, "clientCustomerId"));
        viewers(f, J.str(l, "ownerCustomerId"), J.str(l, "clientCustomerId"));
        j.addProperty("signFlowId", J.str(f, "id"));
        l.addProperty("jieYueId", J.str(j, "id"));
        l.addProperty("contractType", J.str(j, "contractType"));
        tellParties(r.s, l, "解约申请", Store.displayName(u) + "发起了" + (alone ? "单方" : "协商") + "解约，请查看解约协议");
        return Reply.ok(signUrl(r, J.str(f, "id")));
    }

    static Reply findJieYueById(Req r) throws ApiError {
        JsonObject j = r.s.need("jieyues", r.str("id"), "解约信息不存在");
        JsonObject l = party(r, J.str(j, "houseLeaseId"));
        JsonObject v = r.s.names(j.deepCopy());
        v.addProperty("loginContractor", r.userId().equals(J.str(l, "ownerCustomerId")) ? "1" : "2");
        return Reply.ok(v);
    }

    // ---- receipts

    /** Receipts of lease id, or of every lease I am a party of. */
    static Reply receiptPage(Req r) throws ApiError {
        String me = r.userId();
        if (r.has("id")) party(r, r.str("id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rc : r.s.all("receipts")) {
            JsonObject l = r.s.get("leases", J.str(rc, "houseLeaseId"));
            if (l == null || (r.has("id") ? !r.str("id").equals(J.str(l, "id")) : !isParty(l, me))) continue;
            out.add(0, r.s.names(rc.deepCopy()));
        }
        return Reply.list(r.page(out));
    }

    /** A rent (4) or deposit (5) receipt issued by the caller for the lease; an unsigned one of that type is reopened. */
    static Reply createRentDeposit(Req r) throws ApiError {
        JsonObject l = party(r, r.str("houseLease"));
        String type = r.str("type");
        if (!"4".equals(type) && !"5".equals(type)) throw ApiError.fail("收据类型不正确");
        if (J.num(J.str(l, "editStatus")) < 50) throw ApiError.fail("租约签署完成后才能开收据");
        for (JsonObject rc : r.s.all("receipts")) {
            if (J.str(rc, "houseLeaseId").equals(J.str(l, "id")) && type.equals(J.str(rc, "receiptType")) && "1".equals(J.str(rc, "state"))) {
                return Reply.ok(signUrl(r, J.str(rc, "signFlowId")));
            }
        }
        JsonObject u = r.user();
        JsonObject h = r.s.get("houses", J.str(l, "houseId"));
        JsonObject rc = r.s.put("receipts", J.obj("houseLeaseId", J.str(l, "id"), "receiptType", type, "state", "1",
                "contractIdentificationName", (h == null ? "" : J.str(h, "housingName")) + " 租约" + J.str(l, "id"),
                "amount", J.str(l, "4".equals(type) ? "leaseTermPrice" : "rentalDeposit"), "createBy", J.str(u, "id"), "createByName", Store.displayName(u)));
        JsonObject f = flow(r.s, "receipt", J.str(rc, "id"), J.str(u, "id"));
        viewers(f, J.str(l, "ownerCustomerId"), J.str(l, "clientCustomerId"));
        rc.addProperty("signFlowId", J.str(f, "id"));
        for (String p : new String[]{J.str(l, "ownerCustomerId"), J.str(l, "clientCustomerId")}) {
            if (!p.equals(J.str(u, "id"))) {
                r.s.notify(p, "3", "收据通知", Store.displayName(u) + "开具了" + r.s.label("receipt_type", type), J.obj("houseLeaseId", J.str(l, "id")));
            }
        }
        return Reply.ok(signUrl(r, J.str(f, "id")));
    }

    // ---- fee orders (the pay services are not part of this backend; orders stay unpaid)

    /** payType 1: WeChat pay parameters in result; otherwise the Alipay order string as result. */
    static Reply createOrder(Req r) throws ApiError {
        JsonObject l = party(r, r.str("leaseId"));
        String me = r.userId();
        if (!"50".equals(J.str(l, "editStatus"))) throw ApiError.fail("当前租约无需支付");
        boolean contract = "2".equals(J.str(l, "type"));
        double amount = J.num(J.str(l, contract ? "servicePrice" : me.equals(J.str(l, "clientCustomerId")) ? "clientCustomerPay" : "ownerCustomerPay"));
        boolean deposit = !contract && "1".equals(J.str(l, "rentalDepositType")) && me.equals(J.str(l, "clientCustomerId"))
                && (amount <= 0 || paid(r.s, l, me, false));
        if (deposit) amount = J.num(J.str(l, "rentalDeposit"));
        if (amount <= 0) throw ApiError.fail("无需支付");
        JsonObject o = r.s.put("orders", J.obj("leaseId", J.str(l, "id"), "userId", me, "payType", r.str("payType"),
                "kind", deposit ? "deposit" : contract ? "contract" : "lease", "amount", J.money(amount), "status", "1"));
        String no = "RO" + J.str(o, "id");
        o.addProperty("orderNo", no);
        if ("1".equals(r.str("payType"))) {
            String ts = String.valueOf(System.currentTimeMillis() / 1000), nonce = LoginApi.sha1(no + ts).substring(0, 16);
            // Here the prepayid is the order number prefixed with "wx", the appid and partnerid
            // are fixed text, and the sign comes from LoginApi.sha1. WeChat Pay's app payment
            // instead expects a prepayid returned by its unified-order service and a sign computed
            // with the merchant's key.
            return Reply.ok(J.obj("appid", "wx-rentbackend", "partnerid", "rentbackend", "prepayid", "wx" + no, "noncestr", nonce,
                    "timestamp", ts, "package", "Sign=WXPay", "sign", LoginApi.sha1(no + nonce + ts).toUpperCase(), "orderNo", no));
        }
        String biz = J.obj("out_trade_no", no, "total_amount", J.money(amount), "subject", deposit ? "押金" : contract ? "合同费" : "中介费").toString();
        // The app_id here is fixed text and the string names no sign_type. Alipay's app payment
        // order strings carry a registered app_id, a sign_type and a signature made with the
        // merchant's private key.
        String info = "app_id=rentbackend&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                + "&timestamp=" + URLEncoder.encode(J.now(), StandardCharsets.UTF_8);
        return Reply.ok(info + "&sign=" + LoginApi.sha1(info));
    }

    // ---- signing (used by the signing page)

    /** Records the signature of a pending signer and applies it to the lease, termination or receipt. */
    static void sign(Store s, JsonObject f, String userId) throws ApiError {
        if (!pending(f).contains(userId)) throw ApiError.fail("您无需签署或已签署");
        JsonObject signed = f.getAsJsonObject("signed");
        signed.addProperty(userId, J.now());
        boolean done = pending(f).isEmpty();
        String kind = J.str(f, "kind");
        if ("lease".equals(kind)) {
            JsonObject l = s.get("leases", J.str(f, "targetId"));
            if (expired(l)) throw ApiError.fail("租约已超时关闭");
            if (done) {
                l.addProperty("dealTime", J.now());
                boolean fees = J.num(J.str(l, "2".equals(J.str(l, "type")) ? "servicePrice" : "clientCustomerPay")) > 0
                        || !"2".equals(J.str(l, "type")) && J.num(J.str(l, "ownerCustomerPay")) > 0;
                l.addProperty("editStatus", fees ? "50" : "2".equals(J.str(l, "type")) ? "80" : "60");
                if ("80".equals(J.str(l, "editStatus"))) inForce(s, l);
                JsonObject h = s.get("houses", J.str(l, "houseId"));
                if (h != null && "1".equals(J.str(l, "type"))) h.addProperty("housingCondition", "50");
                tellParties(s, l, "租约已签署", "双方已完成签署" + (fees ? "，请按约定支付费用" : ""));
            }
        } else if ("jieyue".equals(kind)) {
            JsonObject j = s.get("jieyues", J.str(f, "targetId"));
            JsonObject l = s.get("leases", J.str(j, "houseLeaseId"));
            String side = userId.equals(J.str(l, "ownerCustomerId")) ? "A" : "B";
            j.addProperty("signStatusPerson" + side, "2");
            j.addProperty("signTimePerson" + side, J.now());
            if (done) {
                l.addProperty("status", "2");
                JsonObject h = s.get("houses", J.str(l, "houseId"));
                if (h != null && "50".equals(J.str(h, "housingCondition"))) h.addProperty("housingCondition", HouseApi.LISTED);
                tellParties(s, l, "租约已解约", "解约协议已签署完成，租约已解除");
            }
        } else if (done) {
            s.get("receipts", J.str(f, "targetId")).addProperty("state", "2");
        }
    }

    static List<String> pending(JsonObject f) {
        List<String> out = new ArrayList<>();
        for (String id : J.strs(J.arr(f, "signers"))) if (!f.getAsJsonObject("signed").has(id)) out.add(id);
        return out;
    }

    /** The lease as LeaseBean for viewer: house details, signature and payment flags, termination details. */
    static JsonObject view(Store s, JsonObject l, String viewer) {
        expired(l);
        JsonObject v = l.deepCopy();
        JsonObject j = s.get("jieyues", J.str(l, "jieYueId"));
        if (j != null) for (String k : CANCEL_FIELDS) if (J.has(j, k)) v.addProperty(k, J.str(j, k));
        s.names(v);
        if (!"1".equals(J.str(l, "status"))) v.addProperty("editAndLeaseStatusName", J.str(v, "statusName"));
        JsonObject h = s.get("houses", J.str(l, "houseId"));
        if (h != null) {
            JsonObject hv = HouseApi.view(s, h, null);
            for (String k : new String[]{"housingName", "houseAddress", "housingEstate", "room", "hall", "houseDeedHomePageUUID",
                    "houseDeedDetailPageUUID", "ownerCustomerIdCardOneUUID", "ownerCustomerIdCardTwoUUID"}) v.addProperty(k, J.str(hv, k));
            v.addProperty("mode", J.str(hv, "rentWay"));
            v.addProperty("titlePageUUID", J.str(hv, "cover"));
        }
        JsonObject f = s.get("signFlows", J.str(l, "signFlowId"));
        JsonObject signed = f == null ? new JsonObject() : f.getAsJsonObject("signed");
        v.addProperty("signStatusPartyA", signed.has(J.str(l, "ownerCustomerId")));
        v.addProperty("signStatusPartyB", signed.has(J.str(l, "clientCustomerId")));
        boolean contract = "2".equals(J.str(l, "type"));
        v.addProperty("clientCustomerOrder", J.num(J.str(l, contract ? "servicePrice" : "clientCustomerPay")) > 0);
        v.addProperty("ownerCustomerOrder", !contract && J.num(J.str(l, "ownerCustomerPay")) > 0);
        // rentalDepositType "1": the tenant pays the deposit through the app once the agency fee is paid.
        boolean deposit = !contract && "1".equals(J.str(l, "rentalDepositType"));
        v.addProperty("clientDepositOrder", deposit);
        v.addProperty("rentalDepositType", deposit ? "1" : "2");
        v.addProperty("clientDepositPayStatus", paid(s, l, J.str(l, "clientCustomerId"), true) ? "2" : "1");
        v.addProperty("rentalDepositPayStatus", J.str(v, "clientDepositPayStatus"));
        v.addProperty("rentalDepositPayStatusName", s.label("pay_status", J.str(v, "rentalDepositPayStatus")));
        v.addProperty("clientPayStatus", paid(s, l, J.str(l, "clientCustomerId"), false) ? "2" : "1");
        v.addProperty("ownerPayStatus", paid(s, l, J.str(l, "ownerCustomerId"), false) ? "2" : "1");
        if (!v.has("otherFileUUIDList")) v.add("otherFileUUIDList", new com.google.gson.JsonArray());
        long left = J.millis(J.str(l, "leaseTermEnd")) - System.currentTimeMillis();
        v.addProperty("leaseTermEndSymbol", left < 0 ? "" : left <= 7 * DAY ? "7" : left <= 30 * DAY ? "30" : "");
        return v;
    }

    // ---- helpers

    private static void start(JsonObject l, JsonObject u) {
        l.addProperty("createBy", J.str(u, "id"));
        l.addProperty("editStatus", "10");
        l.addProperty("status", "1");
    }

    /** A lease I am a party of (owner, tenant or the one who drew it up). */
    private static JsonObject party(Req r, String id) throws ApiError {
        JsonObject l = r.s.need("leases", id, "租约不存在");
        if (!isParty(l, r.userId())) throw ApiError.fail("租约不存在");
        return l;
    }

    private static JsonObject draft(Req r) throws ApiError {
        JsonObject l = party(r, r.str("id"));
        if (!"10".equals(J.str(l, "editStatus"))) throw ApiError.fail("租约已进入签约，不能修改");
        return l;
    }

    static boolean isParty(JsonObject l, String userId) {
        return userId.equals(J.str(l, "createBy")) || userId.equals(J.str(l, "ownerCustomerId")) || userId.equals(J.str(l, "clientCustomerId"));
    }

    private static JsonObject flow(Store s, String kind, String targetId, String... signers) {
        JsonObject f = s.put("signFlows", J.obj("kind", kind, "targetId", targetId, "signers", J.strArr(java.util.Arrays.asList(signers)),
                "signed", new JsonObject()));
        viewers(f, signers);
        return f;
    }

    private static void viewers(JsonObject f, String... ids) {
        List<String> v = J.strs(J.arr(f, "viewers"));
        for (String id : ids) if (!id.isEmpty() && !v.contains(id)) v.add(id);
        f.add("viewers", J.strArr(v));
    }

    static String signUrl(Req r, String flowId) {
        return r.base() + "signFlow?flowId=" + flowId + "&token=" + (r.token == null ? "" : r.token);
    }

    /** Closes a lease whose signing window passed before both signed. */
    private static boolean expired(JsonObject l) {
        if ("20".equals(J.str(l, "editStatus")) && "1".equals(J.str(l, "status"))
                && J.millis(J.str(l, "expirationTime")) > 0 && J.millis(J.str(l, "expirationTime")) < System.currentTimeMillis()) {
            l.addProperty("status", "0");
        }
        return "0".equals(J.str(l, "status"));
    }

    private static boolean paid(Store s, JsonObject l, String userId, boolean deposit) {
        for (JsonObject o : s.all("orders")) {
            if (J.str(o, "leaseId").equals(J.str(l, "id")) && J.str(o, "userId").equals(userId) && "2".equals(J.str(o, "status"))
                    && deposit == "deposit".equals(J.str(o, "kind"))) return true;
        }
        return false;
    }

    /** The lease is in force; a tenant of a broker's house is invited to rate the broker. */
    private static void inForce(Store s, JsonObject l) {
        l.addProperty("status", "1");
        JsonObject h = s.get("houses", J.str(l, "houseId"));
        if (h != null && "1".equals(J.str(h, "createByType")) && "1".equals(J.str(l, "type"))) {
            s.notify(J.str(l, "clientCustomerId"), "4", "邀请您评价经纪人", "您的租约已生效，请为经纪人" + NewsApi.nameOf(s, J.str(h, "createBy")) + "评分",
                    J.obj("brokerId", J.str(h, "createBy"), "houseId", J.str(h, "id"), "houseLeaseId", J.str(l, "id"), "scoreType", "1"));
        }
        tellParties(s, l, "租约已生效", "双方已确认交接，租约正式生效");
    }

    private static void tellParties(Store s, JsonObject l, String title, String content) {
        for (String p : new String[]{J.str(l, "ownerCustomerId"), J.str(l, "clientCustomerId")}) {
            if (!p.isEmpty()) s.notify(p, "5", title, content, J.obj("houseLeaseId", J.str(l, "id")));
        }
    }
}

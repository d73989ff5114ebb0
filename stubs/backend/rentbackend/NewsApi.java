// Replacement for the app's backend: chats (conversations, contacts, messages pushed over CIM) and notices.
package rentbackend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A conversation ("chats") joins two participants (aId/aType, bId/bType); each side may hide it
 * from its list (hidden) or drop the other from its contacts (contactRemoved). The app user is
 * always participant type "2".
 */
final class NewsApi {
    private static final String ME = "2";
    private static long lastMessageMs;

    private NewsApi() {
    }

    static void register(Map<String, Backend.Route> r) {
        r.put("findChatCommunList", NewsApi::findChatCommunList);
        r.put("findChatContactList", NewsApi::findChatContactList);
        r.put("removeChatCommun", NewsApi::removeChatCommun);
        r.put("removeChatCommunAndChatContact", NewsApi::removeChatCommunAndChatContact);
        r.put("getOrCreateChatCommun", NewsApi::getOrCreateChatCommun);
        r.put("indexMess", NewsApi::indexMess);
        r.put("noticeMessageList", NewsApi::noticeMessageList);
        r.put("removeNews", NewsApi::removeNews);
        r.put("statusUpdate", NewsApi::statusUpdate);
        r.put("getShareCustomerNews", NewsApi::getShareCustomerNews);
        r.put("confirmButton", NewsApi::confirmButton);
    }

    // ---- chats

    /** My conversations (not hidden by me), newest first, filtered by the contact's name. */
    static Reply findChatCommunList(Req r) throws ApiError {
        String me = r.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : conversations(r.s, me, "hidden")) {
            JsonObject item = item(r.s, c, me);
            if (J.str(item, "chatContactName").contains(r.str("chatContactName"))) out.add(item);
        }
        out.sort((a, b) -> J.str(b, "createTime").compareTo(J.str(a, "createTime")));
        return Reply.list(out);
    }

    /** Everyone I have a conversation with and did not remove from my contacts. */
    static Reply findChatContactList(Req r) throws ApiError {
        String me = r.userId("currentId");
        List<JsonObject> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject c : conversations(r.s, me, "contactRemoved")) {
            JsonObject item = item(r.s, c, me);
            String key = J.str(item, "chatContactType") + "|" + J.str(item, "chatContactBy");
            if (seen.contains(key) || !J.str(item, "chatContactName").contains(r.str("chatContactName"))) continue;
            seen.add(key);
            out.add(item);
        }
        return Reply.list(out);
    }

    static Reply removeChatCommun(Req r) throws ApiError {
        mark(mineChat(r), r.userId(), "hidden");
        return Reply.ok("删除成功");
    }

    static Reply removeChatCommunAndChatContact(Req r) throws ApiError {
        JsonObject c = mineChat(r);
        mark(c, r.userId(), "hidden");
        mark(c, r.userId(), "contactRemoved");
        return Reply.ok("删除成功");
    }

    /** The conversation with chatContactBy/chatContactType (created when checkChatCommun is not "false") and 20 messages before firstTime. */
    static Reply getOrCreateChatCommun(Req r) throws ApiError {
        String me = r.userId("createBy");
        JsonObject self = r.s.person(ME, me);
        JsonObject other = r.s.person(r.str("chatContactType"), r.str("chatContactBy"));
        if (other == null) throw ApiError.fail("联系人不存在");
        JsonObject c = find(r.s, me, r.str("chatContactBy"), r.str("chatContactType"));
        if (c == null && !"false".equals(r.str("checkChatCommun"))) c = create(r.s, me, r.str("chatContactBy"), r.str("chatContactType"));
        List<JsonObject> msgs = new ArrayList<>();
        if (c != null) {
            unmark(c, me);
            for (JsonObject m : r.s.all("messages")) {
                if (!J.str(m, "chatCommunId").equals(J.str(c, "id"))) continue;
                if (r.has("firstTime") && J.str(m, "createTime").compareTo(r.str("firstTime")) >= 0) continue;
                msgs.add(m);
            }
        }
        List<JsonObject> last = msgs.subList(Math.max(0, msgs.size() - 20), msgs.size());
        return Reply.ok(J.obj("id", c == null ? null : J.str(c, "id"), "createInfo", self, "chatContactInfo", other, "list", J.arr(last)));
    }

    /** Stores a message, pushes it to the receiver's sockets; the service desk answers with a type-4 message, a service user with its phone (type 5). */
    static Reply indexMess(Req r) throws ApiError {
        String me = r.userId("sender");
        String to = r.str("receiver"), toType = r.str("receiverType");
        JsonObject receiver = r.s.person(toType, to);
        if (receiver == null) throw ApiError.fail("联系人不存在");
        if (!r.has("content")) throw ApiError.fail("消息内容不能为空");
        JsonObject c = find(r.s, me, to, toType);
        if (c == null) c = create(r.s, me, to, toType);
        JsonObject sent = message(r.s, c, r.s.person(ME, me), receiver, r.str("messageType", "1"), r.str("content"));
        r.b.cim.push(to, J.obj("type", "message", "id", Long.parseLong(J.str(sent, "id")), "action", "2", "title", "",
                "content", sent.toString(), "sender", me, "receiver", to, "format", "json", "timestamp", System.currentTimeMillis()));
        JsonObject service = r.s.get("services", to);
        JsonObject env = Reply.envelope(sent, null);
        if (service != null && J.has(service, "reply")) {
            String content = J.obj("content", J.str(service, "reply"), "serviceUserId", J.str(service, "serviceUserId"),
                    "phoneNumber", J.str(service, "phoneNumber")).toString();
            env.add("receiveChatContent", message(r.s, c, receiver, r.s.person(ME, me), "4", content));
        } else if (service != null && J.has(service, "phoneNumber")) {
            String content = J.obj("content", "人工客服电话 " + J.str(service, "phoneNumber") + "，点击拨打",
                    "phoneNumber", J.str(service, "phoneNumber")).toString();
            env.add("receiveChatContent", message(r.s, c, receiver, r.s.person(ME, me), "5", content));
        }
        return Reply.json(env);
    }

    // ---- notices

    static Reply noticeMessageList(Req r) throws ApiError {
        String me = r.userId("brokerId");
        String kw = r.str("keyword");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : r.s.all("notices")) {
            if (!J.str(n, "userId").equals(me)) continue;
            if (r.has("symbolValue") && !r.str("symbolValue").equals(J.str(n, "notificationType"))) continue;
            if (!kw.isEmpty() && !(J.str(n, "title") + J.str(n, "content")).contains(kw)) continue;
            out.add(0, view(r.s, n, me));
        }
        return Reply.list(out);
    }

    static Reply removeNews(Req r) throws ApiError {
        r.s.remove("notices", J.str(mineNotice(r), "id"));
        return Reply.ok("删除成功");
    }

    static Reply statusUpdate(Req r) throws ApiError {
        JsonObject n = mineNotice(r);
        n.addProperty("readsStatus", "1".equals(r.str("status", "1")) ? "1" : "2");
        return Reply.ok(J.str(n, "id"));
    }

    /** The text of a customer-share notice: who shares which customer. */
    static Reply getShareCustomerNews(Req r) throws ApiError {
        mineNotice(r);
        JsonObject share = CustomerApi.share(r.s, r.str("sourceBrokerCustomer"), r.str("shareBrokerId"), r.str("acceptBrokerId"));
        if (share == null) throw ApiError.fail("该分享已撤销");
        JsonObject cust = r.s.get("brokerCustomers", r.str("sourceBrokerCustomer"));
        String sharer = nameOf(r.s, r.str("shareBrokerId"));
        return Reply.ok(J.obj("shareName", sharer, "shareDescription", J.str(share, "shareDescription"),
                "systemNews", sharer + "向您分享了客户" + (cust == null ? "" : Store.displayName(J.obj("nickname", J.str(cust, "customerName"),
                        "phoneNumber", J.str(cust, "phoneNumber")))) + "（" + J.str(share, "phoneNumber") + "）"
                        + ("true".equals(r.str("exist")) ? "，您的客户中已有该手机号" : "") + "，是否接受？"));
    }

    /** acceptStatus 2 accepts (the customer is copied into my customers), 3 rejects; the notice is then read. */
    static Reply confirmButton(Req r) throws ApiError {
        JsonObject n = mineNotice(r);
        JsonObject share = CustomerApi.share(r.s, r.str("sourceBrokerCustomer"), r.str("shareBrokerId"), r.str("acceptBrokerId"));
        if (share == null || !"1".equals(J.str(share, "acceptStatus"))) throw ApiError.fail("该分享已处理或已撤销");
        String status = r.str("acceptStatus");
        share.addProperty("acceptStatus", "2".equals(status) ? "2" : "3");
        share.addProperty("acceptTime", J.now());
        if ("2".equals(status)) CustomerApi.acceptShare(r.s, share);
        r.s.notify(J.str(share, "shareBrokerId"), "2", "客户分享结果",
                nameOf(r.s, J.str(share, "acceptBrokerId")) + ("2".equals(status) ? "接受了" : "拒绝了") + "您分享的客户", null);
        n.addProperty("readsStatus", "1");
        return Reply.ok(view(r.s, n, J.str(n, "userId")));
    }

    // ---- helpers

    static String nameOf(Store s, String id) {
        JsonObject c = s.get("customers", id);
        if (c != null) return Store.displayName(c);
        JsonObject b = s.get("brokers", id);
        return b == null ? "" : J.str(b, "nickname");
    }

    /** The notice with its type name and, for rating invitations, whether I rated already. */
    private static JsonObject view(Store s, JsonObject n, String me) {
        JsonObject v = s.names(n.deepCopy());
        JsonObject about = n.getAsJsonObject("shareBrokerCustomer");
        if ("4".equals(J.str(n, "notificationType")) && about != null) {
            v.addProperty("appraisal", CustomerApi.evaluation(s, me, J.str(about, "brokerId"), J.str(about, "brokerFollowId"),
                    J.str(about, "houseLeaseId"), "1") != null ? "1" : "0");
        }
        return v;
    }

    private static JsonObject mineNotice(Req r) throws ApiError {
        JsonObject n = r.s.need("notices", r.str("id"), "通知不存在");
        if (!J.str(n, "userId").equals(r.userId())) throw ApiError.fail("通知不存在");
        return n;
    }

    private static JsonObject mineChat(Req r) throws ApiError {
        JsonObject c = r.s.need("chats", r.str("id"), "会话不存在");
        String me = r.userId();
        if (!(me.equals(J.str(c, "aId")) && ME.equals(J.str(c, "aType")) || me.equals(J.str(c, "bId")) && ME.equals(J.str(c, "bType")))) {
            throw ApiError.fail("会话不存在");
        }
        return c;
    }

    private static List<JsonObject> conversations(Store s, String me, String notMarked) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.all("chats")) {
            boolean mine = me.equals(J.str(c, "aId")) && ME.equals(J.str(c, "aType")) || me.equals(J.str(c, "bId")) && ME.equals(J.str(c, "bType"));
            if (mine && !J.strs(J.arr(c, notMarked)).contains(me)) out.add(c);
        }
        return out;
    }

    /** The conversation as NewsBean, seen from me: the other side is the contact. */
    private static JsonObject item(Store s, JsonObject c, String me) {
        boolean iAmA = me.equals(J.str(c, "aId")) && ME.equals(J.str(c, "aType"));
        String otherId = J.str(c, iAmA ? "bId" : "aId"), otherType = J.str(c, iAmA ? "bType" : "aType");
        JsonObject p = s.person(otherType, otherId);
        String name = p == null || !J.has(p, "name") ? "用户" + otherId : J.str(p, "name");
        return J.obj("id", J.str(c, "id"), "chatContactName", name, "chatContactHeadPath", p == null ? "" : J.str(p, "headPath"),
                "chatContactBy", otherId, "chatContactType", otherType, "createBy", me, "newContent", J.str(c, "newContent"),
                "createTime", J.has(c, "lastTime") ? J.str(c, "lastTime") : J.str(c, "createTime"));
    }

    private static JsonObject find(Store s, String me, String otherId, String otherType) {
        for (JsonObject c : s.all("chats")) {
            if (me.equals(J.str(c, "aId")) && ME.equals(J.str(c, "aType")) && otherId.equals(J.str(c, "bId")) && otherType.equals(J.str(c, "bType"))
                    || me.equals(J.str(c, "bId")) && ME.equals(J.str(c, "bType")) && otherId.equals(J.str(c, "aId")) && otherType.equals(J.str(c, "aType"))) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject create(Store s, String me, String otherId, String otherType) {
        return s.put("chats", J.obj("aId", me, "aType", ME, "bId", otherId, "bType", otherType, "newContent", "",
                "hidden", new com.google.gson.JsonArray(), "contactRemoved", new com.google.gson.JsonArray()));
    }

    private static JsonObject message(Store s, JsonObject c, JsonObject from, JsonObject to, String type, String content) {
        // Times in ms, one apart at least: paging back by firstTime needs each message's time to be its own.
        lastMessageMs = Math.max(System.currentTimeMillis(), lastMessageMs + 1);
        JsonObject m = s.put("messages", J.obj("createTime", J.format(J.TIME + ".SSS").format(new Date(lastMessageMs)),
                "chatCommunId", J.str(c, "id"), "chatSendBy", J.str(from, "id"), "chatSendType", J.str(from, "type"),
                "chatSendName", J.str(from, "name"), "chatSendHeadPath", J.str(from, "headPath"), "chatReceiveBy", J.str(to, "id"),
                "chatReceiveType", J.str(to, "type"), "messageType", type, "messageContent", content));
        String preview = "2".equals(type) ? "[图片]" : "3".equals(type) ? "[房源]"
                : "4".equals(type) || "5".equals(type) ? J.str(HouseApi.parseObject(content), "content") : content;
        c.addProperty("newContent", preview);
        c.addProperty("lastTime", J.str(m, "createTime"));
        c.add("hidden", new com.google.gson.JsonArray());
        c.add("contactRemoved", new com.google.gson.JsonArray());
        return m;
    }

    private static void mark(JsonObject c, String me, String key) {
        List<String> ids = J.strs(J.arr(c, key));
        if (!ids.contains(me)) ids.add(me);
        c.add(key, J.strArr(ids));
    }

    private static void unmark(JsonObject c, String me) {
        List<String> ids = J.strs(J.arr(c, "hidden"));
        ids.remove(me);
        c.add("hidden", J.strArr(ids));
    }
}

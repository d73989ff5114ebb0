// Replacement for the app's backend: the user's profile, online status, profile changes, bank card (with OCR) and feedback.
package rentbackend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MyApi {
    /** Profile fields brokerInformationUpdate may change. */
    private static final String[] FIELDS = {"headPath", "nickname", "gender", "dateBirth", "phoneNumber", "customerIdCardOneUUID",
            "customerIdCardTwoUUID"};
    /** 12 to 19 digits, as printed on a card: in one run or in groups split by single spaces or dashes. */
    private static final Pattern CARD = Pattern.compile("(?<!\\d)\\d(?:[ -]?\\d){11,18}(?!\\d)");

    private MyApi() {
    }

    static void register(Map<String, Backend.Route> r) {
        r.put("getCustomerMess", MyApi::getCustomerMess);
        r.put("onlineOfflineUpdate", MyApi::onlineOfflineUpdate);
        r.put("brokerInformationUpdate", MyApi::brokerInformationUpdate);
        r.put("updateBrokerBankNo", MyApi::updateBrokerBankNo);
        r.put("ocrRecognition", MyApi::ocrRecognition);
        r.put("onlineMessage", MyApi::onlineMessage);
        r.put("realNameApprove", MyApi::realNameApprove);
        r.put("saveJoin", MyApi::saveJoin);
    }

    /** LoginBean {customerAppVO}: the profile plus the hotline of cityId. */
    static Reply getCustomerMess(Req r) throws ApiError {
        return Reply.ok(J.obj("customerAppVO", profile(r, r.user())));
    }

    static Reply onlineOfflineUpdate(Req r) throws ApiError {
        JsonObject u = r.user("id");
        u.addProperty("useStatus", "1".equals(r.str("useStatus")) ? "1" : "2");
        return Reply.ok(J.obj("customerAppVO", profile(r, u)));
    }

    /** Changes the sent fields; a new phone must have passed checkCode (codeSource 2, codeType 4) and be free. */
    static Reply brokerInformationUpdate(Req r) throws ApiError {
        JsonObject u = r.user("id");
        if (r.has("phoneNumber") && !r.str("phoneNumber").equals(J.str(u, "phoneNumber"))) {
            String phone = r.str("phoneNumber");
            if (r.s.customerByPhone(phone) != null) throw ApiError.fail("该手机号已被使用");
            if (!r.s.verified.remove(phone + "|2|4")) throw ApiError.fail("请先验证新手机号");
        }
        for (String k : FIELDS) {
            if (!r.params.has(k) || r.str(k).equals(J.str(u, k))) continue;
            r.s.put("profileChanges", J.obj("userId", J.str(u, "id"), "field", k, "oldValue", J.str(u, k), "newValue", r.str(k)));
            u.addProperty(k, r.str(k));
        }
        return Reply.ok(J.obj("id", J.str(u, "id")));
    }

    /** Saves the card (12 to 19 digits) and answers it as the number to show. */
    static Reply updateBrokerBankNo(Req r) throws ApiError {
        JsonObject u = r.user();
        String no = r.str("BankNo", r.str("bankNo")).replaceAll("\\s", "");
        if (!no.matches("\\d{12,19}")) throw ApiError.fail("银行卡号不正确");
        u.addProperty("bankCardNum", no);
        u.addProperty("accountBank", r.str("accountBank"));
        r.s.put("profileChanges", J.obj("userId", J.str(u, "id"), "field", "bankCardNum", "newValue", no));
        return Reply.ok(no);
    }

    /** Reads a 12-19 digit card number from the image's text (file metadata such as a PNG tEXt or JPEG comment), separators dropped. */
    static Reply ocrRecognition(Req r) throws ApiError {
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(r.str("base64"));
        } catch (IllegalArgumentException e) {
            throw ApiError.fail("图片数据无效");
        }
        Matcher m = CARD.matcher(new String(img, StandardCharsets.ISO_8859_1));
        if (img.length == 0 || !m.find()) throw ApiError.fail("未识别到银行卡号");
        return Reply.ok(J.obj("bankCardOcrRecognitionAppDTO", J.obj("bankCardNo", m.group().replaceAll("[ -]", ""))));
    }

    /** Feedback {feedbackType, description, brokerId, feedbackPhotoUUIDList[]}. */
    static Reply onlineMessage(Req r) throws ApiError {
        JsonObject u = r.user("brokerId");
        if (!r.has("description")) throw ApiError.fail("请填写留言内容");
        JsonObject f = r.s.put("feedback", J.obj("userId", J.str(u, "id"), "feedbackType", r.str("feedbackType"),
                "description", r.str("description"), "feedbackPhotoUUIDList", J.strArr(J.strs(r.arr("feedbackPhotoUUIDList")))));
        return Reply.ok(J.str(f, "id"));
    }

    /** Real-name check (IdentityApproveActivity): name and an 18-digit ID number with a valid check digit. */
    static Reply realNameApprove(Req r) throws ApiError {
        JsonObject u = r.user("id");
        String card = r.str("idCardNumber").toUpperCase();
        if (!r.has("realName")) throw ApiError.fail("请输入真实姓名");
        if (!card.matches("\\d{17}[\\dX]")) throw ApiError.fail("身份证号码不正确");
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != card.charAt(17)) throw ApiError.fail("身份证号码不正确");
        u.addProperty("realName", r.str("realName"));
        u.addProperty("idCardNumber", card);
        u.addProperty("realNameStatus", "1");
        return Reply.ok("认证成功");
    }

    /** The "join us" application (JoinActivity posts a JoinBean). */
    static Reply saveJoin(Req r) throws ApiError {
        JsonObject u = r.user("brokerId");
        if (!r.has("cityId") || !r.has("type")) throw ApiError.fail("请完善申请信息");
        JsonObject j = r.params.deepCopy();
        j.remove("id");
        j.addProperty("userId", J.str(u, "id"));
        return Reply.ok(J.str(r.s.put("joins", j), "id"));
    }

    private static JsonObject profile(Req r, JsonObject u) {
        JsonObject v = u.deepCopy();
        JsonObject city = r.s.city(r.str("cityId", J.str(u, "cityId")));
        v.addProperty("nickname", Store.displayName(u));
        v.addProperty("openId", J.str(u, "openId"));
        v.addProperty("useStatus", J.has(u, "useStatus") ? J.str(u, "useStatus") : "1");
        v.addProperty("realNameStatus", J.has(u, "realNameStatus") ? J.str(u, "realNameStatus") : "2");
        v.addProperty("realNameStatusName", "1".equals(J.str(v, "realNameStatus")) ? "已实名" : "未实名");
        v.addProperty("cityConsumerHotline", J.str(city, "consumerHotline"));
        return v;
    }
}

// Replacement for the app's backend: SMS codes, phone and WeChat login, WeChat binding, and the WeChat token stand-in under /wx.
package rentbackend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

final class LoginApi {
    private LoginApi() {
    }

    static void register(Map<String, Backend.Route> r) {
        r.put("sendMsmCode", LoginApi::sendMsmCode);
        r.put("checkCode", LoginApi::checkCode);
        r.put("login", LoginApi::login);
        r.put("weChatLogin", LoginApi::weChatLogin);
        r.put("bindWechat", LoginApi::bindWechat);
        r.put("unBindWechat", LoginApi::unBindWechat);
        r.put("/wx/sns/oauth2/access_token", LoginApi::wechatAccessToken);
    }

    /** Issues a code for phone/codeSource/codeType; the code is printed (there is no SMS gateway). */
    static Reply sendMsmCode(Req r) throws ApiError {
        String phone = r.str("phone", r.str("phoneNumber"));
        if (!phone.matches("1\\d{10}")) throw ApiError.fail("手机号格式不正确");
        r.s.sendCode(phone, r.str("codeSource", "2"), r.str("codeType", "1"));
        return Reply.ok("验证码已发送");
    }

    static Reply checkCode(Req r) throws ApiError {
        String phone = r.str("phoneNumber", r.str("phone"));
        if (!r.s.checkCode(phone, r.str("codeSource", "2"), r.str("codeType", "1"), r.str("code"))) {
            throw ApiError.fail("验证码错误");
        }
        return Reply.ok(phone);
    }

    /** Phone login: checks the code, creates the account on first use, binds a WeChat id sent along. */
    static Reply login(Req r) throws ApiError {
        String phone = r.str("phoneNumber");
        if (!r.s.checkCode(phone, r.str("codeSource", "2"), r.str("codeType", "1"), r.str("code"))) {
            throw ApiError.fail("验证码错误");
        }
        JsonObject c = r.s.customerForPhone(phone, "");
        if (r.has("openId")) {
            JsonObject other = byOpenId(r, r.str("openId"));
            if (other != null && other != c) throw ApiError.fail("该微信已绑定其他账户");
            c.addProperty("openId", r.str("openId"));
            c.addProperty("unionid", r.str("unionid"));
        }
        if (r.has("jgId")) c.addProperty("jgId", r.str("jgId"));
        return Reply.ok(loginResult(r, c, null));
    }

    /** openId true: the WeChat id is bound, and the reply logs that account in; false: not bound. */
    static Reply weChatLogin(Req r) throws ApiError {
        JsonObject c = byOpenId(r, r.str("openId"));
        if (c == null) return Reply.ok(J.obj("openId", false));
        if (r.has("jgId")) c.addProperty("jgId", r.str("jgId"));
        return Reply.ok(loginResult(r, c, true));
    }

    static Reply bindWechat(Req r) throws ApiError {
        JsonObject u = r.user();
        if (!r.has("openId")) throw ApiError.fail("缺少openId");
        JsonObject other = byOpenId(r, r.str("openId"));
        if (other != null && other != u) throw ApiError.fail("该微信已绑定其他账户");
        u.addProperty("openId", r.str("openId"));
        u.addProperty("unionid", r.str("unionid"));
        return Reply.ok(J.obj("openId", true));
    }

    static Reply unBindWechat(Req r) throws ApiError {
        JsonObject u = r.user();
        u.addProperty("openId", "");
        u.addProperty("unionid", "");
        return Reply.ok(J.obj("openId", false));
    }

    /** Stand-in for api.weixin.qq.com/sns/oauth2/access_token: ids derived from the code. */
    static Reply wechatAccessToken(Req r) {
        String code = r.str("code");
        // Unlike the WeChat endpoint, where the code is checked with its servers along with the
        // app id and secret, a code is used only once, and 40029 comes back for any code it does
        // not accept, this stub gives 40029 only for an empty code. For any other code it builds
        // the token, openid and unionid from the code's SHA-1 hex, so the same code can be sent
        // again and always yields the same ids.
        if (code.isEmpty()) return Reply.json(J.obj("errcode", 40029, "errmsg", "invalid code"));
        String h = sha1(code);
        return Reply.json(J.obj("access_token", "AT" + h, "expires_in", 7200, "refresh_token", "RT" + h,
                "openid", "o" + h.substring(0, 27), "scope", "snsapi_userinfo", "unionid", "u" + h.substring(13)));
    }

    private static JsonObject byOpenId(Req r, String openId) {
        if (openId.isEmpty()) return null;
        for (JsonObject c : r.s.all("customers")) if (openId.equals(J.str(c, "openId"))) return c;
        return null;
    }

    /** LoginBean: tokenDTO{token}, customer (the account), openId if given. */
    private static JsonObject loginResult(Req r, JsonObject c, Boolean openId) {
        String id = J.str(c, "id");
        JsonObject who = J.obj("id", id, "phoneNumber", J.str(c, "phoneNumber"), "nickname", Store.displayName(c));
        return J.obj("tokenDTO", J.obj("token", r.s.issueToken(id)), "customer", who, "openId", openId);
    }

    static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

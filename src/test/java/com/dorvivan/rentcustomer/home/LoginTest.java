/*
 * Drives LoginActivity against the test backend. Each test opens the screen with stored settings,
 * types a phone and the SMS code the backend recorded, then checks the backend's customers table,
 * its token map and the saved userId and token. The WeChat test fakes the authorisation by handing
 * a SendAuth.Resp to WXEntryActivity and walks the phone-binding screen on the first log-in. It
 * then feeds the binding result back to LoginActivity and shows a second authorisation with the
 * same code logging in without binding.
 */
package com.dorvivan.rentcustomer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.ui.activity.base.BindingPhoneActivity;
import com.dorvivan.rentcustomer.ui.activity.base.DealActivity;
import com.dorvivan.rentcustomer.ui.activity.base.LoginActivity;
import com.dorvivan.rentcustomer.ui.activity.base.MainActivity;
import com.dorvivan.rentcustomer.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import rentbackend.Backend;

/** A3/A4: log-in by phone and SMS code, and by WeChat with a phone bound on first use. */
public class LoginTest extends HomeTestBase {

    /**
     * Saves the findIconList settings before the screen starts, so the login screen finds them as
     * it would after the splash.
     */
    private static LoginActivity openLogin() throws Exception {
        saveConfig();
        return start(LoginActivity.class, new Intent(app(), LoginActivity.class));
    }

    /** Types the phone, asks for the code (the countdown starts), and types the code the backend sent. */
    private static void enterPhoneAndCode(android.app.Activity screen, String phone) {
        ((TextView) screen.findViewById(R.id.et_phone)).setText(phone);
        // Waiting for the countdown button to turn disabled makes sure the backend has issued a
        // code before lastSmsCode reads it; reading earlier could find no code yet for this phone.
        screen.findViewById(R.id.cv_login_countdown).performClick();
        waitFor("the code to be sent", () -> !screen.findViewById(R.id.cv_login_countdown).isEnabled());
        ((TextView) screen.findViewById(R.id.et_login_code)).setText(Backend.lastSmsCode(phone));
    }

    @Test
    public void a3_logsInWithPhoneAndSmsCode() throws Exception {
        LoginActivity login = openLogin();
        enterPhoneAndCode(login, "13911112222");
        ((CheckBox) login.findViewById(R.id.cb_deal)).setChecked(true);
        login.findViewById(R.id.btn_commit).performClick();
        waitFor("the login", login::isFinishing);

        // The customer is created by this log-in; its id must match both the saved userId and the
        // user the backend maps the saved token to.
        JsonObject customer = find("customers", "phoneNumber", "13911112222");
        assertEquals(customer.get("id").getAsString(), sp().getString("userId"));
        assertEquals(customer.get("id").getAsString(), backendUserOf(sp().getString("token")));
        next(login, MainActivity.class);
    }

    @Test
    public void a3_refusesAShortPhoneAWrongCodeAndAnUntickedAgreement() throws Exception {
        LoginActivity login = openLogin();
        ((TextView) login.findViewById(R.id.et_phone)).setText("1391111");
        // A seven-digit phone is refused before any code is asked for, with the common input-error
        // toast.
        login.findViewById(R.id.cv_login_countdown).performClick();
        assertEquals(login.getString(R.string.common_phone_input_error), ShadowToast.getTextOfLatestToast());

        enterPhoneAndCode(login, "13911112222");
        // Here the code is right but the agreement box is unticked, so commit is refused with the
        // agreement toast.
        login.findViewById(R.id.btn_commit).performClick();
        assertEquals("请确认阅读并同意用户服务协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.cb_deal)).setChecked(true);
        ((TextView) login.findViewById(R.id.et_login_code)).setText("000000".equals(Backend.lastSmsCode("13911112222")) ? "111111" : "000000");
        // The code typed above always differs from the one sent: if the backend sent 000000 the
        // test types 111111, otherwise 000000.
        login.findViewById(R.id.btn_commit).performClick();
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the screen open, saves no token and creates no customer for the
        // phone.
        assertFalse(login.isFinishing());
        assertTrue(sp().getString("token").isEmpty());
        assertNull(find("customers", "phoneNumber", "13911112222"));

        // The agreement link opens the user agreement.
        login.findViewById(R.id.tv_agree).performClick();
        // The agreement link opens the document screen with pageIndex 1.
        assertEquals(1, shadowOf(login).getNextStartedActivity().getIntExtra("pageIndex", -1));
    }

    @Test
    public void a4_logsInWithWechatBindingAPhoneTheFirstTime() throws Exception {
        LoginActivity login = openLogin();
        // Without the agreement ticked, the WeChat button only shows a toast.
        login.findViewById(R.id.iv_login).performClick();
        assertEquals("请确认阅读用户服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.cb_deal)).setChecked(true);
        login.findViewById(R.id.iv_login).performClick();

        // WeChat answers the authorisation through WXEntryActivity.
        authorise("wx-code-1");
        // The first authorisation has no bound phone, so the binding screen is started from the
        // login screen.
        waitFor("the binding screen", () -> started(login, BindingPhoneActivity.class));
        BindingPhoneActivity bind = next(login, BindingPhoneActivity.class);
        enterPhoneAndCode(bind, "13922223333");
        bind.findViewById(R.id.btn_commit).performClick();
        waitFor("the login", () -> started(bind, MainActivity.class));
        JsonObject customer = find("customers", "phoneNumber", "13922223333");
        // The bound customer now carries the WeChat openId, which the second authorisation below
        // relies on to skip binding.
        assertFalse(customer.get("openId").getAsString().isEmpty());
        assertEquals(customer.get("id").getAsString(), sp().getString("userId"));
        // The binding screen closes, handing the account id back.
        assertTrue(bind.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(customer.get("id").getAsString(), shadowOf(bind).getResultIntent().getStringExtra("bean"));
        // Robolectric does not pass results between screens by itself, so the binding result is
        // handed to LoginActivity here.
        shadowOf(login).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());

        // The next WeChat log-in of that account needs no phone.
        sp().saveValue("token", "");
        sp().saveValue("userId", "");
        // The same code now leads straight to a finished login screen, with no binding screen in
        // between.
        authorise("wx-code-1");
        waitFor("the login", login::isFinishing);
        assertEquals(customer.get("id").getAsString(), sp().getString("userId"));
        assertEquals(customer.get("id").getAsString(), backendUserOf(sp().getString("token")));
        next(login, MainActivity.class);
    }

    /**
     * Fakes WeChat's answer: builds WXEntryActivity and hands it a successful SendAuth response
     * (errCode 0) carrying the code; the entry screen must finish after handling it.
     */
    private static void authorise(String code) {
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        wx.onResp(resp);
        assertTrue(wx.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static String backendUserOf(String token) throws Exception {
        // Reads the store's private map from token to user id by reflection; a token not in the
        // map gives null.
        java.lang.reflect.Field f = rentbackend.Store.class.getDeclaredField("tokens");
        f.setAccessible(true);
        return ((java.util.Map<String, String>) f.get(backend.store())).get(token);
    }
}

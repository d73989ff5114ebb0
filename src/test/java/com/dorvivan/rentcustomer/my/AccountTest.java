/*
 * Drives the account-security screen through Robolectric: each test logs in as a phone number,
 * opens AccountActivity, taps one of its rows (0 phone, 1 WeChat, 2 ID card, 3 real name, 4 bank
 * card) and works the child screen, usually inside forResult so its result comes back to the
 * account screen. Each test then checks the toast, the stored profile and the row's displayed
 * value, awaiting with waitFor whatever the backend answers later.
 */
package com.dorvivan.rentcustomer.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.WeixinBean;
import com.dorvivan.rentcustomer.ui.activity.my.AccountActivity;
import com.dorvivan.rentcustomer.ui.activity.my.CardActivity;
import com.dorvivan.rentcustomer.ui.activity.my.CompileActivity;
import com.dorvivan.rentcustomer.ui.activity.my.IdentityApproveActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import rentbackend.Backend;

/** G5-G8: account security: phone number, WeChat, ID card, real name, bank card. */
public class AccountTest extends MyScreens {

    /**
     * Each call starts a fresh AccountActivity for whoever is logged in at that moment, so a test
     * that switches login opens a new one afterwards.
     */
    private AccountActivity account() throws Exception {
        return start(AccountActivity.class, new Intent(app(), AccountActivity.class).putExtra("bean", bean()));
    }

    /**
     * Looked up on every call rather than kept, so checks inside waitFor always read the list as
     * currently shown.
     */
    private static RecyclerView rows(AccountActivity a) {
        return a.findViewById(R.id.rv_info);
    }

    /** On the phone screen: asks for a code for phone, then enters code (null: the one sent) and saves. */
    private static void verify(CompileActivity c, String phone, String code) {
        ((EditText) c.findViewById(R.id.et_phone)).setText(phone);
        // Clicking the countdown view is what requests the code; the wait below holds until
        // Backend has a code for that number, so a null code means the code actually sent is
        // typed.
        c.findViewById(R.id.cv_login_countdown).performClick();
        waitFor("the SMS code", () -> Backend.lastSmsCode(phone) != null);
        ((EditText) c.findViewById(R.id.et_code)).setText(code != null ? code : Backend.lastSmsCode(phone));
        c.findViewById(R.id.btn_save).performClick();
    }

    /**
     * Only the toast is checked at once after the child screen returns; the profile's number and
     * row 0 are awaited because they change after the toast.
     */
    @Test
    public void changesPhoneNumberAfterSmsCheck() throws Exception {
        login("13900000001");
        AccountActivity account = account();
        tapRow(rows(account), 0);
        forResult(account, CompileActivity.class, c -> {
            assertEquals("13900000001", ((EditText) c.findViewById(R.id.et_phone)).getText().toString());
            verify(c, "13911112222", null);
        });
        assertEquals("验证码验证成功", toast());
        waitFor("the new number", () -> "13911112222".equals(profile().get("phoneNumber").getAsString()));
        waitFor("the row", () -> "13911112222".equals(value(rows(account), 0)));
    }

    /** The SMS checks: an 11-digit number, the right code, and a number nobody else uses. */
    @Test
    public void phoneChecks() throws Exception {
        login("13900000001");
        AccountActivity account = account();
        tapRow(rows(account), 0);
        CompileActivity c = start(CompileActivity.class, shadowOf(account).getNextStartedActivity());
        ((EditText) c.findViewById(R.id.et_phone)).setText("1391111222");
        c.findViewById(R.id.cv_login_countdown).performClick();
        assertEquals(c.getString(R.string.common_phone_input_error), toast());

        // The wrong code is chosen to differ from whatever was sent: if the sent code is "000000"
        // it types "111111", otherwise "000000".
        verify(c, "13911112222", "000000".equals(Backend.lastSmsCode("13911112222")) ? "111111" : "000000");
        waitFor("the code check", () -> "验证码错误".equals(toast()));
        // A rejected code leaves the phone screen open, so the user can retry there.
        assertFalse(c.isFinishing());

        // A second phone screen; 13900000002 already belongs to another account, so the change is
        // refused and both the profile and row 0 keep the old number.
        tapRow(rows(account), 0);
        forResult(account, CompileActivity.class, c2 -> verify(c2, "13900000002", null));
        waitFor("the refusal", () -> "该手机号已被使用".equals(toast()));
        assertEquals("13900000001", profile().get("phoneNumber").getAsString());
        assertEquals("13900000001", value(rows(account), 0));
    }

    @Test
    public void bindsAndUnbindsWechat() throws Exception {
        login("13900000001");
        AccountActivity account = account();
        assertEquals("去绑定", value(rows(account), 1));
        tapRow(rows(account), 1);
        // The WeChat app answers through WXEntryActivity, which posts the code.
        EventBus.getDefault().post(new WeixinBean(1, "code-201"));
        // Row 1 shows 解绑 while bound and 去绑定 while not; a non-empty openId confirms the binding
        // reached the profile.
        waitFor("the binding", () -> "解绑".equals(value(rows(account), 1)));
        assertFalse(profile().get("openId").getAsString().isEmpty());

        // Tapping row 1 while bound unbinds with no WeChat event at all, and openId becomes an
        // empty string rather than disappearing.
        tapRow(rows(account), 1);
        waitFor("the unbinding", () -> "去绑定".equals(value(rows(account), 1)));
        assertEquals("", profile().get("openId").getAsString());
    }

    /**
     * Both accounts post the same WeChat code "code-x"; the first binding succeeds, so the second
     * account is refused and stays unbound.
     */
    @Test
    public void refusesWechatBoundToAnotherAccount() throws Exception {
        login("13900000002");
        AccountActivity other = account();
        EventBus.getDefault().post(new WeixinBean(1, "code-x"));
        waitFor("the binding", () -> "解绑".equals(value(rows(other), 1)));
        other.finish();

        login("13900000001");
        AccountActivity account = account();
        EventBus.getDefault().post(new WeixinBean(1, "code-x"));
        waitFor("the refusal", () -> "该微信已绑定其他账户，请先解绑当前关系".equals(toast()));
        assertEquals("", profile().get("openId").getAsString());
        assertEquals("去绑定", value(rows(account), 1));
    }

    @Test
    public void uploadsIdCard() throws Exception {
        login("13900000001");
        grantCamera();
        AccountActivity account = account();
        // With no photo yet, saving is refused with 请上传身份证正面 before any upload.
        assertEquals("去上传", value(rows(account), 2));
        tapRow(rows(account), 2);
        forResult(account, CardActivity.class, card -> {
            RecyclerView row = card.findViewById(R.id.rv_info);
            card.findViewById(R.id.btn_save).performClick();
            assertEquals("请上传身份证正面", toast());
            for (int side = 0; side < 2; side++) {
                tapRow(slots(row), side);
                pickFromGallery(card, png("side" + side + ".png", null));
                // Copied into an effectively final local because the lambda below cannot capture
                // the changing loop variable.
                int filled = side;
                waitFor("the photo", () -> row(slots(row), filled).itemView.findViewById(R.id.iv_add).getVisibility() == View.GONE);
            }
            card.findViewById(R.id.btn_save).performClick();
        });
        // The two sides are uploaded in order, so the front is the second-to-last stored file and
        // the back the last.
        assertEquals(stored("files").get(stored("files").size() - 2).get("fileId").getAsString(),
                profile().get("customerIdCardOneUUID").getAsString());
        assertEquals(last("files", "fileId"), profile().get("customerIdCardTwoUUID").getAsString());
        waitFor("the card row", () -> "查看".equals(value(rows(account), 2)));
    }

    /** The two ID-card slots of CardActivity's row. */
    private static RecyclerView slots(RecyclerView row) {
        // The call's result is discarded; slot 1 is fetched once before the slot list is handed
        // back to the caller.
        RecyclerView slots = row(row, 0).itemView.findViewById(R.id.rv_choose);
        row(slots, 1);
        return slots;
    }

    /**
     * Returns the given field of the newest row; on an empty table get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static String last(String table, String field) {
        java.util.List<com.google.gson.JsonObject> rows = stored(table);
        return rows.get(rows.size() - 1).get(field).getAsString();
    }

    /**
     * Real-name check: row 3 reads 去认证 until it succeeds, and afterwards tapping it starts no
     * activity.
     */
    @Test
    public void verifiesRealName() throws Exception {
        login("13912345678");
        AccountActivity account = account();
        assertEquals("去认证", value(rows(account), 3));
        tapRow(rows(account), 3);
        forResult(account, IdentityApproveActivity.class, id -> {
            ((EditText) id.findViewById(R.id.et_name)).setText("王小明");
            ((EditText) id.findViewById(R.id.et_card)).setText("110105199003071238");
            id.findViewById(R.id.btn_commit).performClick();
            // The first number is refused; the one differing only in its last digit is then
            // accepted and the screen returns.
            waitFor("the refusal", () -> "身份证号码不正确".equals(toast()));
            ((EditText) id.findViewById(R.id.et_card)).setText("110105199003071239");
            id.findViewById(R.id.btn_commit).performClick();
        });
        assertEquals("认证成功", toast());
        waitFor("the row", () -> "已认证".equals(value(rows(account), 3)));
        assertEquals("已实名", profile().get("realNameStatusName").getAsString());
        tapRow(rows(account), 3);
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    @Test
    public void bindsBankCardReadByOcr() throws Exception {
        login("13900000001");
        grantCamera();
        // A system crop screen, as a phone's gallery app offers it.
        ComponentName crop = new ComponentName("com.android.gallery3d", "com.android.gallery3d.filtershow.crop.CropActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(crop);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(crop, filter);

        AccountActivity account = account();
        tapRow(rows(account), 4);
        forResult(account, CompileActivity.class, c -> {
            c.findViewById(R.id.iv_ocr).performClick();
            pickFromGallery(c, png("card.png", null));
            Intent cropping = shadowOf(c).getNextStartedActivity();
            assertEquals("com.android.camera.action.CROP", cropping.getAction());
            // The crop app gets a content URI of the app's provider, and the clip data carries the write grant to it.
            android.net.Uri out = cropping.getParcelableExtra("output");
            assertEquals("content", out.getScheme());
            assertEquals(app().getPackageName() + ".fileProvider", out.getAuthority());
            assertEquals(out, cropping.getClipData().getItemAt(0).getUri());
            assertTrue((cropping.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
            // The file the provider's "external" root maps it to (Robolectric cannot close a provider's descriptor).
            File file = new File(Environment.getExternalStorageDirectory(), out.getPath().replaceFirst("^/external/", ""));
            assertEquals(out, FileProvider.getUriForFile(app(), out.getAuthority(), file));
            // The test writes the cropped image itself into that file, a PNG bearing the card
            // number text, then delivers RESULT_OK to the phone screen.
            try (FileOutputStream f = new FileOutputStream(file)) {
                f.write(Files.readAllBytes(png("cropped.png", "6222 0212 3456 7890 123").toPath()));
            }
            shadowOf(c).receiveResult(cropping, android.app.Activity.RESULT_OK, null);
            EditText no = c.findViewById(R.id.et_name);
            // The OCR result lands in et_name with its spaces dropped: "6222 0212 3456 7890 123"
            // becomes "6222021234567890123", which row 4 and bankCardNum then show.
            waitFor("the OCR", () -> "6222021234567890123".equals(no.getText().toString()));
            ((EditText) c.findViewById(R.id.et_bank_name)).setText("工商银行北京分行");
            c.findViewById(R.id.btn_save).performClick();
        });
        waitFor("the card row", () -> "6222021234567890123".equals(value(rows(account), 4)));
        assertEquals("6222021234567890123", profile().get("bankCardNum").getAsString());
        assertEquals("工商银行北京分行", profile().get("accountBank").getAsString());
    }
}

/*
 * Drives the broker profile edit screen through its list rows, with the MyScreens helpers that tap
 * rows, answer the gallery pick and read the backend's profile and stored tables. The main test
 * edits the avatar, nickname, gender and birthday in turn. After each edit it polls the backend
 * profile, and at the end it checks that the screen's result intent carries the edited bean.
 * Further tests replay a denied and then a granted camera-permission answer, and confirm logout.
 * Each test logs in first, because edit() seeds the screen with bean(), which reads the logged-in
 * user's profile.
 */
package com.dorvivan.rentcustomer.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.LoginBean;
import com.dorvivan.rentcustomer.ui.activity.my.BrokerEditActivity;
import com.dorvivan.rentcustomer.ui.activity.my.CompileActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.stream.Collectors;

/** G3/G4: editing avatar, nickname, gender and birthday; logging out. */
public class BrokerEditTest extends MyScreens {

    /**
     * Puts the backend's current profile into the "bean" extra, so it must run after login; later
     * bean() calls read fresh backend data, not this copy.
     */
    private BrokerEditActivity edit() throws Exception {
        return start(BrokerEditActivity.class, new Intent(app(), BrokerEditActivity.class).putExtra("bean", bean()));
    }

    @Test
    public void editsAvatarNicknameGenderAndBirthday() throws Exception {
        login("13900000002");
        // Granting first lets the avatar row go straight to the chooser dialog that
        // pickFromGallery expects to find.
        grantCamera();
        BrokerEditActivity edit = edit();
        RecyclerView rows = edit.findViewById(R.id.rv_info);
        assertTrue(texts(edit).containsAll(Arrays.asList("刘女士", "女")));

        tapRow(rows, 0);
        pickFromGallery(edit, png("head.png", null));
        // The upload finishes asynchronously, so the profile is polled until headPath is set
        // instead of being read at once.
        waitFor("the avatar", () -> bean().getHeadPath() != null);
        // The newest stored file row is the one just uploaded: its fileId must equal the profile's
        // new headPath, and it records the trim profile at width 150.
        JsonObject file = stored("files").get(stored("files").size() - 1);
        assertEquals(bean().getHeadPath(), file.get("fileId").getAsString());
        assertEquals("trim", file.get("profile").getAsString());
        assertEquals("150", file.get("width").getAsString());

        tapRow(rows, 1);
        // forResult fails unless the tap started CompileActivity; it runs the block there, waits
        // for that screen to finish and delivers its result back to the edit screen.
        forResult(edit, CompileActivity.class, c -> {
            EditText name = c.findViewById(R.id.et_name);
            assertEquals("刘女士", name.getText().toString());
            assertEquals(View.GONE, c.findViewById(R.id.et_bank_name).getVisibility());
            // An empty nickname is refused with a toast and the screen stays open; only the second
            // save, with a value, finishes it.
            name.setText("");
            c.findViewById(R.id.btn_save).performClick();
            assertEquals("请输入用户昵称", toast());
            name.setText("小刘");
            c.findViewById(R.id.btn_save).performClick();
        });
        waitFor("the nickname", () -> texts(edit).contains("小刘"));
        assertEquals("小刘", profile().get("nickname").getAsString());

        tapRow(rows, 2);
        // Confirming the gender dialog as it opens yields the value shown as 男, which the backend
        // stores as gender code "1".
        latestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor("the gender", () -> texts(edit).contains("男"));
        assertEquals("1", profile().get("gender").getAsString());

        tapRow(rows, 3);
        // Month position 4 and day position 8 come out as 05 and 09 in the saved date, so both
        // wheels count from 01; the year is left alone, hence the four-digit wildcard.
        Dialog date = latestDialog();
        ((RecyclerView) date.findViewById(R.id.rv_date_month)).scrollToPosition(4);
        ((RecyclerView) date.findViewById(R.id.rv_date_day)).scrollToPosition(8);
        date.findViewById(R.id.tv_ui_confirm).performClick();
        waitFor("the birthday", () -> profile().get("dateBirth") != null);
        String birthday = profile().get("dateBirth").getAsString();
        assertTrue(birthday, birthday.matches("\\d{4}-05-09"));
        waitFor("the birthday row", () -> texts(edit).contains(birthday));
        // The screen's result carries the edited profile.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The returned bean must hold both the nickname and the birthday edits, so the screen's
        // result reflects every edit made in the session.
        LoginBean back = (LoginBean) shadowOf(edit).getResultIntent().getSerializableExtra("bean");
        assertEquals("小刘", back.getNickname());
        assertEquals(birthday, back.getDateBirth());
        // Each edit sent its own field only.
        assertEquals(Arrays.asList("headPath", "nickname", "gender", "dateBirth"),
                stored("profileChanges").stream().map(c -> c.get("field").getAsString()).collect(Collectors.toList()));
    }

    /** The avatar row offers camera or album only once the camera and storage permissions are granted. */
    @Test
    public void asksForCameraPermission() throws Exception {
        login("13900000001");
        BrokerEditActivity edit = edit();
        RecyclerView rows = edit.findViewById(R.id.rv_info);
        // The loop replays the same tap twice, denied then granted; only the granted pass may end
        // with the chooser showing.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        for (int[] answer : new int[][]{denied, granted}) {
            tapRow(rows, 0);
            ShadowActivity.PermissionsRequest ask = shadowOf(edit).getLastRequestedPermission();
            assertTrue(Arrays.asList(ask.requestedPermissions).contains(Manifest.permission.CAMERA));
            // On the granted pass the shadow application holds the permissions before the callback
            // runs, so the delivered answer and the system state agree; the reference comparison
            // picks that pass.
            if (answer == granted) {
                grantCamera();
            }
            // The system's answer, as it reaches the aspect's headless fragment.
            edit.getSupportFragmentManager().findFragmentByTag("PermissionsAspect")
                    .onRequestPermissionsResult(1024, ask.requestedPermissions, answer);
            // Idling runs anything the callback posted, so a chooser dialog is already shown when
            // latestDialog() looks for it.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog chooser = latestDialog();
            // A dialog counts as the chooser only if it is showing and contains the rv_type list,
            // so an older or absent dialog reads as not offered.
            boolean offered = chooser != null && chooser.isShowing() && chooser.findViewById(R.id.rv_type) != null;
            assertEquals("chooser " + chooser, answer == granted, offered);
        }
    }

    @Test
    public void logsOut() throws Exception {
        login("13900000001");
        BrokerEditActivity edit = edit();
        // Row 4 is logout; confirming its dialog must empty the stored token and finish the
        // screen.
        tapRow(edit.findViewById(R.id.rv_info), 4);
        Dialog hint = latestDialog();
        assertEquals("确定退出登录？", ((TextView) hint.findViewById(R.id.tv_ui_title)).getText().toString());
        hint.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals("", sp().getString("token"));
        assertTrue(edit.isFinishing());
    }
}

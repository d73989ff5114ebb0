/*
 * Tests the 我的 tab inside the home screen rather than a standalone activity. myTab() seeds the
 * shared preferences the home reads at start, builds MainActivity through a Robolectric
 * controller, taps the third bottom-bar item and returns the MyInfoFragment's view. When login
 * state changes mid-test, the test cycles controller.pause().resume() before asserting on the tab.
 * The tests cover the logged-out prompt, the profile summary, the online toggle, rows that need a
 * login and a token the backend rejects.
 */
package com.dorvivan.rentcustomer.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.ui.activity.base.LoginActivity;
import com.dorvivan.rentcustomer.ui.activity.base.MainActivity;
import com.dorvivan.rentcustomer.ui.activity.my.AboutActivity;
import com.dorvivan.rentcustomer.ui.activity.my.AccountActivity;
import com.dorvivan.rentcustomer.ui.activity.my.BrokerEditActivity;
import com.dorvivan.rentcustomer.ui.fragment.MyInfoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** G1/G2: the 我的 tab shows the profile summary (or the log-in prompt) and toggles online. */
public class MyInfoTest extends MyScreens {

    /**
     * Kept so a test can cycle the lifecycle of, and read intents started by, the same
     * MainActivity that myTab() built.
     */
    private ActivityController<MainActivity> controller;

    /** Starts the home and switches to the 我的 tab as the bottom bar does. */
    private View myTab() throws Exception {
        // The icon list is fetched from the backend and saved under "seting", together with city
        // and first-run values, before the home starts.
        sp().saveValue("seting", post("findIconList", "{}").toString());
        sp().saveValue("cityId", "110100");
        sp().saveValue("cityName", "北京");
        sp().saveValue("is_first", "1");
        // setup() takes the activity through create, start, resume and visible, so the bottom bar
        // is laid out for tapRow.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        tapRow(controller.get().findViewById(R.id.rv_bottom), 2);
        // The fragment is found by type among those attached; if none matches, the test fails with
        // an AssertionError.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MyInfoFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no MyInfoFragment");
    }

    @Test
    public void showsLoginPromptThenProfileSummary() throws Exception {
        View tab = myTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.linear_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.linear_info).getVisibility());
        // Logged out, the summary block is hidden and the login link starts LoginActivity.
        tab.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        login("13900000001");
        // Cycling pause and resume makes the tab show the profile of the freshly logged-in user.
        controller.pause().resume();
        TextView name = tab.findViewById(R.id.tv_name);
        waitFor("the profile", () -> "陈先生".equals(name.getText().toString()));
        assertEquals(View.GONE, tab.findViewById(R.id.linear_login).getVisibility());
        assertEquals("已实名", ((TextView) tab.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("上线", ((TextView) tab.findViewById(R.id.tv_online)).getText().toString());
        RecyclerView rows = tab.findViewById(R.id.rv_my);
        // The profile's consumer hotline value must appear in one of the list rows.
        assertTrue(texts(rows).toString(), texts(rows).contains(profile().get("cityConsumerHotline").getAsString()));

        grantCamera();
        tab.findViewById(R.id.iv_head).performClick();
        BrokerEditActivity edit = next(controller.get(), BrokerEditActivity.class);
        assertTrue(texts(edit).toString(), texts(edit).contains("陈先生"));
        // Logged out, the head leads to the login again, not to the old profile.
        sp().saveValue("token", "");
        controller.pause().resume();
        tab.findViewById(R.id.iv_head).performClick();
        next(controller.get(), LoginActivity.class);
    }

    @Test
    public void goesOfflineAndOnline() throws Exception {
        login("13900000001");
        View tab = myTab();
        TextView online = tab.findViewById(R.id.tv_online);
        waitFor("the profile", () -> "上线".equals(online.getText().toString()));
        online.performClick();
        waitFor("offline", () -> "下线".equals(online.getText().toString()));
        // The backend records offline as useStatus "2" and online as "1".
        assertEquals("2", profile().get("useStatus").getAsString());
        online.performClick();
        waitFor("online", () -> "上线".equals(online.getText().toString()));
        assertEquals("1", profile().get("useStatus").getAsString());
    }

    /** Rows behind @IsLogin open the log-in screen instead of their own while logged out. */
    @Test
    public void rowsNeedLogin() throws Exception {
        View tab = myTab();
        RecyclerView rows = tab.findViewById(R.id.rv_my);
        // Row 7 leads to About when logged in; logged out, the tap must start LoginActivity
        // instead.
        tapRow(rows, 7);
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        login("13900000001");
        controller.pause().resume();
        waitFor("the profile", () -> "陈先生".equals(((TextView) tab.findViewById(R.id.tv_name)).getText().toString()));
        tapRow(rows, 7);
        assertNotNull(next(controller.get(), AboutActivity.class));
        // Row 3 opens the account screen, which shows the logged-in phone number.
        tapRow(rows, 3);
        AccountActivity account = next(controller.get(), AccountActivity.class);
        assertTrue(texts(account).toString(), texts(account).contains("13900000001"));
    }

    /** A token the backend no longer knows: the 401 clears it and opens the log-in screen. */
    @Test
    public void expiredTokenOpensLogin() throws Exception {
        login("13900000001");
        // A token the backend doesn't know; opening the tab is enough to send a request that gets
        // the 401.
        sp().saveValue("token", "expired");
        myTab();
        // Clearing happens after the failed request returns, so the stored token is polled until
        // empty.
        waitFor("the token to be cleared", () -> sp().getString("token").isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", toast());
    }
}

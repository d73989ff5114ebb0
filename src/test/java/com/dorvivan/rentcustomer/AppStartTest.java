/*
 * Drives the app's first start end to end. It grants location, sets a network-provider fix, and
 * starts whatever activity the manifest's launch intent names. It then accepts the privacy dialog
 * and waits for the city and config values written to preferences. Finally it follows the started
 * intents through the guide to the home screen and checks that its feed fills, printing each
 * screen's visible texts on the way.
 */
package com.dorvivan.rentcustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.GuideActivity;
import com.dorvivan.rentcustomer.ui.activity.base.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * A1/A2: the app starts from the manifest's launcher: privacy consent, the city from a location
 * fix, the remote config and theme, the first-run guide, then the home. Also the README's start
 * command: it prints each screen it reaches.
 */
public class AppStartTest extends AppTest {

    @Test
    public void startsFromTheLauncherAndReachesHome() throws Exception {
        // Both location permissions and an enabled network provider with a last known fix are in
        // place before launch, so the app's location step finds a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The launcher class is read from the launch intent, so the test follows whatever the
        // manifest declares.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = start(launcher, launch);
        print(launcher.getSimpleName(), texts(splash));

        Dialog privacy = latestDialog();
        assertTrue(privacy.isShowing());
        print("PrivacyDialog", texts(privacy));
        ((CheckBox) privacy.findViewById(R.id.cb_deal)).setChecked(true);
        // The consent box is ticked first, then the dialog's confirm view is clicked, as a person
        // would.
        privacy.findViewById(R.id.tv_ui_confirm).performClick();

        // Each wait runs the looper until the replies have stored a non-empty value under that
        // key.
        waitFor("the city from the location fix", () -> !sp().getString("cityId").isEmpty());
        waitFor("the config", () -> !sp().getString("seting").isEmpty());
        print("city: " + sp().getString("cityName"), java.util.Collections.emptyList());
        // The theme colour held in the static must equal the one saved in preferences.
        assertEquals(sp().getString("them_color"), StaticValues.themColor);
        // Two seconds of looper time let the splash's delayed steps run before it is expected to
        // be finishing.
        idleFor(2000);
        assertTrue(splash.isFinishing());

        GuideActivity guide = next(splash, GuideActivity.class);
        print("GuideActivity", texts(guide));
        guide.findViewById(R.id.tv_skip).performClick();
        // Skipping the guide must record the first start as done, with the value "1".
        assertEquals("1", sp().getString("is_first"));

        MainActivity main = next(guide, MainActivity.class);
        RecyclerView feed = main.findViewById(R.id.rv_home);
        // The first four rows are the icons, the daily figures, the tabs and the ticker; houses follow.
        waitFor("the home feed", () -> feed.getAdapter().getItemCount() > 4);
        print("MainActivity", texts(main));
        assertFalse(texts(main).isEmpty());
    }
}

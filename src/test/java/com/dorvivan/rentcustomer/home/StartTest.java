/*
 * Drives the start-up and information screens against the test backend through Robolectric
 * shadows. The splash test grants location permission without ever delivering a location, picks 上海
 * on the city screen and follows the app into MainActivity. The crash test calls the app's
 * uncaught-exception handler under a security manager that turns the process exit into an
 * exception, then works the crash screen. The update tests rewrite the backend seed's appVersions
 * through publish before checking the update dialog on the home and about screens, and the
 * document test checks what DealActivity loads and how its WebView client treats the signing
 * callback.
 */
package com.dorvivan.rentcustomer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.CityActivity;
import com.dorvivan.rentcustomer.ui.activity.base.CrashActivity;
import com.dorvivan.rentcustomer.ui.activity.base.DealActivity;
import com.dorvivan.rentcustomer.ui.activity.base.MainActivity;
import com.dorvivan.rentcustomer.ui.activity.base.SplashActivity;
import com.dorvivan.rentcustomer.ui.activity.my.AboutActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** A2 without a location fix, A5 the crash screen, A6 the update check, H6 the documents. */
public class StartTest extends HomeTestBase {

    @Test
    public void a2_withoutALocationFixTheUserPicksTheCity() throws Exception {
        sp().saveValue("is_first", "1");
        // Location permission is granted and the network provider enabled, yet no location is ever
        // delivered; the splash must register for updates, as checked below, and then open the
        // city screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ActivityController<SplashActivity> launched = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app(), SplashActivity.class)).setup();
        SplashActivity splash = launched.get();
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        CityActivity city = next(splash, CityActivity.class);
        RecyclerView list = city.findViewById(R.id.rv_city);
        waitFor("the cities", () -> list.getAdapter().getItemCount() > 0);
        // Row 0 holds the hot cities; the second is 上海.
        RecyclerView hot = row(list, 0).findViewById(R.id.rv_temp);
        tap(hot, 1);
        assertTrue(city.isFinishing());
        // Only after the result is handed back to the splash are the city id 310100 and name 上海
        // expected in the preferences.
        shadowOf(splash).receiveResult(city.getIntent(), Activity.RESULT_OK, shadowOf(city).getResultIntent());

        assertEquals("310100", sp().getString("cityId"));
        assertEquals("上海", sp().getString("cityName"));
        // The splash's settings must be saved under seting, and 2000 ms of idle time must pass,
        // before MainActivity is expected to have been started.
        waitFor("the config", () -> !sp().getString("seting").isEmpty());
        idleFor(2000);
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(texts(main).contains("上海"));
        // Once the splash is gone it asks for no more location updates.
        launched.destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void a5_crashScreenShowsCopiesTheDetailsAndRestarts() throws Exception {
        saveConfig();
        // The handler in place before the provider is created is kept, so it can be put back after
        // the crash.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Robolectric creates the manifest's providers on first use, where a device creates them at start.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.dorvivan.rentcustomer.customactivityoncrashinitprovider").close();
        // The crash handler ends the process after opening the crash screen; this run goes on.
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so the test can still set the security manager
            // back to null afterwards.
            @Override
            public void checkPermission(Permission perm) {
            }

            // Any System.exit call becomes this exception, so its status reaches the catch below
            // inside the message.
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The handler is called directly with the main thread and an IllegalStateException, as
            // if that thread had thrown; it is expected to end in exit status 10.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("boom"));
        } catch (SecurityException exit) {
            assertEquals("exit 10", exit.getMessage());
        } finally {
            // Runs in finally so that later tests get neither this security manager nor the crash
            // handler, even when an assert here fails.
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The crash screen is built from the intent the handler started on the application.
        CrashActivity crash = start(CrashActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        crash.findViewById(R.id.btn_log).performClick();
        AlertDialog details = (AlertDialog) latestDialog();
        assertTrue(details.isShowing());
        // The details dialog's message must hold the exception's class and message.
        assertTrue(((TextView) details.findViewById(android.R.id.message)).getText().toString().contains("IllegalStateException: boom"));
        // The neutral button copies the details, and the clipboard must end up holding the same
        // exception text.
        details.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor("the copy", () -> clipboard.getPrimaryClip() != null);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("IllegalStateException: boom"));

        // Restart must lead from the crash screen to MainActivity.
        crash.findViewById(R.id.btn_restart).performClick();
        next(crash, MainActivity.class);
    }

    /** Publishes one version only (the app is 1.0.7). */
    private static void publish(String version, String force) throws Exception {
        // getAsJsonArray gives the seed's own array, so emptying it and adding one entry changes
        // what the backend serves next; nothing here puts the earlier list back.
        JsonArray versions = seed().getAsJsonArray("appVersions");
        while (versions.size() > 0) versions.remove(0);
        JsonObject v = new JsonObject();
        v.addProperty("applyType", "2");
        v.addProperty("useClient", "2");
        v.addProperty("versionNum", version);
        v.addProperty("updateDescription", "修复已知问题");
        // fileAddress is appended to StaticValues.image_url to form the download link, as
        // a6_homeOffersAForcedUpdate checks.
        v.addProperty("fileAddress", "f101");
        // forceUpdate "1" hides the dialog's close button, while "2" leaves it there to close the
        // dialog.
        v.addProperty("forceUpdate", force);
        versions.add(v);
    }

    @Test
    public void a6_homeOffersAForcedUpdate() throws Exception {
        // 1.1.0 is newer than the app's 1.0.7 and published as forced.
        publish("1.1.0", "1");
        login("13900000001");
        saveConfig();
        start(MainActivity.class, new Intent(app(), MainActivity.class));
        Dialog update = shownDialog(R.id.tv_update_name);
        assertTrue(texts(update).contains("发现新版本 V1.1.0"));
        assertTrue(texts(update).contains("修复已知问题"));
        // A forced update has no close button.
        assertEquals(View.GONE, update.findViewById(R.id.tv_update_close).getVisibility());
        update.findViewById(R.id.tv_update_update).performClick();
        // Update opens a VIEW intent on image_url plus f101, and the dialog keeps showing
        // afterwards.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(StaticValues.image_url + "f101", download.getDataString());
        assertTrue(update.isShowing());
    }

    /** The versions are compared part by part as numbers: only a newer one is offered. */
    @Test
    public void a6_aboutChecksByHandAndOffersOnlyANewerVersion() throws Exception {
        AboutActivity about = start(AboutActivity.class, new Intent(app(), AboutActivity.class));
        RecyclerView rows = about.findViewById(R.id.rv_info);
        // Row 0 shows the installed version 1.0.7, and tapping it asks the backend for the
        // published one.
        assertTrue(texts(row(rows, 0)).contains("1.0.7"));
        // An equal and an older version both get the no-new-version toast.
        for (String same : new String[]{"1.0.7", "1.0.6"}) {
            publish(same, "2");
            // The toast is reset each round so the wait sees this round's answer, not the one left
            // from the previous round.
            ShadowToast.reset();
            tap(rows, 0);
            waitFor("the answer to " + same, () -> "暂无新版本".equals(ShadowToast.getTextOfLatestToast()));
        }
        // 1.0.10 is newer only when parts are compared as numbers: 10 > 7 in the third part, while
        // a text comparison would put "1.0.10" before "1.0.7".
        publish("1.0.10", "2");
        tap(rows, 0);
        Dialog update = shownDialog(R.id.tv_update_name);
        assertTrue(texts(update).contains("发现新版本 V1.0.10"));
        // Not forced ("2"), so the close button is there and closing hides the dialog.
        update.findViewById(R.id.tv_update_close).performClick();
        assertFalse(update.isShowing());
        // 1.1 has fewer parts but wins at the second part, 1 > 0, so it is offered too.
        publish("1.1", "2");
        tap(rows, 0);
        Dialog minor = shownDialog(R.id.tv_update_name);
        assertTrue(texts(minor).contains("发现新版本 V1.1"));
        minor.findViewById(R.id.tv_update_close).performClick();

        // Row 1 opens the document screen with pageIndex 4.
        tap(rows, 1);
        assertEquals(4, shadowOf(about).getNextStartedActivity().getIntExtra("pageIndex", -1));
    }

    @Test
    public void h6_opensTheAgreementsAndTheGivenDocuments() throws Exception {
        // Each document type is loaded from BASE_URL plus deal?type=; the screen's first text is
        // its title, which the served page must carry as an h3 heading.
        for (int type : new int[]{0, 1, 4, 6}) {
            DealActivity deal = start(DealActivity.class, new Intent(app(), DealActivity.class).putExtra("pageIndex", type));
            WebView web = deal.findViewById(R.id.cwv);
            assertEquals(StaticValues.BASE_URL + "deal?type=" + type, shadowOf(web).getLastLoadedUrl());
            String title = texts(deal).get(0);
            assertTrue(title + " served", get("deal?type=" + type).contains("<h3>" + title + "</h3>"));
        }
        // pageIndex 5 with a url extra loads that url unchanged and titles the screen 收据.
        String receipt = StaticValues.BASE_URL + "signFlow?flowId=1&token=t";
        DealActivity deal = start(DealActivity.class, new Intent(app(), DealActivity.class).putExtra("pageIndex", 5).putExtra("url", receipt));
        WebView web = deal.findViewById(R.id.cwv);
        assertEquals(receipt, shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(deal).contains("收据"));
        // The signing page's callback closes the screen with RESULT_OK; other links stay in it.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, receipt));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js://signCallback?signResult=true"));
        // Returning true for the callback keeps the WebView from loading it; the screen finishes
        // with RESULT_OK instead.
        assertTrue(deal.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(deal).getResultCode());
    }
}

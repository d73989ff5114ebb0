/*
 * Tests the runtime permission gate around BrokerEditActivity.start from an AboutActivity host.
 * The first call only asks for permissions, a denial starts nothing, and once the permissions are
 * granted to the app a new call starts the activity at once. started() reads the host's recorded
 * intents to tell a start of BrokerEditActivity apart from the permission request's intent.
 */
package com.dorvivan.rentcustomer.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dorvivan.rentcustomer.bean.LoginBean;
import com.dorvivan.rentcustomer.AppTest;
import com.dorvivan.rentcustomer.ui.activity.my.AboutActivity;
import com.dorvivan.rentcustomer.ui.activity.my.BrokerEditActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The @Permissions aspect that ajc weaves into BrokerEditActivity.start: the method runs once the
 * permissions are granted, and not while they are refused.
 */
public class PermissionsAspectTest extends AppTest {

    @Test
    public void theAnnotatedMethodWaitsForTheGrantAndRunsAtOnceWhenGranted() {
        AboutActivity host = start(AboutActivity.class, new Intent(app(), AboutActivity.class));
        BrokerEditActivity.start(host, new LoginBean(), null);
        // The looper runs until Robolectric has recorded the request; CAMERA must be the first
        // permission asked.
        waitFor("the request", () -> shadowOf(host).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertFalse(started(host));

        // Refused: nothing starts.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A condition that is true at once still runs the looper for one pass, delivering whatever
        // the denial posted.
        waitFor("the answer", () -> true);
        assertFalse(started(host));

        // Granted: it runs without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // With both permissions granted beforehand, the call starts the activity with no looper
        // pass before the check.
        BrokerEditActivity.start(host, new LoginBean(), null);
        assertTrue(started(host));
    }

    /** Whether the host has started BrokerEditActivity (the permission request is an intent too). */
    private static boolean started(AboutActivity host) {
        // Each getNextStartedActivity call consumes one recorded intent, so a later call sees only
        // intents started since, plus any left behind after a match.
        for (Intent intent; (intent = shadowOf(host).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null
                    && BrokerEditActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}

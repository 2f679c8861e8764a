/*
 * Checks the splash screen's hand-off to LoginActivity: with no saved login it opens the login
 * screen with the "normal" SALOGIN extra, and a refused storage permission still lets it go on to
 * the login screen after the delay.
 */
package com.velrivik.smartbjb.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import com.velrivik.smartbjb.AppHarness;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppHarness {

    @Test
    public void splashOpensLoginWhenNoLoginIsSaved() {
        LoginActivity login = (LoginActivity) startApp();
        assertScreen(LoginActivity.class, login);
        // The extra tells the login screen why it opened; a kick-out opens it with "kick" instead.
        assertEquals("normal", login.getIntent().getStringExtra("SALOGIN"));
    }

    /** Storage refused at the first start: the splash still goes on to the login screen. */
    @Test
    public void splashGoesOnWhenStorageIsRefused() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request shows up as a started activity, so it is consumed here before the
        // splash's own next screen is checked.
        shadowOf(app).getNextStartedActivity(); // the system's permission dialog, answered "deny"
        start.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle(1500);
        // Only after the denied result and 1.5 s of idle time does the splash start its next
        // screen.
        assertNotNull(shadowOf(app).peekNextStartedActivity());
        assertScreen(LoginActivity.class, next());
    }
}

/*
 * Drives the first Wi-Fi provisioning screen under Robolectric. One test starts with the phone on
 * no network, follows the link to the system Wi-Fi settings, then puts the phone on a network
 * through the shadowed connectivity and Wi-Fi services and asks the screen to read it again. The
 * other test denies coarse location and answers the screen's permission request with a denial.
 * phoneOnWifi is package-visible so AddDeviceActivity02Test can put the phone on the same network
 * before it logs in.
 */
package com.velrivik.smartbjb.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19, first screen: the phone's Wi-Fi and its password. */
public class AddDeviceActivity01Test extends AppHarness {

    /** The phone joins this Wi-Fi (Android reports the SSID in quotes). */
    static void phoneOnWifi(Application app, String ssid) {
        // Marks the active network as a connected, available Wi-Fi network (TYPE_WIFI). The
        // network's name is set separately, through the WifiManager below.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The quotes are added here and the screen's text is later asserted without them, so the
        // test proves the screen strips them.
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void phoneOffWifiIsSentToWifiSettingsThenSeesItsNetwork() {
        // The screen is built directly, without a login. freshMachine has already granted coarse
        // location, so no permission request gets in the way and the screen starts in its no-Wi-Fi
        // view.
        AddDeviceActivity01 screen = Robolectric.buildActivity(AddDeviceActivity01.class).setup().get();
        assertTrue(shown(screen, R.id.ll_noselectwifi_view));
        click(screen, R.id.rl_setwifi);
        // Only the intent's action is checked, because Robolectric records the launch without
        // opening the settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // The phone joins only after the screen is showing, so the refresh button has to read the
        // network again.
        phoneOnWifi(app, "HomeWiFi");
        click(screen, R.id.btn_sure); // 重新获取wifi
        assertTrue(shown(screen, R.id.ll_selectwifi_view));
        assertEquals("HomeWiFi", text(screen, R.id.tv_currentwifi));
    }

    @Test
    public void deniedLocationPermissionOpensTheAppSettings() {
        // Overrides the grant made in freshMachine, so creating the screen ends in a runtime
        // permission request.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AddDeviceActivity01 screen = Robolectric.buildActivity(AddDeviceActivity01.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        // The callback is called by hand with the recorded request code. This stands for the
        // user's answer, which Robolectric does not deliver on its own.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED}); // the user answers "deny"
        assertEquals(app.getString(R.string.no_permissions), lastToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}

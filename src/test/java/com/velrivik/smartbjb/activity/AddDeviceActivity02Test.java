package com.velrivik.smartbjb.activity;

import android.content.Intent;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.lan.LanDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: Wi-Fi provisioning of a new closestool and its name, from the device page's add button. */
public class AddDeviceActivity02Test extends AppHarness {

    @Test
    public void newDeviceJoinsTheChosenWifiAndKeepsItsName() {
        System.setProperty("standin.wifi.ssid", "Family-5G");
        System.setProperty("standin.wifi.pass", "kettle#42");
        LanDevices.reset();
        System.clearProperty("standin.wifi.ssid");
        System.clearProperty("standin.wifi.pass");
        AddDeviceActivity01Test.phoneOnWifi(app, "Family-5G");
        MainActivity main = loginToMain("13800000031", false);
        click(main, R.id.img_adddevice_btn);
        click(main, R.id.rl_btn_right_yes); // 已经通电
        AddDeviceActivity01 wifi = next();
        assertEquals("Family-5G", text(wifi, R.id.tv_currentwifi));

        // An empty password is refused on the same screen: a toast appears and no next activity is
        // queued.
        click(wifi, R.id.rl_btn_right_yes); // empty password
        idle(10);
        assertEquals(app.getString(R.string.pleasecheckpass), lastToast());
        assertNull(shadowOf(app).peekNextStartedActivity());

        type(wifi, R.id.edt_wifi_pass, "kettle#42");
        click(wifi, R.id.rl_btn_right_yes);
        AddDeviceActivity02 setup = next();
        idle(100);
        assertEquals("100%", text(setup, R.id.tv_pb_connect));
        assertEquals("ACCF23A1B2", text(setup, R.id.et_setname)); // the device's name (its MAC), cut to 10
        // A one-character name keeps the save button disabled; the full name enables it again.
        type(setup, R.id.et_setname, "B");
        assertFalse(setup.findViewById(R.id.btn_sure).isEnabled());
        type(setup, R.id.et_setname, "Bathroom");
        click(setup, R.id.btn_sure);
        main = next();
        idle(4000);
        assertEquals("Bathroom", text(main, R.id.title));

        // killProcess keeps the app's files, so the title after the restart has to come from what
        // the app stored.
        killProcess();
        // The cast holds only if the restarted app skips the login screen by using the stored
        // session.
        main = (MainActivity) startApp();
        idle(4000);
        assertEquals("Bathroom", text(main, R.id.title));
    }

    @Test
    public void wrongPasswordEndsInTheErrorView() {
        Intent intent = new Intent(app, AddDeviceActivity02.class).putExtra("SSID", "HomeWiFi").putExtra("PASS", "87654321");
        AddDeviceActivity02 setup = Robolectric.buildActivity(AddDeviceActivity02.class, intent).setup().get();
        // The looper is moved 11 s forward in virtual time so the screen's timed steps run to
        // their end before the error view is checked.
        idle(11000);
        assertTrue(shown(setup, R.id.ll_connectederror_tvshow));
        assertEquals(app.getString(R.string.sure), text(setup, R.id.tv_sure));
        click(setup, R.id.btn_sure);
        // Confirm on the error view closes the screen instead of opening another one.
        assertTrue(setup.isFinishing());
    }
}

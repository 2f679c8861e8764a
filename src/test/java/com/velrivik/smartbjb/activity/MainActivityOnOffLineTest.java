/*
 * Checks how MainActivity shows a seat going off and back on the LAN: LanDevices.setOnLan or
 * LanDevices.reset changes what the seat answers, the test idles the looper, and then it reads the
 * page's status line, whether the buttocks button is enabled, and the TBDevice objects held by
 * TBSmartHomeManager. Each test logs in through AppHarness first, so that MainActivity already
 * holds a current device before the LAN changes.
 */
package com.velrivik.smartbjb.activity;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;

import com.velrivik.smarthome.netdevice.TBDevice;
import com.velrivik.smartbjb.base.TBSmartHomeManager;

import org.junit.Test;

import standin.lan.LanDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J46: the library's online/offline push (msg 4) reaching MainActivity. */
public class MainActivityOnOffLineTest extends AppHarness {

    @Test
    public void deviceLeavingTheLanWhileTheAppRunsIsShownOfflineThenOnline() {
        // Passing true to loginToMain leaves the test with a connected seat whose status reads
        // devicestatus1 before anything changes.
        MainActivity main = loginToMain("13800000052", true);
        assertEquals(app.getString(R.string.devicestatus1), text(main, R.id.tv_devicestatus));

        LanDevices.setOnLan("ACCF23A1B2C3", false);
        idle(1500); // the page shows the status 1 s after the change
        assertFalse(main.getCurrentDevice().isOnLine());
        assertEquals(app.getString(R.string.devicestatus2), text(main, R.id.tv_devicestatus));
        // While offline the page disables the buttocks button, and it enables it again once the
        // seat is back.
        assertFalse(main.findViewById(R.id.rl_btn_buttocks).isEnabled());

        LanDevices.setOnLan("ACCF23A1B2C3", true);
        idle(1500);
        assertTrue(main.getCurrentDevice().isOnLine());
        assertEquals(app.getString(R.string.devicestatus1), text(main, R.id.tv_devicestatus));
        assertTrue(main.findViewById(R.id.rl_btn_buttocks).isEnabled());
    }

    /** A status change reaches the wrapper registered last, whichever seat it is about. */
    @Test
    public void withTwoSeatsOnlyTheSeatThatLeavesIsShownOffline() {
        // The property is set only around reset, which reads it to build two seats at once, and it
        // is cleared straight away so that no later reset reads it.
        System.setProperty("standin.devices", "0A1B2C3D4E51:3301:lan,0A1B2C3D4E52:3302:lan");
        LanDevices.reset();
        System.clearProperty("standin.devices");
        MainActivity main = loginToMain("13800000053", false);
        // The first seat in the property becomes the page's current device, so only its changes
        // should reach the status line.
        assertEquals("0A1B2C3D4E51", main.getCurrentDevice().getMac());
        assertEquals(app.getString(R.string.devicestatus1), text(main, R.id.tv_devicestatus));

        LanDevices.setOnLan("0A1B2C3D4E51", false);
        idle(1500);
        assertEquals(app.getString(R.string.devicestatus2), text(main, R.id.tv_devicestatus));
        assertFalse(main.findViewById(R.id.rl_btn_buttocks).isEnabled());
        // The seat that stays on the LAN is still online in the manager's list while the page
        // shows offline.
        assertTrue(seat("0A1B2C3D4E52").isOnLine());

        LanDevices.setOnLan("0A1B2C3D4E51", true);
        idle(1500);
        assertEquals(app.getString(R.string.devicestatus1), text(main, R.id.tv_devicestatus));

        LanDevices.setOnLan("0A1B2C3D4E52", false);
        idle(1500);
        // The second seat going offline leaves the page on devicestatus1 because the page only
        // shows the current device.
        assertEquals(app.getString(R.string.devicestatus1), text(main, R.id.tv_devicestatus));
        assertTrue(main.findViewById(R.id.rl_btn_buttocks).isEnabled());
        assertFalse(seat("0A1B2C3D4E52").isOnLine());
    }

    /**
     * Finds a seat by MAC in the manager's full device list and fails the test if the manager
     * holds no such seat.
     */
    private TBDevice seat(String mac) {
        for (TBDevice d : TBSmartHomeManager.getInstance().getAllDeviceList(true)) {
            if (d.getMac().equals(mac)) {
                return d;
            }
        }
        throw new AssertionError(mac + " not held");
    }

    @Test
    public void deviceBackOnTheLanIsShownOnlineAgain() {
        loginToMain("13800000051", true);
        LanDevices.reset(); // the closestool is unplugged: it waits for Wi-Fi again
        killProcess();
        // The saved login from the first loginToMain makes the restart open MainActivity directly,
        // so the cast holds.
        MainActivity main = (MainActivity) startApp();
        // Four seconds of idle time let the restarted app finish looking for the seat before its
        // status is read.
        idle(4000);
        assertFalse(main.getCurrentDevice().isOnLine());
        assertEquals(app.getString(R.string.devicestatus2), text(main, R.id.tv_devicestatus));

        System.setProperty("standin.devices", "ACCF23A1B2C3:1001:lan"); // plugged in again
        LanDevices.reset();
        System.clearProperty("standin.devices");
        click(main, R.id.rl_tv_title); // the device list searches the LAN, finds and connects it
        // The device list screen that the title tap started is consumed here; the search it runs
        // is what reconnects the seat.
        next();
        idle(2000);
        assertTrue(main.getCurrentDevice().isOnLine());
        assertEquals(app.getString(R.string.devicestatus1), text(main, R.id.tv_devicestatus));
    }
}

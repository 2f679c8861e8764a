package com.velrivik.smartbjb.activity;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.view.MySlipSwitch;

import org.junit.Test;

import standin.lan.LanDevice;
import standin.lan.LanDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ItesActivityTest extends AppHarness {
    private MainActivity main;

    /** The device page's settings button. */
    private ItesActivity openSettings() {
        click(main, R.id.rl_right_btn);
        return next();
    }

    /** A finger down on the switch, released on its right half (on) or its left half (off). */
    private void slide(ItesActivity ites, int id, boolean on) {
        MySlipSwitch s = sw(ites, id);
        long t = SystemClock.uptimeMillis();
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, on ? s.getWidth() - 1 : 1, 1, 0));
        idle(500);
    }

    /** The seat's own switch flags (reply byte 10), asked of the device itself. */
    private static int deviceFlags() {
        return LanDevices.find("ACCF23A1B2C3").apply(new byte[]{(byte) 0xAA, 4, 0, 0})[10];
    }

    private static MySlipSwitch sw(ItesActivity ites, int id) {
        return ites.findViewById(id);
    }

    /** Switches on then off, sees the device take each and the screen read it back when opened again. */
    private void switchReadBack(int id, int flag) {
        main = loginToMain("13800000033", true);
        for (boolean on : new boolean[]{true, false}) {
            ItesActivity ites = openSettings();
            assertEquals(on, sw(ites, id).getSwitchState());
            slide(ites, id, on);
            assertEquals(on, (deviceFlags() & flag) != 0);
            click(ites, R.id.rl_back_btn);
        }
        assertTrue(sw(openSettings(), id).getSwitchState());
    }

    @Test
    public void nightLightIsSetOnTheDeviceAndReadBack() {
        switchReadBack(R.id.togglebtn_ites_nightlights, 0x08);
    }

    @Test
    public void energySavingIsSetOnTheDeviceAndReadBack() {
        switchReadBack(R.id.togglebtn_ites_energysavingfunction, 0x10);
    }

    @Test
    public void bubbleCleanWaitsForAnIdleSeat() {
        main = loginToMain("13800000034", true);
        ItesActivity ites = openSettings();
        LanDevice seat = LanDevices.find("ACCF23A1B2C3");
        seat.apply(new byte[]{(byte) 0xAA, 100, 0, 3});
        slide(ites, R.id.togglebtn_ites_newfunction, true);
        assertEquals(ites.getString(R.string.newfunctiontips), lastToast());
        assertTrue(sw(ites, R.id.togglebtn_ites_newfunction).getSwitchState());
        assertEquals(0, deviceFlags() & 0x20);
        seat.apply(new byte[]{(byte) 0xAA, 101, 0, 0});
        slide(ites, R.id.togglebtn_ites_newfunction, true);
        assertTrue((deviceFlags() & 0x20) != 0);
    }

    /** The seat leaves the Wi-Fi as the night light is switched on: no reply, the switch goes back. */
    @Test
    public void unansweredNightLightSwitchGoesBack() {
        main = loginToMain("13800210002", true);
        ItesActivity ites = openSettings();
        LanDevices.setOnLan("ACCF23A1B2C3", false);
        slide(ites, R.id.togglebtn_ites_nightlights, true);
        idle(3500);
        assertEquals(ites.getString(R.string.seterror), lastToast());
        assertTrue(sw(ites, R.id.togglebtn_ites_nightlights).getSwitchState());
    }

    /** Bubble clean while the seat runs its maintenance: the seat can't start it, the switch goes back. */
    @Test
    public void bubbleCleanDuringMaintenanceGoesBack() {
        main = loginToMain("13800210003", true);
        ItesActivity ites = openSettings();
        LanDevices.find("ACCF23A1B2C3").apply(new byte[]{(byte) 0xAA, 121, 0, 0});
        slide(ites, R.id.togglebtn_ites_newfunction, true);
        assertEquals(ites.getString(R.string.newfunctiontips), lastToast());
        assertTrue(sw(ites, R.id.togglebtn_ites_newfunction).getSwitchState());
        assertEquals(0, deviceFlags() & 0x20);
    }

    @Test
    public void settingsWithNoDeviceSayNoDevice() {
        main = loginToMain("13800000035", false);
        ItesActivity ites = openSettings();
        slide(ites, R.id.togglebtn_ites_nightlights, false);
        assertEquals(ites.getString(R.string.nodevice), lastToast());
    }
}

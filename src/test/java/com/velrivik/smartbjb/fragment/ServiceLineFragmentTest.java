package com.velrivik.smartbjb.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.activity.MainActivity;

import org.junit.Test;

import standin.lan.LanDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceLineFragmentTest extends AppHarness {
    private MainActivity main;

    /** The device page's menu button, then the side menu's "service line". */
    private void openPage(String phone) {
        main = loginToMain(phone, true);
        click(main, R.id.rl_back_btn);
        click(main, R.id.rl_menu_serviceline);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof ServiceLineFragment);
        idle(100);
    }

    @Test
    public void faultReportIsUploadedForTheDevice() {
        openPage("13800000038");
        assertEquals("BJB_ACCF23A1B2C3", text(main, R.id.tv_devicecode));
        click(main, R.id.btn_popdeviceerror);
        assertEquals(main.getString(R.string.popdeviceerroring), text(main, R.id.tv_popdeviceerror_status));
        assertFalse(main.findViewById(R.id.btn_popdeviceerror).isEnabled());
        idle(2500);
        assertEquals(main.getString(R.string.popdeviceerror), text(main, R.id.tv_popdeviceerror_status));
        assertTrue(main.findViewById(R.id.btn_popdeviceerror).isEnabled());
        assertEquals("已上传", lastToast());
    }

    @Test
    public void hotlineOpensTheDialer() {
        openPage("13800000038");
        click(main, R.id.btn_callline);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-123-4567", dial.getDataString());
    }

    /** The seat leaves the Wi-Fi just as the report is sent: no answer comes, and none is told as uploaded. */
    @Test
    public void unansweredReportIsNotToldAsUploaded() {
        openPage("13800220001");
        LanDevices.setOnLan("ACCF23A1B2C3", false);
        click(main, R.id.btn_popdeviceerror);
        idle(6000);
        assertNotEquals("已上传", lastToast());
        assertEquals(main.getString(R.string.popdeviceerror), text(main, R.id.tv_popdeviceerror_status));
        assertTrue(main.findViewById(R.id.btn_popdeviceerror).isEnabled());
    }

    /** Leaving the page while the report is still shown as running ends nothing in a crash. */
    @Test
    public void leavingDuringTheReportIsQuiet() {
        openPage("13800220002");
        click(main, R.id.btn_popdeviceerror);
        idle(200); // the seat's answer is in; the page shows it 2 s later
        leaveForDailyMaintain();
        idle(2500);

        click(main, R.id.rl_back_btn);
        click(main, R.id.rl_menu_serviceline);
        waitFor(() -> page() instanceof ServiceLineFragment);
        LanDevices.setOnLan("ACCF23A1B2C3", false);
        click(main, R.id.btn_popdeviceerror); // unanswered: the timeout comes after the page is left
        leaveForDailyMaintain();
        idle(6000);
        assertTrue(page() instanceof DailyMaintainFragment);
    }

    private Fragment page() {
        return main.getSupportFragmentManager().findFragmentById(R.id.id_content);
    }

    private void leaveForDailyMaintain() {
        click(main, R.id.rl_back_btn);
        click(main, R.id.rl_menu_daymaintain);
        waitFor(() -> page() instanceof DailyMaintainFragment);
    }
}

package com.velrivik.smartbjb.fragment;

import android.content.Intent;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceLineFragmentTest extends AppHarness {
    private MainActivity main;

    /** The device page's menu button, then the side menu's "service line". */
    private void openPage() {
        main = loginToMain("13800000038", true);
        click(main, R.id.rl_back_btn);
        click(main, R.id.rl_menu_serviceline);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof ServiceLineFragment);
        idle(100);
    }

    @Test
    public void faultReportIsUploadedForTheDevice() {
        openPage();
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
        openPage();
        click(main, R.id.btn_callline);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-123-4567", dial.getDataString());
    }
}

/*
 * Starts maintenance from the device page's own panel and stops it there. The content area
 * switches from FragmentNoSelected to FragmentMaintaining and back, while the manager's unkeeping
 * state follows it on and off.
 */
package com.velrivik.smartbjb.fragment;

import android.support.v4.app.Fragment;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.activity.MainActivity;
import com.velrivik.smartbjb.base.TBSmartHomeManager;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FragmentMaintainingTest extends AppHarness {

    @Test
    public void devicePanelStartsAndStopsTheMaintenance() {
        MainActivity main = loginToMain("13800000037", true);
        DeviceManageFragment page = (DeviceManageFragment) main.getSupportFragmentManager().findFragmentById(R.id.id_content);
        assertTrue(content(page) instanceof FragmentNoSelected);
        click(main, R.id.tv_maintainingstart);
        // Half a second lets the device's reply arrive before the content is checked.
        idle(500);
        assertTrue(content(page) instanceof FragmentMaintaining);
        assertTrue(TBSmartHomeManager.getInstance().GetUnkeepingState(main.getCurrentDevice()));
        idle(5000);
        click(main, R.id.tv_maintainingstop);
        idle(500);
        assertTrue(content(page) instanceof FragmentNoSelected);
        assertFalse(TBSmartHomeManager.getInstance().GetUnkeepingState(main.getCurrentDevice()));
    }

    /**
     * The shown panel lives in the device page's child fragment manager, not the activity's.
     */
    private static Fragment content(DeviceManageFragment page) {
        return page.getChildFragmentManager().findFragmentById(R.id.ll_view_showcontent);
    }
}

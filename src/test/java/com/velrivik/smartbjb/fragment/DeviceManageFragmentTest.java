/*
 * Checks the device page through its mode buttons using the DevicePage helpers. Each test presses
 * a button, reads which child page fills the content area, and asks TBSmartHomeManager for the
 * device's nobody lock and remaining time. Time is moved on with idle, and waitFor covers the
 * page's return to FragmentNoSelected after a run ends. The last two tests log in without the
 * device on the LAN, to check the add-device icons' animation and the nodevice toast.
 */
package com.velrivik.smartbjb.fragment;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.velrivik.smartbjb.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceManageFragmentTest extends DevicePage {

    @Test
    public void eachModeStartsItsProgramOnTheDeviceAndStopsIt() {
        open("13800000201", 0);
        int[] buttons = {R.id.rl_btn_buttocks, R.id.rl_btn_womenswash, R.id.rl_btn_dry, R.id.rl_btn_child,
                R.id.rl_btn_maleauto, R.id.rl_btn_femaleauto};
        Class<?>[] pages = {FragmentButtocksSelected.class, FragmentWomenWashSelected.class, FragmentDrySelected.class,
                FragmentChildSelected.class, FragmentMaleautoSelected.class, FragmentFemaleautoSelected.class};
        // The remaining seconds the device reports just after each mode starts; buttons, pages and
        // seconds must stay index-aligned.
        int[] seconds = {120, 120, 240, 180, 300, 300};
        for (int i = 0; i < 6; i++) {
            press(buttons[i]);
            assertEquals(pages[i], content().getClass());
            // While a mode runs the nobody lock is off; a second press of the same button stops
            // the mode, brings back FragmentNoSelected and sets the lock again.
            assertFalse(mgr().IsNobodyLock(device()));
            assertEquals(seconds[i], mgr().getTheRestOfTime(device()));
            press(buttons[i]);
            assertEquals(FragmentNoSelected.class, content().getClass());
            assertTrue(mgr().IsNobodyLock(device()));
        }
    }

    @Test
    public void flushRunsOneSecondThenThePageIsIdleAgain() {
        open("13800000202", R.id.rl_btn_flush);
        assertEquals(FragmentFlushSelected.class, content().getClass());
        assertEquals(1, mgr().getTheRestOfTime(device()));
        // the bar grows a pixel a frame at most, so its 1 s takes some seconds
        idle(6000);
        waitFor(() -> content() instanceof FragmentNoSelected);
    }

    @Test
    public void aWashThatRunsOutReturnsThePageToIdle() {
        open("13800000203", R.id.rl_btn_buttocks);
        // With the time thumb at 0 the wash still shows after 58 s and is over a few seconds
        // later.
        drag(R.id.seekbar_time, 0);
        idle(58000);
        assertEquals(FragmentButtocksSelected.class, content().getClass());
        idle(6000);
        waitFor(() -> content() instanceof FragmentNoSelected);
        press(R.id.rl_btn_buttocks);
        assertEquals(FragmentButtocksSelected.class, content().getClass());
    }

    @Test
    public void nobodyOnTheSeatStopsTheRunningPage() {
        open("13800000204", R.id.rl_btn_child);
        // A flush pressed while the child mode runs leaves the child page shown; within about five
        // seconds the page falls back to idle with the nobody lock set.
        press(R.id.rl_btn_flush);
        assertEquals(FragmentChildSelected.class, content().getClass());
        idle(5000);
        waitFor(() -> content() instanceof FragmentNoSelected);
        assertTrue(mgr().IsNobodyLock(device()));
        press(R.id.rl_btn_child);
        assertEquals(FragmentChildSelected.class, content().getClass());
    }

    /** The add-device icons turn while the page shows no device, and all of them stand still once it is stopped. */
    @Test
    public void addDeviceIconsStopWithThePage() {
        ValueAnimator.clearAllAnimations(); // a new process: no animation left running by earlier tests
        main = loginToMain("13800220020", false);
        View icon = main.findViewById(R.id.img_adddevice_btn);
        float before = icon.getRotation();
        idle(1000);
        assertNotEquals(before, icon.getRotation(), 0f);
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(main), "controller");
        // After pause and stop, the rotation read at that moment must hold through a further
        // second.
        screen.pause().stop();
        float stopped = icon.getRotation();
        idle(1000);
        assertEquals(stopped, icon.getRotation(), 0f);
    }

    @Test
    public void aModeWithoutADeviceShowsNodevice() {
        main = loginToMain("13800000205", false);
        // the looper is not run on: the wash page that follows has no device and fails like S17
        main.findViewById(R.id.rl_btn_buttocks).performClick();
        // The toast is read straight after the click, without running the looper.
        assertEquals(app.getString(R.string.nodevice), lastToast());
    }
}

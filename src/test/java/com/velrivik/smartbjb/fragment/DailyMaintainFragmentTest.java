/*
 * Drives the daily-maintenance page of the main screen with the device on the LAN. Each test opens
 * the page through the side menu, starts maintenance by choosing the maintain option and
 * confirming, then checks the manager's unkeeping state, the confirm button's label and the
 * percentage text. Time is moved on with idle so the circle can be read at known points, and
 * pausing then stopping the activity's controller sends the app to the background. runMainThread
 * steps the main looper task by task where plain idling could spin on a task that keeps posting
 * itself.
 */
package com.velrivik.smartbjb.fragment;

import android.os.Looper;
import android.os.SystemClock;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.activity.MainActivity;
import com.velrivik.smartbjb.base.TBSmartHomeManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.lan.LanDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class DailyMaintainFragmentTest extends AppHarness {
    private MainActivity main;

    /** The device page's menu button, then the side menu's "daily maintain". */
    private void openPage() {
        openPage("13800000032");
    }

    /**
     * Returns only once the content frame holds DailyMaintainFragment, so callers find its views;
     * the true flag gives a login with the device on the LAN.
     */
    private void openPage(String phone) {
        main = loginToMain(phone, true);
        click(main, R.id.rl_back_btn);
        click(main, R.id.rl_menu_daymaintain);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof DailyMaintainFragment);
        idle(100);
    }

    /**
     * The maintain option must be chosen first, since the confirm button starts disabled; the
     * half-second idle lets the device's reply arrive.
     */
    private void start() {
        click(main, R.id.rl_radio_maintain);
        click(main, R.id.btn_sure);
        idle(500);
    }

    private boolean maintaining() {
        return TBSmartHomeManager.getInstance().GetUnkeepingState(main.getCurrentDevice());
    }

    /**
     * The label reads like "47%", so the sign is stripped before parsing; a label with no number
     * would throw.
     */
    private int percent() {
        return Integer.parseInt(text(main, R.id.tv_pb).replace("%", ""));
    }

    /** The main thread's tasks due in the next ms, one at a time; one that keeps posting itself at once fails. */
    private void runMainThread(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        // At most 5000 tasks run; the loop ends early once the looper is idle with its next task
        // past end, or once no task is scheduled, and then idles out the time left up to end.
        for (int tasks = 0; tasks < 5000; tasks++) {
            if (looper.isIdle() && looper.getNextScheduledTaskTime().toMillis() > end
                    || looper.getNextScheduledTaskTime().isZero()) {
                idle(end - SystemClock.uptimeMillis());
                return;
            }
            looper.runOneTask();
        }
        fail("the main thread never rests");
    }

    @Test
    public void startRunsTheCircleAndStopEndsTheMaintenance() {
        openPage();
        assertFalse(main.findViewById(R.id.btn_sure).isEnabled());
        start();
        assertTrue(maintaining());
        assertEquals(main.getString(R.string.stopmaintaining), text(main, R.id.tv_sure));
        // One minute into the maintenance the circle must stand between 45 and 50 percent.
        idle(60000);
        assertTrue(percent() >= 45 && percent() <= 50);
        click(main, R.id.btn_sure);
        idle(500);
        assertFalse(maintaining());
        assertEquals(main.getString(R.string.startmaintain), text(main, R.id.tv_sure));
    }

    /** S7: back from the background, the circle catches up with the time the device reports. */
    @Test
    public void circleResyncsWithTheDeviceOnResume() {
        openPage();
        start();
        idle(30000);
        // Robolectric's shadow keeps the activity controller in a private field; it drives pause,
        // stop, restart and resume like leaving and reentering the app.
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(main), "controller");
        app.pause().stop();
        idle(30000);
        app.restart().resume().postResume();
        idle(500);
        // 30 s before and 30 s in the background: at least 48 percent means the circle counted the
        // background time rather than staying at its paused value.
        assertTrue(percent() >= 48);
    }

    /** Back from the background after the maintenance ended: the circle is full and the page idles. */
    @Test
    public void backAfterTheMaintenanceEndedShowsItDone() {
        openPage("13800220030");
        start();
        idle(30000);
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(main), "controller");
        app.pause().stop();
        idle(120000);
        app.restart().resume().postResume();
        // runMainThread rather than idle, so a task that keeps posting itself fails the test
        // instead of hanging it.
        runMainThread(1000);
        assertEquals("100%", text(main, R.id.tv_pb));
        assertEquals(main.getString(R.string.maintainned), text(main, R.id.tv_sure));
    }

    @Test
    public void busySeatRefusesTheMaintenance() {
        openPage();
        // After this frame reaches the device on the LAN, starting must be refused with the
        // newfunctiontips toast and the page must stay idle.
        LanDevices.find("ACCF23A1B2C3").apply(new byte[]{(byte) 0xAA, 100, 0, 3});
        start();
        assertEquals(main.getString(R.string.newfunctiontips), lastToast());
        assertFalse(maintaining());
        assertEquals(main.getString(R.string.startmaintain), text(main, R.id.tv_sure));
    }
}

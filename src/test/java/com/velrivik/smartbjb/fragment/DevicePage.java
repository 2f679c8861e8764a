package com.velrivik.smartbjb.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.SeekBar;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.activity.MainActivity;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smarthome.netdevice.TBDevice;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/** The device page with the stand-in closestool selected, driven from its controls. */
abstract class DevicePage extends AppHarness {
    protected MainActivity main;
    private Thread.UncaughtExceptionHandler before;
    private boolean catching;

    /** Logs in from the start with the device on the LAN and presses a mode button (0: none). */
    protected void open(String phone, int modeButton) {
        main = loginToMain(phone, true);
        if (modeButton != 0) press(modeButton);
    }

    protected DeviceManageFragment page() {
        return (DeviceManageFragment) main.getSupportFragmentManager().findFragmentById(R.id.id_content);
    }

    protected Fragment content() {
        return page().getChildFragmentManager().findFragmentById(R.id.ll_view_showcontent);
    }

    protected TBSmartHomeManager mgr() {
        return TBSmartHomeManager.getInstance();
    }

    protected TBDevice device() {
        return page().getCurDevice();
    }

    /** A tap, then the device's reply. */
    protected void press(int id) {
        click(main, id);
        idle(200);
    }

    /** Stops the mode and starts it again: the page is built anew from the device's reply. */
    protected void reopen(int modeButton) {
        press(modeButton);
        press(modeButton);
    }

    /** Moves the thumb and lets go, as a finger does. */
    protected void drag(int id, int progress) {
        SeekBar bar = main.findViewById(id);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(200);
    }

    protected int thumb(Activity a, int id) {
        return ((SeekBar) a.findViewById(id)).getProgress();
    }

    /** The page logged the device's answer to msgName with result 0. */
    protected boolean answered(String tag, int msgName) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains("getMsgName():" + msgName + ",") && item.msg.contains("getMsgResult():0,")) {
                return true;
            }
        }
        return false;
    }

    /** Turns the phone: MainActivity is built anew and its fragments come back from the saved state. */
    protected void rotate() {
        ActivityController<?> controller = getField(shadowOf(main), "controller");
        controller.recreate();
        main = (MainActivity) controller.get();
    }

    /** Runs the main looper one task at a time until the shown mode's bar has grown to its full length. */
    protected void runBarToItsEnd() {
        Fragment mode = content();
        int length = main.getResources().getDisplayMetrics().widthPixels - 80;
        for (int task = 0; (int) getField(mode, "progress") < length; task++) {
            assertTrue("the bar did not reach its end", task < 100000);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** The shown mode's bar has a next step scheduled. */
    protected boolean ticking() {
        Handler handler = getField(content(), "progressHandler");
        return handler.hasCallbacks(getField(content(), "progressRunnable"));
    }

    /** From now on collects what ends a background thread; on a phone such an exception ends the app. */
    protected List<Throwable> catchCrashes() {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        before = Thread.getDefaultUncaughtExceptionHandler();
        catching = true;
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        return crashes;
    }

    @After
    public void stopCatchingCrashes() {
        if (catching) Thread.setDefaultUncaughtExceptionHandler(before);
    }
}

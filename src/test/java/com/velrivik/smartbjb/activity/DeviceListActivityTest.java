package com.velrivik.smartbjb.activity;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.lan.LanDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J14-J17: the device list opened from the device page's title. */
public class DeviceListActivityTest extends AppHarness {
    private static final String A = "ACCF23A1B2C3";
    private static final String B = "ACCF23A1B2C4";

    /** Closestool A on the home Wi-Fi, B on it too ("lan") or still waiting for provisioning ("pairing"). */
    private void twoDevices(String stateOfB) {
        // Each entry is a MAC, a number and a state, joined by colons, with entries separated by
        // commas; loginToMain uses the same format for its single device.
        System.setProperty("standin.devices", A + ":1001:lan," + B + ":1002:" + stateOfB);
        LanDevices.reset();
        System.clearProperty("standin.devices");
    }

    /** Taps the device page's title; MainActivity is paused under the list. */
    private DeviceListActivity openList(MainActivity main) {
        click(main, R.id.rl_tv_title);
        // next() does not pause the activity that started the list, so the pause is made by hand;
        // the later resume is then a real pause-and-resume cycle.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        DeviceListActivity list = next();
        idle(100);
        return list;
    }

    private void resume(MainActivity main) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // 1.5 s of looper time lets the resumed page finish its work before its title is read.
        idle(1500);
    }

    private MainActivity restartApp() {
        killProcess();
        // startApp returns MainActivity only when the stored login is reused, so this cast also
        // checks that the restart skipped the login screen.
        MainActivity main = (MainActivity) startApp();
        idle(4000);
        return main;
    }

    private List<String> rows(DeviceListActivity list) {
        // Reads the row views the list has attached, not its adapter, so the names are what the
        // list actually draws after a short idle.
        idle(10);
        ListView lv = list.findViewById(R.id.lv_devicelist);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            names.add(((TextView) lv.getChildAt(i).findViewById(R.id.tv_devicename)).getText().toString());
        }
        return names;
    }

    /** Drags the row to the left, as a finger does, and taps the menu item that came into view. */
    private Dialog swipeMenu(DeviceListActivity list, int row, int index) {
        ListView lv = list.findViewById(R.id.lv_devicelist);
        ViewGroup r = (ViewGroup) lv.getChildAt(row);
        // Every touch is at the row's vertical middle, so the gesture stays within that row. The x
        // value goes 300, 250, 100, 100: a 200-pixel drag to the left.
        float y = r.getTop() + r.getHeight() / 2f;
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 250, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 100, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 100, y, 0));
        idle(10);
        // The row's second child holds the menu items the swipe reveals. The tests below use index
        // 0 for rename and 2 for delete.
        View item = ((ViewGroup) r.getChildAt(1)).getChildAt(index);
        // Fails here, before any click is tried, if the swipe did not open the menu.
        assertTrue(item.isShown());
        assertTrue(item.performClick());
        idle(10);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void refreshFindsTheDeviceThatJoinedTheLan() {
        twoDevices("pairing");
        DeviceListActivity list = openList(loginToMain("13800000011", false));
        // B is still pairing, so only A is listed.
        assertEquals(Arrays.asList(A), rows(list));

        // Provisioning with these credentials moves B onto the LAN, but the list shows B only
        // after its refresh button is pressed.
        LanDevices.provision("HomeWiFi", "12345678"); // B is set up from another phone
        click(list, R.id.rl_right_btn);
        idle(500);
        assertEquals(Arrays.asList(A, B), rows(list));
    }

    @Test
    public void tappedRowBecomesTheCurrentDeviceAlsoAfterRestart() {
        twoDevices("lan");
        MainActivity main = loginToMain("13800000012", false);
        assertEquals(A, text(main, R.id.title));

        DeviceListActivity list = openList(main);
        ListView lv = list.findViewById(R.id.lv_devicelist);
        // Row 1 holds B, after A in the list order.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        // The tap closes the list at once, but the device page shows B only after the resume.
        assertTrue(list.isFinishing());
        resume(main);
        assertEquals(B, text(main, R.id.title));
        assertEquals(B, main.getCurrentDevice().getMac());

        assertEquals(B, text(restartApp(), R.id.title));
    }

    @Test
    public void renameFromTheSwipeMenuIsKeptAfterRestart() {
        DeviceListActivity list = openList(loginToMain("13800000013", true));
        Dialog dialog = swipeMenu(list, 0, 0);
        TextView name = dialog.findViewById(R.id.id_edittext);
        assertEquals(app.getString(R.string.rename), ((TextView) dialog.findViewById(R.id.dialog_title)).getText());
        assertEquals(A, name.getText().toString());
        // The spaces around the name check that it is stored trimmed, since the row shows plain
        // Bathroom.
        name.setText(" Bathroom ");
        dialog.findViewById(R.id.btn_pop_right).performClick();
        assertEquals(Arrays.asList("Bathroom"), rows(list));

        // The name is still there after killProcess, so it was stored, not just held in memory.
        assertEquals("Bathroom", text(restartApp(), R.id.title));
    }

    @Test
    public void deleteFromTheSwipeMenuLeavesTheDevicePageEmpty() {
        MainActivity main = loginToMain("13800000014", true);
        DeviceListActivity list = openList(main);
        Dialog dialog = swipeMenu(list, 0, 2);
        assertEquals(app.getString(R.string.delete_title), ((TextView) dialog.findViewById(R.id.dialog_title)).getText());
        dialog.findViewById(R.id.btn_pop_right).performClick();
        idle(100);
        assertEquals(Collections.emptyList(), rows(list));

        click(list, R.id.rl_back_btn);
        resume(main);
        // With no device left, the page shows its empty view and the general device management
        // title.
        assertTrue(shown(main, R.id.ll_devicemanage_nodeviceview));
        assertEquals(app.getString(R.string.devicemanage), text(main, R.id.title));
    }
}

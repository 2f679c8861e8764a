/*
 * Drives MainActivity through its side menu and header in each test: opening and closing by swipe
 * and by button, swapping the page in id_content, exiting on a double back press, opening the
 * market link, and keeping a changed background across a restart. The last test runs the firmware
 * check and upgrade against a connected seat. It reads state through two helpers: page gives the
 * fragment in the content container, and bg gives the drawable resource a view's background was
 * built from.
 */
package com.velrivik.smartbjb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.XApp;
import com.velrivik.smartbjb.fragment.AddNewDeviceFragment;
import com.velrivik.smartbjb.fragment.DailyMaintainFragment;
import com.velrivik.smartbjb.fragment.DeviceManageFragment;
import com.velrivik.smartbjb.fragment.FunctionShowFragment;
import com.velrivik.smartbjb.fragment.ServiceLineFragment;
import com.velrivik.smartbjb.fragment.UserInfoFragment;
import com.velrivik.smartbjb.fragment.WeChatCodeFragment;
import com.velrivik.smartbjb.view.SlidingMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.lan.LanDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppHarness {

    /**
     * Returns whatever fragment currently sits in the content container; each menu item is
     * expected to replace it.
     */
    private Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.id_content);
    }

    /**
     * Returns the drawable resource id the view's background was created from, so it can be
     * compared with R.drawable constants.
     */
    private int bg(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void sideMenuOpensByButtonAndSwipeAndEveryItemShowsItsPage() {
        MainActivity main = loginToMain("13800000071", false);
        SlidingMenu menu = main.findViewById(R.id.id_mainmenu);
        // A drag from x 10 to 260 opens the menu; the later drag from 300 back to 60 closes it.
        swipe(menu, 10, 260);
        assertTrue(menu.isOpenMenu());
        assertTrue(shown(main, R.id.devicemanage_view));
        swipe(menu, 300, 60);
        assertFalse(menu.isOpenMenu());
        assertFalse(shown(main, R.id.devicemanage_view));

        // Each row holds the item to tap, the fragment it must show and the indicator to check;
        // the header row checks that the device-manage indicator is hidden.
        Object[][] items = {{R.id.rl_menu_adddevice, AddNewDeviceFragment.class, R.id.img_menu_adddevice_indicate},
                {R.id.rl_menu_daymaintain, DailyMaintainFragment.class, R.id.img_menu_daymaintain_indicate},
                {R.id.rl_menu_functionshow, FunctionShowFragment.class, R.id.img_menu_functionshow_indicate},
                {R.id.rl_menu_wechatcode, WeChatCodeFragment.class, R.id.img_menu_wechatcode_indicate},
                {R.id.rl_menu_serviceline, ServiceLineFragment.class, R.id.img_menu_serviceline_indicate},
                {R.id.rl_header, UserInfoFragment.class, R.id.img_menu_devicemanage_indicate}, // highlights none
                {R.id.rl_menu_devicemanage, DeviceManageFragment.class, R.id.img_menu_devicemanage_indicate}};
        for (Object[] item : items) {
            click(main, R.id.rl_back_btn);
            assertTrue(menu.isOpenMenu());
            click(main, (int) item[0]);
            // The wait allows the page swap and menu close to finish on the looper; the next test
            // checks that they happen within the tap itself.
            waitFor(() -> ((Class<?>) item[1]).isInstance(page(main)) && !menu.isOpenMenu());
            // The expected value is false only for the header row, so the device-manage indicator
            // must be hidden after the header tap and shown after the device-manage tap.
            assertEquals(item[1] != UserInfoFragment.class, shown(main, (int) item[2]));
        }
    }

    /** Each side-menu item closes the menu and swaps the page on the tap itself (on the main thread). */
    @Test
    public void sideMenuItemsActOnTheTapItself() {
        MainActivity main = loginToMain("13800210001", false);
        SlidingMenu menu = main.findViewById(R.id.id_mainmenu);
        // Read before the menu first opens, this scroll offset is the closed position that each
        // item must scroll back to.
        int closed = menu.getScrollX();
        Object[][] items = {{R.id.rl_menu_adddevice, AddNewDeviceFragment.class},
                {R.id.rl_menu_daymaintain, DailyMaintainFragment.class},
                {R.id.rl_menu_functionshow, FunctionShowFragment.class},
                {R.id.rl_menu_wechatcode, WeChatCodeFragment.class},
                {R.id.rl_menu_serviceline, ServiceLineFragment.class},
                {R.id.rl_header, UserInfoFragment.class},
                {R.id.rl_menu_devicemanage, DeviceManageFragment.class}};
        for (Object[] item : items) {
            click(main, R.id.rl_back_btn);
            idle(500);
            menu.computeScroll(); // a frame: the scroll animation's position now
            // A scroll offset of 0 means the menu is fully open.
            assertEquals(0, menu.getScrollX());
            // performClick returns true only when a click listener handled the tap.
            assertTrue(main.findViewById((int) item[0]).performClick());
            assertFalse(menu.isOpenMenu());
            // Running the queued fragment transaction here lets the page be checked without idling
            // the looper, which would also move the scroll animation.
            main.getSupportFragmentManager().executePendingTransactions();
            assertTrue(((Class<?>) item[1]).isInstance(page(main)));
            idle(500);
            menu.computeScroll();
            assertEquals(closed, menu.getScrollX());
        }
    }

    @Test
    public void backTwiceWithinThreeSecondsLeavesTheApp() {
        MainActivity main = loginToMain("13800000072", false);
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        // After 3.1 s the first press no longer counts, so the next press only shows the toast
        // again and a third, quick press finishes the activity.
        idle(3100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Leaving this way also resets XApp, so hasInit reads false afterwards.
        assertFalse(XApp.getIns().hasInit());
    }

    @Test
    public void marketItemOpensTheShopInABrowser() {
        MainActivity main = loginToMain("13800000073", false);
        click(main, R.id.rl_menu_tmallmarket);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.market.example", intent.getDataString());
        // Opening the browser leaves the current page as it was.
        assertTrue(page(main) instanceof DeviceManageFragment);
    }

    @Test
    public void changedBackgroundIsKeptAfterRestart() {
        MainActivity main = loginToMain("13800000074", false);
        assertEquals(R.drawable.bg_1, bg(main, R.id.id_content));
        click(main, R.id.rl_menu_changebg);
        assertEquals(R.drawable.bg_2, bg(main, R.id.id_content));
        killProcess();
        XApp.isDefaultBg = false; // a new process: statics start over and XApp.onCreate runs
        app.onCreate();
        Activity again = startApp();
        assertEquals(R.drawable.bg_2, bg(again, R.id.id_content));
        // The change-background menu icon follows the same saved choice, showing its second image
        // as well.
        assertEquals(R.drawable.leftbar_change_2, bg(again, R.id.img_menu_changebg));
    }

    @Test
    public void firmwareCheckShowsTheBadgeAndUpgradeBringsTheNewVersion() {
        MainActivity main = loginToMain("13800000075", true);
        waitFor(() -> shown(main, R.id.img_updateinfo));
        // The update item's label carries a counter suffix, which goes from (1) here to (2) after
        // the second check.
        assertEquals("检查更新(1)", text(main, R.id.tv_menu_checkupdate));

        click(main, R.id.rl_menu_checkupdate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.update_circleprogress));
        // Tapping the item opens the progress dialog and hides the badge.
        assertFalse(shown(main, R.id.img_updateinfo));
        // The upgrade request is asynchronous, so the test waits for the library to log the
        // upgrade response before going on.
        waitFor(() -> ShadowLog.getLogsForTag("LibTest").stream()
                .anyMatch(l -> l.msg.contains("AsynUpgradeFirewareVersion--response.code")));
        idle(2500);
        // Leaving and coming back selects the device again, which closes the dialog.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        // Calling Activity's own performPause and performResume runs MainActivity's pause and
        // resume without an activity controller.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "home"));
        idle(100);
        assertFalse(dialog.isShowing());
        click(main, R.id.rl_menu_checkupdate);
        waitFor(() -> text(main, R.id.tv_menu_checkupdate).equals("检查更新(2)"));
        assertFalse(shown(main, R.id.img_updateinfo));

        // The closestool leaves the Wi-Fi: after a restart the app finds it offline and refuses the check.
        killProcess();
        LanDevices.reset();
        Activity again = startApp();
        // Five seconds let the restarted app find the seat offline before the check is tapped.
        idle(5000);
        click(again, R.id.rl_menu_checkupdate);
        idle(100);
        assertEquals("设备不在线无法检测", lastToast());
    }
}

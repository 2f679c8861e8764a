package com.velrivik.smartbjb.view;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MainActivity's side menu. */
public class SlidingMenuTest extends AppHarness {

    /** A finger drag across the main screen at mid height. */
    private void swipe(SlidingMenu menu, float from, float to) {
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
        for (int i = 1; i <= 5; i++) {
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    from + (to - from) * i / 5, 200, 0));
        }
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, 200, 0));
        idle(500);
    }

    /** A short drag hides the open menu, judged by the drag's own length; the menu button then opens it again. */
    @Test
    public void shortDragClosesTheOpenMenu() {
        MainActivity main = loginToMain("13800220010", false);
        SlidingMenu menu = main.findViewById(R.id.id_mainmenu);
        swipe(menu, 10, 260);
        assertTrue(menu.isOpenMenu());
        swipe(menu, 300, 240);
        assertFalse(menu.isOpenMenu());
        assertFalse(shown(main, R.id.devicemanage_view));
        click(main, R.id.rl_back_btn);
        assertTrue(menu.isOpenMenu());
        assertTrue(shown(main, R.id.devicemanage_view));
    }
}

package com.velrivik.smartbjb.view;


import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MainActivity's side menu. */
public class SlidingMenuTest extends AppHarness {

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

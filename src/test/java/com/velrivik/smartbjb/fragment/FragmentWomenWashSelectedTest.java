/*
 * Checks the women-wash page like the rear-wash one. Slider values sent to the device are read
 * back after the mode is stopped and restarted. Each toggle hides its slider while on and shows it
 * again when off, with both of its message numbers answered in the log.
 */
package com.velrivik.smartbjb.fragment;

import com.velrivik.smartbjb.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FragmentWomenWashSelectedTest extends DevicePage {

    @Test
    public void slidersSetTheDeviceAndTheReopenedPageReadsThemBack() {
        open("13800000221", R.id.rl_btn_womenswash);
        drag(R.id.seekbar_womenwash_temperature, 20);
        drag(R.id.seekbar_womenwash_pressure, 75);
        drag(R.id.seekbar_womenwash_position, 45);
        drag(R.id.seekbar_womenwash_time, 8);
        // Thumb 8 on the time bar restarts the wash with 60 s remaining.
        assertEquals(60, mgr().getTheRestOfTime(device()));
        reopen(R.id.rl_btn_womenswash);
        // Worked mapping: temperature 20 snaps to 30 and gives 32, pressure 75 to 80 gives 5,
        // position 45 to 40 gives 3, time 8 to 0 gives 60 s.
        assertEquals(32, mgr().getWaterTemperature(device()));
        assertEquals(5, mgr().getWaterPressure(device()));
        assertEquals(3, mgr().getWashPipeLocation(device()));
        assertEquals(60, mgr().getWashTime(device()));
        assertEquals(30, thumb(main, R.id.seekbar_womenwash_temperature));
        assertEquals(80, thumb(main, R.id.seekbar_womenwash_pressure));
        assertEquals(40, thumb(main, R.id.seekbar_womenwash_position));
        assertEquals(0, thumb(main, R.id.seekbar_womenwash_time));
    }

    @Test
    public void menstruationCareMassageAndMovingNozzleReachTheDevice() {
        open("13800000222", R.id.rl_btn_womenswash);
        int[] buttons = {R.id.rl_operate_womenwash_spa_btn, R.id.rl_operate_womenwash_massage_btn,
                R.id.rl_operate_womenwash_mobile_btn};
        int[] sliders = {R.id.ll_operate_womenwash_temperature_view1, R.id.ll_operate_womenwash_pressure_view1,
                R.id.ll_operate_womenwash_position_view1};
        // Each toggle sends msgName when turned on and msgName + 1 when turned off: 714 and 715,
        // 710 and 711, 712 and 713.
        int[] msgNames = {714, 710, 712};
        for (int i = 0; i < 3; i++) {
            press(buttons[i]);
            assertFalse(shown(main, sliders[i]));
            press(buttons[i]);
            assertTrue(shown(main, sliders[i]));
            assertTrue(answered("FragmentWomenWashSelected", msgNames[i]));
            assertTrue(answered("FragmentWomenWashSelected", msgNames[i] + 1));
        }
    }
}

/*
 * Checks the rear-wash page's sliders and toggle buttons against the device. slide drags a bar,
 * checks where the thumb snaps, then stops and restarts the mode so the page is rebuilt from the
 * device's reply, and compares the manager's value and the thumb again. The toggle tests check
 * which view replaces a slider and search the log under TAG for answers with result 0 to each
 * message number.
 */
package com.velrivik.smartbjb.fragment;

import com.velrivik.smartbjb.R;

import org.junit.Test;

import java.util.function.IntSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FragmentButtocksSelectedTest extends DevicePage {
    /**
     * answered searches the log under this tag, so it must match the tag the page logs under.
     */
    private static final String TAG = "FragmentButtocksSelected";

    /** Releases the thumb at progress; the device gets value; the reopened page shows stop. */
    private void slide(String phone, int bar, int progress, int stop, IntSupplier getter, int value) {
        open(phone, R.id.rl_btn_buttocks);
        drag(bar, progress);
        // The thumb snaps to a step: temperature 85 goes to 90, pressure 65 to 60, position 5 to
        // 0.
        assertEquals(stop, thumb(main, bar));
        reopen(R.id.rl_btn_buttocks);
        assertEquals(value, getter.getAsInt());
        assertEquals(stop, thumb(main, bar));
    }

    @Test
    public void waterTemperatureSlider() {
        slide("13800000211", R.id.seekbar_temperature, 85, 90, () -> mgr().getWaterTemperature(device()), 38);
    }

    @Test
    public void waterPressureSlider() {
        slide("13800000212", R.id.seekbar_pressure, 65, 60, () -> mgr().getWaterPressure(device()), 4);
    }

    @Test
    public void nozzlePositionSlider() {
        slide("13800000213", R.id.seekbar_position, 5, 0, () -> mgr().getWashPipeLocation(device()), 1);
    }

    @Test
    public void washTimeSliderAlsoRestartsTheRunningWash() {
        open("13800000214", R.id.rl_btn_buttocks);
        // Ten seconds into the wash, thumb 55 snaps to 60 and the remaining time starts over at
        // the full 240 s rather than 240 less the ten elapsed.
        idle(10000);
        drag(R.id.seekbar_time, 55);
        assertEquals(60, thumb(main, R.id.seekbar_time));
        assertEquals(240, mgr().getTheRestOfTime(device()));
        reopen(R.id.rl_btn_buttocks);
        assertEquals(240, mgr().getWashTime(device()));
        assertEquals(60, thumb(main, R.id.seekbar_time));
    }

    @Test
    public void massageSwapsThePressureSliderAndReachesTheDevice() {
        open("13800000215", R.id.rl_btn_buttocks);
        press(R.id.rl_operate_massage_btn);
        assertTrue(shown(main, R.id.tv_operate_pressure_tips));
        assertFalse(shown(main, R.id.ll_operate_pressure_view1));
        press(R.id.rl_operate_massage_btn);
        assertTrue(shown(main, R.id.ll_operate_pressure_view1));
        // Massage on then off: the device answered both 710 and 711.
        assertTrue(answered(TAG, 710) && answered(TAG, 711));
    }

    @Test
    public void spaTakesMassageWithItAndReachesTheDevice() {
        open("13800000216", R.id.rl_btn_buttocks);
        press(R.id.rl_operate_spa_btn);
        assertTrue(shown(main, R.id.tv_operate_temperature_tips));
        assertTrue(shown(main, R.id.tv_operate_pressure_tips));
        press(R.id.rl_operate_massage_btn);
        assertTrue(shown(main, R.id.tv_operate_pressure_tips));
        press(R.id.rl_operate_spa_btn);
        assertTrue(shown(main, R.id.ll_buttocks_operate_tem));
        // Spa on and off were both answered, while 711, the massage-off message, never was.
        assertTrue(answered(TAG, 708) && answered(TAG, 709));
        assertFalse(answered(TAG, 711));
    }

    @Test
    public void movingNozzleSwapsThePositionSliderAndReachesTheDevice() {
        open("13800000217", R.id.rl_btn_buttocks);
        press(R.id.rl_operate_mobile_btn);
        assertTrue(shown(main, R.id.tv_operate_position_tips));
        assertFalse(shown(main, R.id.ll_operate_position_view1));
        press(R.id.rl_operate_mobile_btn);
        assertTrue(answered(TAG, 712) && answered(TAG, 713));
    }
}

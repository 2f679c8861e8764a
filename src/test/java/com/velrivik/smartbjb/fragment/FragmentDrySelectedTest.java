/*
 * Dragging the dry bar to 35 snaps it to 40, which the device stores as temperature level 3, and
 * the page rebuilt after the mode is stopped and restarted shows the thumb at 40 again.
 */
package com.velrivik.smartbjb.fragment;

import com.velrivik.smartbjb.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FragmentDrySelectedTest extends DevicePage {

    @Test
    public void dryTemperatureSliderSetsTheDeviceAndReadsBack() {
        open("13800000231", R.id.rl_btn_dry);
        drag(R.id.seekbar_wind, 35);
        assertEquals(40, thumb(main, R.id.seekbar_wind));
        reopen(R.id.rl_btn_dry);
        assertEquals(3, mgr().getDryTemperatureLevel(device()));
        assertEquals(40, thumb(main, R.id.seekbar_wind));
    }
}

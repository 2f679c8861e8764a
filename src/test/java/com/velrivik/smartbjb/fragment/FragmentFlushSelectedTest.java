package com.velrivik.smartbjb.fragment;

import com.velrivik.smartbjb.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FragmentFlushSelectedTest extends DevicePage {

    @Test
    @Config(qualifiers = "w400dp-h800dp-xxhdpi")
    public void onAScreenWiderThan1080PixelsTheBarStillGrowsStepByStep() {
        open("13800230004", R.id.rl_btn_flush);
        assertEquals(1200, main.getResources().getDisplayMetrics().widthPixels);
        // 200 ms after the tap the bar has not yet filled its 1120 px
        assertTrue(main.findViewById(R.id.img_flush_timing_loading).getLayoutParams().width < 1120 / 2);
        // a pixel a frame at most, so its 1 s takes some seconds
        idle(30000);
        waitFor(() -> content() instanceof FragmentNoSelected);
    }
}

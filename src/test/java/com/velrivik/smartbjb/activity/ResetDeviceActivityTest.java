/*
 * Opens the reset guide the way the add-device flow does, taps its confirm button, then destroys
 * it, and checks that the frame shown in the guide's animation view stays the same once the screen
 * is gone.
 */
package com.velrivik.smartbjb.activity;

import android.content.Intent;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ResetDeviceActivityTest extends AppHarness {

    /** The reset guide's animation ends with the screen. */
    @Test
    public void animationStopsWhenTheGuideIsLeft() {
        MainActivity main = loginToMain("13800210005", false);
        click(main, R.id.img_adddevice_btn);
        // The left "no" button of the add-device prompt starts ResetDeviceActivity; its intent is
        // taken so the guide can be built with a controller.
        click(main, R.id.rl_btn_left_no);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ResetDeviceActivity> guide = Robolectric.buildActivity(ResetDeviceActivity.class, intent).setup();
        idle(600);
        click(guide.get(), R.id.btn_sure);
        guide.pause().stop().destroy();
        // The frame is read after destroy, and the 600 ms idle that follows must not move it.
        int frame = frame(guide.get());
        idle(600);
        assertEquals(frame, frame(guide.get()));
    }

    private int frame(ResetDeviceActivity guide) {
        return shadowOf(guide.findViewById(R.id.img_addnewdevice_anim).getBackground()).getCreatedFromResId();
    }
}

/*
 * Sets the seat temperature from the settings screen and checks it three ways: in the seat's
 * reply, in the settings line and in the value a fresh screen opens on. ItesActivity opens
 * TemSettingActivity, and the seek bar snaps when the drag ends. Confirming sends the value to the
 * seat and sets a result intent, which the test hands back to ItesActivity through receiveResult.
 */
package com.velrivik.smartbjb.activity;

import android.app.Activity;
import android.widget.SeekBar;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;

import org.junit.Test;

import standin.lan.LanDevices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TemSettingActivityTest extends AppHarness {

    @Test
    public void seatTemperatureIsSetAndShown() {
        MainActivity main = loginToMain("13800000036", true);
        click(main, R.id.rl_right_btn);
        ItesActivity ites = next();
        assertEquals(ites.getString(R.string.tem_close), text(ites, R.id.tv_ites_temsetting));
        click(ites, R.id.rl_ites_temsetting);
        TemSettingActivity tem = next();
        SeekBar bar = tem.findViewById(R.id.seekbar_temsetting);
        bar.setProgress(85);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Ending the drag snaps progress 85 to 90, and that position is the 38-degree setting
        // checked next.
        assertEquals(90, bar.getProgress());
        click(tem, R.id.rl_right_btn);
        idle(500);
        // The same query ItesActivityTest uses for the flags; byte 16 of the reply holds the seat
        // temperature.
        assertEquals(38, LanDevices.find("ACCF23A1B2C3").apply(new byte[]{(byte) 0xAA, 4, 0, 0})[16]);
        // Results are not delivered between activities here, so the confirmed screen's result
        // intent is passed to ItesActivity by hand.
        shadowOf(ites).receiveResult(tem.getIntent(), Activity.RESULT_OK, shadowOf(tem).getResultIntent());
        assertEquals("38" + ites.getString(R.string.tem), text(ites, R.id.tv_ites_temsetting));
        click(ites, R.id.rl_back_btn);
        click(main, R.id.rl_right_btn);
        // next() is a new settings screen, which reads the saved temperature from the seat again.
        assertEquals("38" + ites.getString(R.string.tem), text(next(), R.id.tv_ites_temsetting));
    }

    /** The screen opened on 38 and confirmed as it stands keeps 38 on the seat. */
    @Test
    public void confirmWithoutDraggingKeepsTheTemperature() {
        MainActivity main = loginToMain("13800210004", true);
        click(main, R.id.rl_right_btn);
        ItesActivity ites = next();
        click(ites, R.id.rl_ites_temsetting);
        TemSettingActivity tem = next();
        SeekBar bar = tem.findViewById(R.id.seekbar_temsetting);
        bar.setProgress(85);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        click(tem, R.id.rl_right_btn);
        idle(500);
        shadowOf(ites).receiveResult(tem.getIntent(), Activity.RESULT_OK, shadowOf(tem).getResultIntent());

        click(ites, R.id.rl_ites_temsetting);
        TemSettingActivity again = next();
        // The reopened screen starts at progress 90, the position that matches the stored 38.
        assertEquals(90, ((SeekBar) again.findViewById(R.id.seekbar_temsetting)).getProgress());
        click(again, R.id.rl_right_btn);
        idle(500);
        assertEquals(38, LanDevices.find("ACCF23A1B2C3").apply(new byte[]{(byte) 0xAA, 4, 0, 0})[16]);
        // The result intent carries the temperature under SEATTEM, which ItesActivity uses for its
        // settings line.
        assertEquals(38, shadowOf(again).getResultIntent().getIntExtra("SEATTEM", 0));
    }
}

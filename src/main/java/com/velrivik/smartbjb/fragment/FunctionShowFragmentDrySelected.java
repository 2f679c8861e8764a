/*
 * Reuses the timed demo page with the dry layout and no spinning icon. It adds a wind-level slider
 * that jumps to a fixed stop when released.
 */
package com.velrivik.smartbjb.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.velrivik.smartbjb.R;

/**
 * 功能展示-烘干. The wind slider only snaps, and a full bar returns to the unselected view.
 */
public class FunctionShowFragmentDrySelected extends FunctionShowFragmentMaleautoSelected {
    private SeekBar seekbar_wind;

    public FunctionShowFragmentDrySelected() {
        // iconId 0 leaves out the spinning icon, and the bar takes 240 s to fill.
        super(R.layout.fragment_dry_selected, 0, R.id.img_dry_timing_loading, 240);//总时间(秒)
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seekbar_wind = (SeekBar) view.findViewById(R.id.seekbar_wind);
        // Runs after super, so the parent's views and screen width are already set when the slider
        // listener is attached.
        initListener();
    }

    private void initListener() {
        seekbar_wind.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the released thumb to the nearest stop: 0, 20, 40 or 60.
                int progress = seekbar_wind.getProgress();
                // The thresholds are midpoints between the stops. For example, a release at 9 goes
                // to 0, 25 goes to 20, 35 goes to 40, and anything from 50 up goes to 60.
                if (progress < 10) {
                    seekbar_wind.setProgress(0);
                } else if (progress < 30) {
                    seekbar_wind.setProgress(20);
                } else if (progress < 50) {
                    seekbar_wind.setProgress(40);
                } else {
                    seekbar_wind.setProgress(60);
                }
            }
        });
    }
}

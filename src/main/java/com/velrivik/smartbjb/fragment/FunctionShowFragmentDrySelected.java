package com.velrivik.smartbjb.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseFragment;

/**
 * 功能展示-烘干. The wind slider only snaps, and a full bar returns to the unselected view.
 */
public class FunctionShowFragmentDrySelected extends BaseFragment {
    private SeekBar seekbar_wind;
    private ImageView img_dry_timing_loading;

    private int widthPix = 0;//屏幕宽度
    private int totalTime = 240;//总时间(秒)
    private int progress = 0;
    private Handler progressHandler = new Handler();
    /**
     * Grows the timing bar one pixel per tick, so the full width minus 80 takes totalTime seconds.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progress++;
            if (progress < widthPix - 80) {
                RelativeLayout.LayoutParams item = (RelativeLayout.LayoutParams) img_dry_timing_loading.getLayoutParams();
                item.width = progress;
                img_dry_timing_loading.setLayoutParams(item);
            } else {
                progressHandler.removeCallbacks(progressRunnable);
                ((FunctionShowFragment) getParentFragment()).replaceNoSelected();
                return;
            }
            progressHandler.postDelayed(this, totalTime * 1000 / (widthPix - 80));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_dry_selected);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seekbar_wind = (SeekBar) view.findViewById(R.id.seekbar_wind);
        img_dry_timing_loading = (ImageView) view.findViewById(R.id.img_dry_timing_loading);
        widthPix = getActivity().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData already posted the first tick, so the bar restarts only once it has moved.
        if (progress != 0) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        progressHandler.removeCallbacks(progressRunnable);
    }

    private void initData() {
        progress = 0;
        progressHandler.postDelayed(progressRunnable, 0);//开始计时动画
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

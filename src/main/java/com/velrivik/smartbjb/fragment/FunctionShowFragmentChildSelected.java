/*
 * Runs the child-wash screen as two handler loops. One cycles img_operatechild_anim through 18
 * frames of ConstantsData.operateChildImg every 100 ms. The other widens a timing bar one pixel
 * per tick across the screen width minus 80 pixels, and once the bar is full it stops and calls
 * replaceNoSelected on the parent FunctionShowFragment. Both loops start from initData in
 * onActivityCreated, are removed in onStop and are reposted in onResume, the bar only if it has
 * already moved.
 */
package com.velrivik.smartbjb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseFragment;
import com.velrivik.smartbjb.common.ConstantsData;

/**
 * 运行中-儿童屁屁模块(儿童屁屁操作fragment)
 */
public class FunctionShowFragmentChildSelected extends BaseFragment {
    private ImageView img_operatechild_anim;
    private ImageView img_operatechild_timing_loading;

    private int widthPix = 0;//屏幕宽度
    /**
     * Seconds to fill the bar: with a 1000-pixel track each tick waits 180000 / 1000 = 180 ms.
     */
    private int totalTime = 180;//总时间
    private int restTime = 0;//剩余时间
    private boolean isRefresh = false;
    /**
     * Frame index into ConstantsData.operateChildImg; it wraps from 18 back to 0, so frames 0–17
     * are shown.
     */
    private int index = 0;
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable(){
        @Override
        public void run() {
            img_operatechild_anim.setBackgroundResource(ConstantsData.operateChildImg[index]);
            index++;
            if(index > 17) {
                index = 0;
            }
            handler.postDelayed(this, 100);
        }
    };

    private int progress = 0;
    private Handler progressHandler = new Handler();
    /**
     * Works like the wash screen's bar, except that in the refresh branch restTime is spread over
     * half the track rather than over the pixels left.
     */
    private Runnable progressRunnable = new Runnable(){
        @Override
        public void run() {
            progress++;
            if(progress < (widthPix - 80)) {
                RelativeLayout.LayoutParams item = (RelativeLayout.LayoutParams) img_operatechild_timing_loading.getLayoutParams();
                item.width = progress;
                img_operatechild_timing_loading.setLayoutParams(item);
            } else {
                progressHandler.removeCallbacks(progressRunnable);
                ((FunctionShowFragment)getParentFragment()).replaceNoSelected();
                return;
            }
            if(!isRefresh) {
                progressHandler.postDelayed(this, totalTime * 1000 / (widthPix - 80));
            } else {
                progressHandler.postDelayed(this, restTime * 1000 / ((widthPix - 80) / 2));
            }
        }
    };

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_child_selected);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        img_operatechild_anim = (ImageView) view.findViewById(R.id.img_operatechild_anim);
        img_operatechild_timing_loading = (ImageView) view.findViewById(R.id.img_operatechild_timing_loading);

        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        widthPix = dm.widthPixels;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
    }

    @Override
    public void onStop() {
        super.onStop();

        handler.removeCallbacks(runnable);
        progressHandler.removeCallbacks(progressRunnable);
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The frame loop is removed and then reposted on every resume, so a single chain runs.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 0);
        if(progress!=0) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, 0);
        }
    }

    private void initData() {
        // Frames start 60 ms later, while the bar's first tick is posted at once.
        handler.postDelayed(runnable,60);
        progress = 0;
        progressHandler.postDelayed(progressRunnable, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }
}

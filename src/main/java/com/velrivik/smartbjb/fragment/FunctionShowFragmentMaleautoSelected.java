/*
 * Runs a timed demo of one mode. A bar image widens one pixel per Handler tick while an optional
 * icon spins, and when the bar nearly spans the screen the parent FunctionShowFragment switches
 * back to its unselected view. The constructor supplies the layout, view ids and duration, so
 * subclasses reuse the whole flow. initData starts both animations, onStop pauses them and
 * onResume continues them.
 */
package com.velrivik.smartbjb.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseFragment;

/**
 * 功能展示-男洗自动. The icon spins while the bar fills, and a full bar returns to the unselected view.
 * The female-auto, flush and dry demos are the same page with their own layout, ids and time.
 */
public class FunctionShowFragmentMaleautoSelected extends BaseFragment {
    private final int layoutId, iconId, loadingId;
    private ImageView img_icon, img_timing_loading;
    private ObjectAnimator rot;

    /**
     * Set in onViewCreated. The bar stops at this width minus 80 px.
     */
    private int widthPix = 0;//屏幕宽度
    private final int totalTime;//总时间(秒)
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
                RelativeLayout.LayoutParams item = (RelativeLayout.LayoutParams) img_timing_loading.getLayoutParams();
                item.width = progress;
                img_timing_loading.setLayoutParams(item);
            } else {
                // At the end the pending ticks are dropped and the parent switches view. This
                // fragment must be a child of FunctionShowFragment, or the cast fails.
                progressHandler.removeCallbacks(progressRunnable);
                ((FunctionShowFragment) getParentFragment()).replaceNoSelected();
                return;
            }
            // This is the delay per pixel, in integer milliseconds. For example, a width of 1080
            // gives 1000 steps, so 300 s waits 300 ms per step and 1 s waits 1 ms.
            progressHandler.postDelayed(this, totalTime * 1000 / (widthPix - 80));
        }
    };

    public FunctionShowFragmentMaleautoSelected() {
        this(R.layout.fragment_maleauto_selected, R.id.img_maleauto_icon, R.id.img_maleauto_timing_loading, 300);//5分钟
    }

    /**
     * iconId 0: no spinning icon.
     */
    FunctionShowFragmentMaleautoSelected(int layoutId, int iconId, int loadingId, int totalTime) {
        this.layoutId = layoutId;
        this.iconId = iconId;
        this.loadingId = loadingId;
        this.totalTime = totalTime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, layoutId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Layouts without an icon pass 0. That leaves img_icon null, so no animator is made.
        if (iconId != 0) {
            img_icon = (ImageView) view.findViewById(iconId);
        }
        img_timing_loading = (ImageView) view.findViewById(loadingId);
        widthPix = getActivity().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the views and widthPix are already set.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rot != null) {
            rot.start();
        }
        // initData already posted the first tick, so the bar restarts only once it has moved.
        if (progress != 0) {
            // Removing first keeps only one tick chain pending. The bar then continues from its
            // current width.
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (rot != null) {
            rot.cancel();
        }
        // Stopping the ticks freezes progress where it is, and onResume continues from there.
        progressHandler.removeCallbacks(progressRunnable);
    }

    private void initData() {
        if (img_icon != null) {
            /* 图标顺时针旋转 */
            rot = ObjectAnimator.ofFloat(img_icon, "rotation", 0, 359);
            // One full turn every 2 s, repeated with even speed until onStop cancels it.
            rot.setDuration(2000);
            rot.setRepeatCount(ValueAnimator.INFINITE);
            rot.setInterpolator(new LinearInterpolator());
            rot.start();
        }
        // Resetting to 0 starts the bar from empty each time the activity is created again.
        progress = 0;
        progressHandler.postDelayed(progressRunnable, 0);//开始计时动画
    }
}

/*
 * Runs a loading bar that grows one pixel per tick toward the screen width; when it is full, the
 * parent FunctionShowFragment is told to show its unselected view. onViewCreated binds the views
 * and loads two fade animations. onActivityCreated then starts the bar and attaches the slider
 * listeners, so the views must be bound before either runs. A Handler re-posts progressRunnable
 * for each tick; onStop cancels it and onResume restarts it. Each of the three buttons flips a
 * boolean flag, swaps its background and cross-fades between a slider row and its tip text, while
 * each slider snaps to fixed steps when the finger lifts.
 */
package com.velrivik.smartbjb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseFragment;

public class FunctionShowFragmentWomenWashSelected extends BaseFragment {
    private LinearLayout ll_operate_womenwash_temperature_view1;
    private SeekBar seekbar_womenwash_temperature;
    private TextView tv_operate_womenwash_temperature_tips;
    private LinearLayout ll_operate_womenwash_pressure_view1;
    private SeekBar seekbar_womenwash_pressure;
    private TextView tv_operate_womenwash_pressure_tips;
    private LinearLayout ll_operate_womenwash_position_view1;
    private SeekBar seekbar_womenwash_position;
    private TextView tv_operate_womenwash_position_tips;
    private LinearLayout ll_operate_womenwash_time_view1;
    private SeekBar seekbar_womenwash_time;
    private ImageView img_timing_womenwash_loading;
    private RelativeLayout rl_operate_womenwash_spa_btn;
    /**
     * Toggle state for the spa button; it also decides whether the temperature row or its tip text
     * is shown.
     */
    private boolean isOperateWomenWashSpaSelected = false;
    private RelativeLayout rl_operate_womenwash_massage_btn;
    /**
     * Toggle state for the massage button; it also decides whether the pressure row or its tip
     * text is shown.
     */
    private boolean isOperateWomenWashMassageSelected = false;
    private RelativeLayout rl_operate_womenwash_mobile_btn;
    /**
     * Toggle state for the mobile button; it also decides whether the position row or its tip text
     * is shown.
     */
    private boolean isOperateWomenWashMobileSelected = false;
    private Animation animationAlphaIn;
    private Animation animationAlphaOut;
    /**
     * Screen width in pixels. The bar's full length is widthPix - 80, and the tick delay divides
     * by that length, so the screen must be wider than 80 pixels.
     */
    private int widthPix = 0;
    /**
     * Seconds the bar takes to grow from zero to full length in normal mode. On a 1080-pixel
     * screen each of the 1000 ticks waits 60000 / 1000 = 60 ms.
     */
    private int totalTime = 60;
    /**
     * Seconds spread over the pixels still left when isRefresh is true.
     */
    private int restTime = 0;
    /**
     * Chooses which delay formula progressRunnable uses after each tick.
     */
    private boolean isRefresh = false;
    /**
     * Current bar width in pixels, which equals the number of ticks run so far; a nonzero value
     * tells onResume that the bar has started.
     */
    private int progress = 0;
    /**
     * Bar width captured when the time slider is released; the refresh branch subtracts it to get
     * the pixels left.
     */
    private int progressed = 0;

    private Handler progressHandler = new Handler();
    /**
     * Each run widens the bar by one pixel and schedules itself again, so the bar advances only
     * while a post is pending. Once progress reaches widthPix - 80, it stops posting and hands
     * control to the parent through replaceNoSelected; the cast assumes the parent fragment is a
     * FunctionShowFragment.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progress++;
            if (progress < widthPix - 80) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_timing_womenwash_loading.getLayoutParams();
                layoutParams.width = progress;
                img_timing_womenwash_loading.setLayoutParams(layoutParams);
            } else {
                // Dropping any other pending post means no further tick follows the switch to the
                // parent's view.
                progressHandler.removeCallbacks(progressRunnable);
                FunctionShowFragment fragment = (FunctionShowFragment) getParentFragment();
                fragment.replaceNoSelected();
                return;
            }
            // In normal mode the delay keeps the whole bar at totalTime seconds. In refresh mode
            // restTime seconds are spread over the pixels left after progressed: restTime 30, full
            // length 1000 and progressed 400 give 30000 / 600 = 50 ms per tick. Integer division
            // truncates, so a delay under 1 ms becomes 0.
            if (!isRefresh) {
                progressHandler.postDelayed(progressRunnable, (totalTime * 1000) / (widthPix - 80));
            } else {
                progressHandler.postDelayed(progressRunnable, ((restTime * 1000) / (widthPix - 80 - progressed)));
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.isOperateWomenWashSpaSelected = false;
        this.isOperateWomenWashMassageSelected = false;
        this.isOperateWomenWashMobileSelected = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_womenwash_selected);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.ll_operate_womenwash_temperature_view1 = view.findViewById(R.id.ll_operate_womenwash_temperature_view1);
        this.seekbar_womenwash_temperature = view.findViewById(R.id.seekbar_womenwash_temperature);
        this.tv_operate_womenwash_temperature_tips = view.findViewById(R.id.tv_operate_womenwash_temperature_tips);
        this.ll_operate_womenwash_pressure_view1 = view.findViewById(R.id.ll_operate_womenwash_pressure_view1);
        this.seekbar_womenwash_pressure = view.findViewById(R.id.seekbar_womenwash_pressure);
        this.tv_operate_womenwash_pressure_tips = view.findViewById(R.id.tv_operate_womenwash_pressure_tips);
        this.ll_operate_womenwash_position_view1 = view.findViewById(R.id.ll_operate_womenwash_position_view1);
        this.seekbar_womenwash_position = view.findViewById(R.id.seekbar_womenwash_position);
        this.tv_operate_womenwash_position_tips = view.findViewById(R.id.tv_operate_womenwash_position_tips);
        this.ll_operate_womenwash_time_view1 = view.findViewById(R.id.ll_operate_womenwash_time_view1);
        this.seekbar_womenwash_time = view.findViewById(R.id.seekbar_womenwash_time);
        this.img_timing_womenwash_loading = view.findViewById(R.id.img_timing_womenwash_loading);
        this.rl_operate_womenwash_spa_btn = view.findViewById(R.id.rl_operate_womenwash_spa_btn);
        // The fragment itself is the listener, and onClick dispatches by view id.
        this.rl_operate_womenwash_spa_btn.setOnClickListener(this);
        this.rl_operate_womenwash_massage_btn = view.findViewById(R.id.rl_operate_womenwash_massage_btn);
        this.rl_operate_womenwash_massage_btn.setOnClickListener(this);
        this.rl_operate_womenwash_mobile_btn = view.findViewById(R.id.rl_operate_womenwash_mobile_btn);
        this.rl_operate_womenwash_mobile_btn.setOnClickListener(this);

        // These two animation objects are shared by every cross-fade in the three content methods.
        this.animationAlphaOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out);
        this.animationAlphaIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in);

        // The full screen width, not this fragment's width, sets the bar length.
        widthPix = getActivity().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the bar while the fragment is stopped; progress keeps its value, so the bar later
        // continues from the same width.
        progressHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // progress stays 0 until the first tick, so on the first resume the post from initData is
        // left alone. Later resumes cancel any pending post before reposting, so two chains cannot
        // run at once and double the speed.
        if (progress != 0) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, 0);
        }
    }

    private void initListener() {
        this.seekbar_womenwash_temperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // On release the value snaps to the step for its band: below 15 gives 0, then 30, 50,
            // 70 and 90, and 100 or more gives 110. For example, releasing at 47 gives 50. The
            // bands cover every int, so some step is always chosen.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekbar_womenwash_temperature.getProgress();
                if (progress < 15) {
                    seekbar_womenwash_temperature.setProgress(0);
                } else if (progress >= 15 && progress < 40) {
                    seekbar_womenwash_temperature.setProgress(30);
                } else if (progress >= 40 && progress < 60) {
                    seekbar_womenwash_temperature.setProgress(50);
                } else if (progress >= 60 && progress < 80) {
                    seekbar_womenwash_temperature.setProgress(70);
                } else if (progress >= 80 && progress < 100) {
                    seekbar_womenwash_temperature.setProgress(90);
                } else if (progress >= 100) {
                    seekbar_womenwash_temperature.setProgress(110);
                }
            }
        });
        this.seekbar_womenwash_pressure.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Snaps to 0, 20, 40, 60 or 80, with band edges at 10, 30, 50 and 70; for example, 35
            // becomes 40 and 75 becomes 80.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekbar_womenwash_pressure.getProgress();
                if (progress < 10) {
                    seekbar_womenwash_pressure.setProgress(0);
                } else if (progress >= 10 && progress < 30) {
                    seekbar_womenwash_pressure.setProgress(20);
                } else if (progress >= 30 && progress < 50) {
                    seekbar_womenwash_pressure.setProgress(40);
                } else if (progress >= 50 && progress < 70) {
                    seekbar_womenwash_pressure.setProgress(60);
                } else if (progress >= 70) {
                    seekbar_womenwash_pressure.setProgress(80);
                }
            }
        });
        this.seekbar_womenwash_position.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Uses the same five steps and band edges as the pressure slider; for example, 9 snaps
            // to 0 and 10 snaps to 20.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekbar_womenwash_position.getProgress();
                if (progress < 10) {
                    seekbar_womenwash_position.setProgress(0);
                } else if (progress >= 10 && progress < 30) {
                    seekbar_womenwash_position.setProgress(20);
                } else if (progress >= 30 && progress < 50) {
                    seekbar_womenwash_position.setProgress(40);
                } else if (progress >= 50 && progress < 70) {
                    seekbar_womenwash_position.setProgress(60);
                } else if (progress >= 70) {
                    seekbar_womenwash_position.setProgress(80);
                }
            }
        });
        this.seekbar_womenwash_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Snaps to 0, 20, 40 or 60, with edges at 10, 30 and 50, then records the bar's
            // current width.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekbar_womenwash_time.getProgress();
                if (progress < 10) {
                    seekbar_womenwash_time.setProgress(0);
                } else if (progress >= 10 && progress < 30) {
                    seekbar_womenwash_time.setProgress(20);
                } else if (progress >= 30 && progress < 50) {
                    seekbar_womenwash_time.setProgress(40);
                } else if (progress >= 50) {
                    seekbar_womenwash_time.setProgress(60);
                }
                // The local progress shadows the field, so the outer instance is named here to
                // read the bar width rather than the slider value.
                progressed = FunctionShowFragmentWomenWashSelected.this.progress;
            }
        });
    }

    private void initData() {
        // Resets the bar to zero width and posts the first tick with no delay.
        progress = 0;
        progressHandler.postDelayed(progressRunnable, 0);
    }

    /**
     * Maps the values 32, 34, 36, 38 and 40 onto slider positions 0, 20, 40, 60 and 80; any other
     * value leaves the slider as it is.
     */
    private void showTemperatureSeekbar(int tip) {
        switch (tip) {
            case 32:
                seekbar_womenwash_temperature.setProgress(0);
                break;
            case 34:
                seekbar_womenwash_temperature.setProgress(20);
                break;
            case 36:
                seekbar_womenwash_temperature.setProgress(40);
                break;
            case 38:
                seekbar_womenwash_temperature.setProgress(60);
                break;
            case 40:
                seekbar_womenwash_temperature.setProgress(80);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each branch toggles the flag before calling the content method, because that method
        // reads the new flag value to pick which view fades in.
        switch (view.getId()) {
            case R.id.rl_operate_womenwash_spa_btn:
                showOperateWomenWashSpaStatus();
                showOperateWomenWashSpaContent();
                break;
            case R.id.rl_operate_womenwash_massage_btn:
                showOperateWomenWashMassageStatus();
                showOperateWomenWashMassageContent();
                break;
            case R.id.rl_operate_womenwash_mobile_btn:
                showOperateWomenWashMobileStatus();
                showOperateWomenWashMobileContent();
                break;
        }
    }

    /**
     * When selected, fades out the position slider row and fades in its tip text; when not
     * selected, does the reverse. The outgoing view starts its animation before being set GONE,
     * and the incoming view is made VISIBLE before its animation starts.
     */
    private void showOperateWomenWashMobileContent() {
        if (isOperateWomenWashMobileSelected) {
            this.ll_operate_womenwash_position_view1.startAnimation(animationAlphaOut);
            this.ll_operate_womenwash_position_view1.setVisibility(View.GONE);
            this.tv_operate_womenwash_position_tips.setVisibility(View.VISIBLE);
            this.tv_operate_womenwash_position_tips.startAnimation(animationAlphaIn);
        } else {
            this.tv_operate_womenwash_position_tips.startAnimation(animationAlphaOut);
            this.tv_operate_womenwash_position_tips.setVisibility(View.GONE);
            this.ll_operate_womenwash_position_view1.setVisibility(View.VISIBLE);
            this.ll_operate_womenwash_position_view1.startAnimation(animationAlphaIn);
        }
    }

    /**
     * Uses the same cross-fade as the mobile option, between the pressure row and its tip text.
     */
    private void showOperateWomenWashMassageContent() {
        if (isOperateWomenWashMassageSelected) {
            this.ll_operate_womenwash_pressure_view1.startAnimation(animationAlphaOut);
            this.ll_operate_womenwash_pressure_view1.setVisibility(View.GONE);
            this.tv_operate_womenwash_pressure_tips.setVisibility(View.VISIBLE);
            this.tv_operate_womenwash_pressure_tips.startAnimation(animationAlphaIn);
        } else {
            this.tv_operate_womenwash_pressure_tips.startAnimation(animationAlphaOut);
            this.tv_operate_womenwash_pressure_tips.setVisibility(View.GONE);
            this.ll_operate_womenwash_pressure_view1.setVisibility(View.VISIBLE);
            this.ll_operate_womenwash_pressure_view1.startAnimation(animationAlphaIn);
        }
    }

    /**
     * Uses the same cross-fade, between the temperature row and its tip text.
     */
    private void showOperateWomenWashSpaContent() {
        if (isOperateWomenWashSpaSelected) {
            this.ll_operate_womenwash_temperature_view1.startAnimation(animationAlphaOut);
            this.ll_operate_womenwash_temperature_view1.setVisibility(View.GONE);
            this.tv_operate_womenwash_temperature_tips.setVisibility(View.VISIBLE);
            this.tv_operate_womenwash_temperature_tips.startAnimation(animationAlphaIn);
        } else {
            this.tv_operate_womenwash_temperature_tips.startAnimation(animationAlphaOut);
            this.tv_operate_womenwash_temperature_tips.setVisibility(View.GONE);
            this.ll_operate_womenwash_temperature_view1.setVisibility(View.VISIBLE);
            this.ll_operate_womenwash_temperature_view1.startAnimation(animationAlphaIn);
        }
    }

    /**
     * Flips the mobile flag and repaints the button to match; a second click returns both to their
     * earlier state.
     */
    private void showOperateWomenWashMobileStatus() {
        if (isOperateWomenWashMobileSelected) {
            isOperateWomenWashMobileSelected = false;
        } else {
            isOperateWomenWashMobileSelected = true;
        }
        showOperateWomenWashMobileSelected(isOperateWomenWashMobileSelected);
    }

    /**
     * The parameter shadows the field of the same name. The selected state uses the plain drawable
     * and the unselected state uses the _press drawable.
     */
    private void showOperateWomenWashMobileSelected(boolean isOperateWomenWashMobileSelected) {
        if (isOperateWomenWashMobileSelected) {
            this.rl_operate_womenwash_mobile_btn.setBackgroundResource(R.drawable.operate_mobile_btn);
        } else {
            this.rl_operate_womenwash_mobile_btn.setBackgroundResource(R.drawable.operate_mobile_btn_press);
        }
    }

    /**
     * Flips the massage flag and repaints its button from the new value.
     */
    private void showOperateWomenWashMassageStatus() {
        if (isOperateWomenWashMassageSelected) {
            isOperateWomenWashMassageSelected = false;
        } else {
            isOperateWomenWashMassageSelected = true;
        }
        showOperateWomenWashMassageSelected(isOperateWomenWashMassageSelected);
    }

    /**
     * Selected shows operate_massage_btn and unselected shows the _press drawable, the same
     * pattern as the mobile button.
     */
    private void showOperateWomenWashMassageSelected(boolean isOperateWomenWashMassageSelected) {
        if (isOperateWomenWashMassageSelected) {
            this.rl_operate_womenwash_massage_btn.setBackgroundResource(R.drawable.operate_massage_btn);
        } else {
            this.rl_operate_womenwash_massage_btn.setBackgroundResource(R.drawable.operate_massage_btn_press);
        }
    }

    /**
     * Flips the spa flag and repaints its button from the new value.
     */
    private void showOperateWomenWashSpaStatus() {
        if (isOperateWomenWashSpaSelected) {
            isOperateWomenWashSpaSelected = false;
        } else {
            isOperateWomenWashSpaSelected = true;
        }
        showOperateWomenWashSpaSelected(isOperateWomenWashSpaSelected);
    }

    /**
     * Selected shows operate_spa_btn and unselected shows the _press drawable, the same pattern as
     * the other two buttons.
     */
    private void showOperateWomenWashSpaSelected(boolean isOperateWomenWashSpaSelected) {
        if (isOperateWomenWashSpaSelected) {
            this.rl_operate_womenwash_spa_btn.setBackgroundResource(R.drawable.operate_spa_btn);
        } else {
            this.rl_operate_womenwash_spa_btn.setBackgroundResource(R.drawable.operate_spa_btn_press);
        }
    }
}

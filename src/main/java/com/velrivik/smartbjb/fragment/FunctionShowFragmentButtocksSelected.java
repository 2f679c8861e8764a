/*
 * Drives the running buttocks-wash screen. Three toggle buttons each flip a selected flag, restyle
 * the button, and swap its slider panel for a tip text using fade animations, while four seek bars
 * snap a released thumb to fixed steps. In parallel, a handler-driven runnable grows
 * img_timing_loading by one pixel per tick across the screen width minus 80 pixels. Once the bar
 * reaches that width it stops itself and calls replaceNoSelected on the parent
 * FunctionShowFragment. The timer starts in onActivityCreated, is halted in onStop and is reposted
 * in onResume, all sharing the progress counter.
 */
package com.velrivik.smartbjb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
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

/**
 * 运行中-臀洗功能操作模块(臀洗功能操作Fragment)
 */
public class FunctionShowFragmentButtocksSelected extends BaseFragment {
    private LinearLayout ll_buttocks_operate_tem, ll_operate_position_view1, ll_operate_pressure_view1, ll_operate_time_view1;//底部温度，位置，功率，时间
    private SeekBar seekbar_temperature, seekbar_pressure, seekbar_position, seekbar_time;//底部温度，功率，位置，时间
    private TextView tv_operate_temperature_tips, tv_operate_pressure_tips, tv_operate_position_tips;//底部温度，功率，位置
    private RelativeLayout rl_operate_spa_btn, rl_operate_massage_btn, rl_operate_mobile_btn;//温度，按摩，移动操作按钮
    /**
     * Timing bar whose layout width is set to the pixel count held in progress on each tick.
     */
    private ImageView img_timing_loading;

    private boolean isOperateSpaSelected = false;//底部温度按钮选中状态
    private boolean isOperateMassageSelected = false;//是否按摩按钮选中状态
    private boolean isOperateMobileSelected = false;//是否移动按钮选中状态
    private Animation animationAlphaIn, animationAlphaOut;//淡入淡出动画

    /**
     * Set from the display metrics in onViewCreated; the bar track length is this value minus 80
     * pixels.
     */
    private int widthPix = 0;//屏幕宽度
    /**
     * Seconds the bar takes to fill when isRefresh is false: on a 1080-pixel screen the track is
     * 1000 pixels, so each tick waits 60 * 1000 / 1000 = 60 ms and the bar fills in about 60 s.
     */
    private int totalTime = 60;
    /**
     * Seconds left, read only when isRefresh is true and spread over the pixels still to fill.
     */
    private int restTime = 0;
    private boolean isRefresh = false;
    /**
     * Current bar width in pixels; it keeps its value across onStop so onResume can tell whether
     * the timer had already started.
     */
    private int progress = 0;
    /**
     * Bar width recorded when the time seek bar is released; the refresh delay divides by the
     * pixels left after this point.
     */
    private int progressed = 0;
    private Handler progressHandler = new Handler();
    /**
     * Each tick widens the bar by one pixel, then reposts itself with a delay that spreads the
     * chosen time over the pixels still to fill; the delays use integer division, so fractions of
     * a millisecond are dropped.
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
                // The track is full: any pending tick is dropped and the parent is told to switch,
                // and the return skips rescheduling.
                progressHandler.removeCallbacks(progressRunnable);
                ((FunctionShowFragment)getParentFragment()).replaceNoSelected();
                return;
            }
            if (!isRefresh) {
                progressHandler.postDelayed(this, totalTime * 1000 / (widthPix - 80));
            } else {
                // Example: restTime 30, a 1000-pixel track and progressed 400 give 30000 / 600 =
                // 50 ms per pixel.
                progressHandler.postDelayed(this, restTime * 1000 / (widthPix - 80 - progressed));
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

        // Clears the three toggle flags, so a reattached instance starts with all of them
        // unselected.
        isOperateSpaSelected = false;
        isOperateMassageSelected = false;
        isOperateMobileSelected = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is delegated to BaseFragment, which receives this screen's layout.
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_buttocks_selected);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ll_buttocks_operate_tem = (LinearLayout) view.findViewById(R.id.ll_buttocks_operate_tem);
        seekbar_temperature = (SeekBar) view.findViewById(R.id.seekbar_temperature);
        tv_operate_temperature_tips = (TextView) view.findViewById(R.id.tv_operate_temperature_tips);

        ll_operate_pressure_view1 = (LinearLayout) view.findViewById(R.id.ll_operate_pressure_view1);
        seekbar_pressure = (SeekBar) view.findViewById(R.id.seekbar_pressure);
        tv_operate_pressure_tips = (TextView) view.findViewById(R.id.tv_operate_pressure_tips);

        ll_operate_position_view1 = (LinearLayout) view.findViewById(R.id.ll_operate_position_view1);
        seekbar_position = (SeekBar) view.findViewById(R.id.seekbar_position);
        tv_operate_position_tips = (TextView) view.findViewById(R.id.tv_operate_position_tips);

        ll_operate_time_view1 = (LinearLayout) view.findViewById(R.id.ll_operate_time_view1);
        seekbar_time = (SeekBar) view.findViewById(R.id.seekbar_time);

        rl_operate_spa_btn = (RelativeLayout) view.findViewById(R.id.rl_operate_spa_btn);
        // The fragment itself is the click listener; onClick dispatches on the view id.
        rl_operate_spa_btn.setOnClickListener(this);
        rl_operate_massage_btn = (RelativeLayout) view.findViewById(R.id.rl_operate_massage_btn);
        rl_operate_massage_btn.setOnClickListener(this);
        rl_operate_mobile_btn = (RelativeLayout) view.findViewById(R.id.rl_operate_mobile_btn);
        rl_operate_mobile_btn.setOnClickListener(this);

        img_timing_loading = (ImageView) view.findViewById(R.id.img_timing_loading);

        // Both fades are loaded once and shared by all three panels.
        animationAlphaOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out);
        animationAlphaIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in);

        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        widthPix = dm.widthPixels;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the bar and seek bars it uses are already found.
        initData();
        initListener();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the bar while the screen is hidden; progress keeps its value so onResume can
        // continue from it.
        progressHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reposts only if the bar has already advanced, so the first resume after initData does
        // not add a second tick chain; removing first keeps a single chain pending.
        if(progress!=0) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, 0);
        }
    }

    private void initListener() {
        seekbar_temperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the thumb snaps to a preset: under 15 goes to 0, 15–39 to 30, 40–59
                // to 50, 60–79 to 70, 80–99 to 90, and 100 and above to 110; for example, 45
                // becomes 50.
                int progress = seekbar_temperature.getProgress();
                if (progress < 15) {
                    seekbar_temperature.setProgress(0);
                } else if (progress >= 15 && progress < 40) {
                    seekbar_temperature.setProgress(30);
                } else if (progress >= 40 && progress < 60) {
                    seekbar_temperature.setProgress(50);
                } else if (progress >= 60 && progress < 80) {
                    seekbar_temperature.setProgress(70);
                } else if (progress >= 80 && progress < 100) {
                    seekbar_temperature.setProgress(90);
                } else if (progress >= 100) {
                    seekbar_temperature.setProgress(110);
                }
            }
        });
        seekbar_pressure.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps in steps of 20: under 10 goes to 0, 10–29 to 20, 30–49 to 40, 50–69 to 60,
                // and 70 and above to 80; for example, 35 becomes 40.
                int progress = seekbar_pressure.getProgress();
                if (progress < 10) {
                    seekbar_pressure.setProgress(0);
                } else if (progress >= 10 && progress < 30) {
                    seekbar_pressure.setProgress(20);
                } else if (progress >= 30 && progress < 50) {
                    seekbar_pressure.setProgress(40);
                } else if (progress >= 50 && progress < 70) {
                    seekbar_pressure.setProgress(60);
                } else if (progress >= 70) {
                    seekbar_pressure.setProgress(80);
                }
            }
        });
        seekbar_position.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Uses the same five steps as the pressure bar; for example, 68 becomes 60.
                int progress = seekbar_position.getProgress();
                if (progress < 10) {
                    seekbar_position.setProgress(0);
                } else if (progress >= 10 && progress < 30) {
                    seekbar_position.setProgress(20);
                } else if (progress >= 30 && progress < 50) {
                    seekbar_position.setProgress(40);
                } else if (progress >= 50 && progress < 70) {
                    seekbar_position.setProgress(60);
                } else if (progress >= 70) {
                    seekbar_position.setProgress(80);
                }
            }
        });
        seekbar_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Four steps: under 10 goes to 0, 10–29 to 20, 30–49 to 40, and 50 and above to
                // 60.
                int progress = seekbar_time.getProgress();
                if (progress < 10) {
                    seekbar_time.setProgress(0);
                } else if (progress >= 10 && progress < 30) {
                    seekbar_time.setProgress(20);
                } else if (progress >= 30 && progress < 50) {
                    seekbar_time.setProgress(40);
                } else if (progress >= 50) {
                    seekbar_time.setProgress(60);
                }
                // The local progress shadows the field, so the qualified this is needed to reach
                // the bar width, which is recorded as progressed on each release.
                progressed = FunctionShowFragmentButtocksSelected.this.progress;
            }
        });
    }

    private void initData() {
        // Resets the bar width before the first tick is posted with no delay.
        progress = 0;
        progressHandler.postDelayed(progressRunnable, 0);//开始计时动画
    }

    /**
     * 洗涤  定时步数
     * @param washTime
     */
    private void showWashTimeSeekbar(int washTime) {
        // Converts seconds to whole minutes by integer division, then maps 1–4 minutes to the time
        // bar steps 0, 20, 40 and 60; for example, 150 s gives 2 and sets 20, and any other minute
        // count leaves the bar unchanged.
        int washTimeMin = washTime / 60;
        switch (washTimeMin) {
            case 1:
                seekbar_time.setProgress(0);
                break;
            case 2:
                seekbar_time.setProgress(20);
                break;
            case 3:
                seekbar_time.setProgress(40);
                break;
            case 4:
                seekbar_time.setProgress(60);
                break;
        }
    }

    /**
     * 按钮监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // For each button the flag is toggled before its panel is updated, because the content
        // methods read the new flag value.
        switch (v.getId()) {
            case R.id.rl_operate_spa_btn:
                showOperateSpaStatus();
                showOperateSpaContent();
                break;
            case R.id.rl_operate_massage_btn:
                showOperateMassage();
                showOperateMassageContent();
                break;
            case R.id.rl_operate_mobile_btn:
                showOperateMobile();
                showOperateMobileContent();
                break;
            default:
                break;
        }
    }



    /**
     * 移动的布局选中状态
     */
    private void showOperateMobileContent() {
        // When selected, the position slider fades out and is hidden while the tip text is shown
        // fading in; when unselected, the two swap back.
        if(isOperateMobileSelected) {
            ll_operate_position_view1.startAnimation(animationAlphaOut);
            ll_operate_position_view1.setVisibility(View.GONE);
            tv_operate_position_tips.setVisibility(View.VISIBLE);
            tv_operate_position_tips.startAnimation(animationAlphaIn);
        } else {
            tv_operate_position_tips.startAnimation(animationAlphaOut);
            tv_operate_position_tips.setVisibility(View.GONE);
            ll_operate_position_view1.setVisibility(View.VISIBLE);
            ll_operate_position_view1.startAnimation(animationAlphaIn);
        }
    }

    /**
     * 按摩的布局选中状态
     */
    private void showOperateMassageContent() {
        // Does the same swap for the pressure slider and its tip text.
        if(isOperateMassageSelected) {
            ll_operate_pressure_view1.startAnimation(animationAlphaOut);
            ll_operate_pressure_view1.setVisibility(View.GONE);
            tv_operate_pressure_tips.setVisibility(View.VISIBLE);
            tv_operate_pressure_tips.startAnimation(animationAlphaIn);
        } else {
            tv_operate_pressure_tips.startAnimation(animationAlphaOut);
            tv_operate_pressure_tips.setVisibility(View.GONE);
            ll_operate_pressure_view1.setVisibility(View.VISIBLE);
            ll_operate_pressure_view1.startAnimation(animationAlphaIn);
        }
    }

    private void showOperateSpaContent() {
        // Does the same swap for the temperature slider and its tip text.
        if (isOperateSpaSelected) {
            ll_buttocks_operate_tem.startAnimation(animationAlphaOut);
            ll_buttocks_operate_tem.setVisibility(View.GONE);
            tv_operate_temperature_tips.setVisibility(View.VISIBLE);
            tv_operate_temperature_tips.startAnimation(animationAlphaIn);
        } else {
            tv_operate_temperature_tips.startAnimation(animationAlphaOut);
            tv_operate_temperature_tips.setVisibility(View.GONE);
            ll_buttocks_operate_tem.setVisibility(View.VISIBLE);
            ll_buttocks_operate_tem.startAnimation(animationAlphaIn);
        }
    }

    /**
     * 移动按钮的点击状态
     */
    private void showOperateMobile() {
        // Flips the mobile flag, then restyles the button from the new value.
        if(isOperateMobileSelected) {
            isOperateMobileSelected = false;
        } else {
            isOperateMobileSelected = true;
        }
        showOperateMobileSelected(isOperateMobileSelected);
    }

    /**
     * 根据移动按钮的选中状态，设置移动按钮背景
     * @param isOperateMobileSelected
     */
    private void showOperateMobileSelected(boolean isOperateMobileSelected) {
        // The parameter shadows the field of the same name, so the value passed in decides the
        // drawable.
        if(isOperateMobileSelected) {
            rl_operate_mobile_btn.setBackgroundResource(R.drawable.operate_mobile_btn);
        } else {
            rl_operate_mobile_btn.setBackgroundResource(R.drawable.operate_mobile_btn_press);
        }
    }

    /**
     * 按摩按钮点击状态
     */
    private void showOperateMassage() {
        // Flips the massage flag, then restyles its button from the new value.
        if(isOperateMassageSelected) {
            isOperateMassageSelected = false;
        } else {
            isOperateMassageSelected = true;
        }
        showOperateMassageSelected(isOperateMassageSelected);
    }

    /**
     * 根据按摩按钮的选中状态，设置按摩按钮背景
     * @param isOperateMassageSelected
     */
    private void showOperateMassageSelected(boolean isOperateMassageSelected) {
        if(isOperateMassageSelected)
            rl_operate_massage_btn.setBackgroundResource(R.drawable.operate_massage_btn);
        else
            rl_operate_massage_btn.setBackgroundResource(R.drawable.operate_massage_btn_press);
    }


    /**
     * 底部温度按钮点击状态
     */
    private void showOperateSpaStatus() {
        // Flips the temperature flag, then restyles its button from the new value.
        if(isOperateSpaSelected) {
            isOperateSpaSelected = false;
        } else {
            isOperateSpaSelected = true;
        }
        showOperateSpaSelected(isOperateSpaSelected);
    }

    /**
     * 根据底部温度按钮的点击状态，设置温度按钮背景
     * @param isOperateSpaSelected
     */
    private void showOperateSpaSelected(boolean isOperateSpaSelected) {
        // The parameter shadows the field of the same name; the drawable follows the value passed
        // in.
        if(isOperateSpaSelected) {
            rl_operate_spa_btn.setBackgroundResource(R.drawable.operate_spa_btn);
        } else {
            rl_operate_spa_btn.setBackgroundResource(R.drawable.operate_spa_btn_press);
        }
    }



}

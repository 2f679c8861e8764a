/*
 * Runs a wash-control screen for the device that the parent DeviceManageFragment reports as
 * current. Four seekbars snap to fixed steps and send temperature, pressure, pipe position and
 * wash time through TBSmartHomeManager. Three toggle buttons start or stop a device mode and swap
 * a settings row for a tips text. A Handler-driven runnable widens a loading image one pixel per
 * tick across a track of screen width minus 80 pixels, paced by the wash time, while the
 * controllinfo callback moves the bar to match the remaining time the device reports. Bar progress
 * is saved to shared preferences on detach and restored in onActivityCreated when the ISSELF
 * argument is true; onViewCreated must bind the views and widthPix before initData and
 * initListener use them.
 */
package com.velrivik.smartbjb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseFragment;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.base.XApp;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smartbjb.utils.SharedPreferenceUtil;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.netdevice.TBDevice;

/**
 * Description 女洗
 */

public class FragmentWomenWashSelected extends BaseFragment implements TBSmartHomeManager.ControllCallback {
    /**
     * Each of these rows holds a seekbar; it is swapped with the matching tips text below when a
     * toggle button is selected.
     */
    private LinearLayout ll_operate_womenwash_temperature_view1, ll_operate_womenwash_pressure_view1, ll_operate_womenwash_position_view1, ll_operate_womenwash_time_view1;
    private SeekBar seekbar_womenwash_temperature, seekbar_womenwash_pressure, seekbar_womenwash_position, seekbar_womenwash_time;
    private ImageView img_timing_womenwash_loading;
    private RelativeLayout rl_operate_womenwash_spa_btn, rl_operate_womenwash_massage_btn, rl_operate_womenwash_mobile_btn;
    private TextView tv_operate_womenwash_temperature_tips, tv_operate_womenwash_pressure_tips, tv_operate_womenwash_position_tips;
    /**
     * One pair of fade animations is loaded once and shared by all three settings rows and their
     * tips texts.
     */
    private Animation animationAlphaOut, animationAlphaIn;
    /**
     * Toggle states for the three mode buttons. Each click flips one before any command is chosen,
     * and onDetach clears all three.
     */
    private boolean isOperateWomenWashSpaSelected = false, isOperateWomenWashMassageSelected = false, isOperateWomenWashMobileSelected = false;
    /**
     * Taken from the parent fragment in initData and may be null. Every method that sends a
     * command checks it first and shows the nodevice toast when it is absent.
     */
    private TBDevice tbDevice;
    //温度静态值
    private int curWaterTemperature = 0;
    //压力静态值
    private int curWaterPressure = 0;
    //位置静态值
    private int curWashPipeLocation = 0;
    //清洗时间静态值(单位：秒)
    private int curWashTime = 0;
    //屏幕宽度(单位：像素)
    private int widthPix = 0;
    //总的清洗时间(单位：秒)
    private int totalTime = 0;
    //设备反馈的剩余清洗时间(单位：秒)
    private int restTime = 0;

    /**
     * Becomes true once the device has reported a remaining time. After that the runnable paces
     * its ticks by restTime over the pixels still left, not by totalTime over the whole track.
     */
    private boolean isRefresh = false;
    //用户设置了清洗时间
    private boolean isSetWashTime = false;

    /**
     * Current width of the loading image in pixels, in the range 0 to widthPix - 80. The runnable
     * adds one per tick and controllinfo may set it directly.
     */
    private int progress = 0;
    /**
     * Last width confirmed at the midpoint or by a state refresh. controllinfo uses it as a floor
     * so the bar never moves backwards, and the runnable measures the pixels still left from it.
     */
    private int progressed = 0;
    /**
     * Drives the bar only. It is stopped in onStop and in the locked case; controllHandler is
     * cleared separately in onDetach.
     */
    private Handler progressHandler = new Handler();
    /**
     * One tick of the bar. With widthPix 1080 the track is 1000 px, and a 120 s wash gives 120 *
     * 1000 / 1000 = 120 ms per pixel. The tick reschedules itself until the track is full.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progress++;
            // Below the end of the track the image keeps growing; reaching it ends the wash
            // display.
            if (progress < widthPix - 80) {
                // Because progress rises by exactly one per tick, this fires once, at pixel 500 of
                // a 1000 px track. It does not fire if controllinfo or a restore has already moved
                // progress past the midpoint. Clearing isSetWashTime makes the refresh result
                // position the bar instead of resetting it to 0.
                if (progress == (widthPix - 80) / 2) {
                    isSetWashTime = false;
                    progressed = progress;
                    asynRefreshState();
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_timing_womenwash_loading.getLayoutParams();
                layoutParams.width = progress;
                img_timing_womenwash_loading.setLayoutParams(layoutParams);
            } else {
                // At the end the chain stops and is not posted again. The device is queried with
                // GetUnkeepingState, and the parent's controls are enabled using the device's
                // online flag.
                progressHandler.removeCallbacks(progressRunnable);
                DeviceManageFragment deviceManageFragment = (DeviceManageFragment) getParentFragment();
                TBSmartHomeManager.getInstance().GetUnkeepingState(tbDevice);
                deviceManageFragment.enable(tbDevice.isOnLine(), true);
                return;
            }
            // The pacing mode switches the first time controllinfo sets isRefresh after a refresh.
            if (!isRefresh) {
                progressHandler.postDelayed(progressRunnable, totalTime * 1000 / (widthPix - 80));
            } else {
                // Pixels still to draw since the last confirmed width. With restTime 60 and
                // progressed 500 on a 1000 px track, ticks come every 60000 / 500 = 120 ms, so the
                // bar ends when the device's remaining time ends.
                int length = widthPix - 80 - progressed;
                // A zero length would divide by zero, so the next tick is posted at once and then
                // reaches the end branch.
                if (length != 0) {
                    progressHandler.postDelayed(progressRunnable, (restTime * 1000)/length);
                } else {
                    progressHandler.postDelayed(progressRunnable, 0);
                }
            }
        }
    };

    /**
     * Results from device callbacks pass through this handler as message codes: 0 for the locked
     * state, 1 for the delayed toast and 3 for the follow-up refresh queued by initData.
     */
    private Handler controllHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                //设备处于无人锁定状态
                case 0:
                    // 1s后提示设备状态
                    controllHandler.sendEmptyMessageDelayed(1,1000);
                    // In the locked state the bar stops where it is and the parent's controls are
                    // enabled again, just as when the wash ends.
                    progressHandler.removeCallbacks(progressRunnable);
                    DeviceManageFragment deviceManageFragment = (DeviceManageFragment) getParentFragment();
                    deviceManageFragment.enable(tbDevice.isOnLine(), true);
                    break;

                case 1:
                    // The toast is posted one second after code 0, so the fragment may already be
                    // detached; in that case it is skipped.
                    if(getActivity()!=null){
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.devicestatus4), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Sent five seconds after initData, this requests a second state refresh whose
                // result goes through controllinfo.
                case 3:
                    asynRefreshState();
                    break;
                default:
                    break;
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
        // Drops any pending code 1 toast or code 3 refresh so they cannot run against a detached
        // fragment. progressHandler has already been stopped in onStop.
        controllHandler.removeCallbacksAndMessages(null);
        // Saves both counters under fixed keys so that a later instance created with ISSELF true
        // can continue the bar from the same pixel.
        SharedPreferenceUtil.keepIntShared(XApp.userSharedPreferences, "WOMENWASH_PROGRESS", progress);
        SharedPreferenceUtil.keepIntShared(XApp.userSharedPreferences, "WOMENWASH_PROGRESSED", progressed);
        isOperateWomenWashSpaSelected = false;
        isOperateWomenWashMassageSelected = false;
        isOperateWomenWashMobileSelected = false;
    }

    /**
     * Sets both bar counters back to 0 without touching the view or the handler chain; onResume
     * then shows an empty bar and does not restart the runnable.
     */
    public void reSetProgress() {
        progress = 0;
        progressed = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_womenwash_selected);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_operate_womenwash_temperature_view1 = (LinearLayout) view.findViewById(R.id.ll_operate_womenwash_temperature_view1);
        seekbar_womenwash_temperature = (SeekBar) view.findViewById(R.id.seekbar_womenwash_temperature);
        tv_operate_womenwash_temperature_tips = (TextView) view.findViewById(R.id.tv_operate_womenwash_temperature_tips);
        ll_operate_womenwash_pressure_view1 = (LinearLayout) view.findViewById(R.id.ll_operate_womenwash_pressure_view1);
        seekbar_womenwash_pressure = (SeekBar) view.findViewById(R.id.seekbar_womenwash_pressure);
        tv_operate_womenwash_pressure_tips = (TextView) view.findViewById(R.id.tv_operate_womenwash_pressure_tips);
        ll_operate_womenwash_position_view1 = (LinearLayout) view.findViewById(R.id.ll_operate_womenwash_position_view1);
        seekbar_womenwash_position = (SeekBar) view.findViewById(R.id.seekbar_womenwash_position);
        tv_operate_womenwash_position_tips = (TextView) view.findViewById(R.id.tv_operate_womenwash_position_tips);
        ll_operate_womenwash_time_view1 = (LinearLayout) view.findViewById(R.id.ll_operate_womenwash_time_view1);
        seekbar_womenwash_time = (SeekBar) view.findViewById(R.id.seekbar_womenwash_time);
        img_timing_womenwash_loading = (ImageView) view.findViewById(R.id.img_timing_womenwash_loading);
        rl_operate_womenwash_spa_btn = (RelativeLayout) view.findViewById(R.id.rl_operate_womenwash_spa_btn);
        rl_operate_womenwash_spa_btn.setOnClickListener(this);
        rl_operate_womenwash_massage_btn = (RelativeLayout) view.findViewById(R.id.rl_operate_womenwash_massage_btn);
        rl_operate_womenwash_massage_btn.setOnClickListener(this);
        rl_operate_womenwash_mobile_btn = (RelativeLayout) view.findViewById(R.id.rl_operate_womenwash_mobile_btn);
        rl_operate_womenwash_mobile_btn.setOnClickListener(this);
        animationAlphaOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out);
        animationAlphaIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in);
        // The screen width in pixels is the basis of the track length widthPix - 80 used by the
        // runnable and controllinfo. It must be set before initData posts the first tick.
        widthPix = getActivity().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // initData zeroes progress and posts the first tick, but that tick runs only after this
        // method returns. A restore just below therefore takes effect before the bar is drawn.
        initData();
        initListener();
        // Without arguments, progress keeps the 0 that initData set.
        if (bundle != null) {
            boolean isself = bundle.getBoolean("ISSELF");
            LogHelper.i("FragmentWomenWashSelected  onactivityCreated", "isself====>" + isself);
            // ISSELF true continues from the counters onDetach saved; false starts the bar from
            // the beginning.
            if (isself) {
                progress = SharedPreferenceUtil.queryIntValue(XApp.userSharedPreferences, "WOMENWASH_PROGRESS");
                progressed = SharedPreferenceUtil.queryIntValue(XApp.userSharedPreferences, "WOMENWASH_PROGRESSED");
            } else {
                progress = 0;
                progressed = 0;
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stopping the chain here keeps the bar frozen while the fragment is not visible; onResume
        // restarts it when progress is non-zero.
        progressHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each value is read again from the manager on every resume, so the seekbars show the
        // device's current values and not the user's last drag.
        if (seekbar_womenwash_temperature != null) {
            if (tbDevice != null) {
                curWaterTemperature = TBSmartHomeManager.getInstance().getWaterTemperature(tbDevice);
                showTemperatureSeekbar(curWaterTemperature);
            }
        }
        if (seekbar_womenwash_pressure != null) {
            if (tbDevice != null) {
                curWaterPressure = TBSmartHomeManager.getInstance().getWaterPressure(tbDevice);
                showPressureSeekbar(curWaterPressure);

            }
        }
        if (seekbar_womenwash_position != null) {
            if (tbDevice != null) {
                curWashPipeLocation = TBSmartHomeManager.getInstance().getWashPipeLocation(tbDevice);
                showPipeLocationSeekbar(curWashPipeLocation);
            }
        }
        if (seekbar_womenwash_time != null) {
            if (tbDevice != null) {
                curWashTime = TBSmartHomeManager.getInstance().getWashTime(tbDevice);
                showWashTimeSeekbar(curWashTime);
            }
        }
        // A zero wash time is not copied, so totalTime keeps the earlier duration and the
        // runnable's pacing does not become 0 ms.
        if(curWashTime!=0){
            totalTime = curWashTime;
        }
        LogHelper.i("FragmentWomenWashSelected onResume", "progress====>" + progress);
        // A non-zero progress means a wash display was running. isSetWashTime is cleared so the
        // refresh result positions the bar instead of resetting it, and any queued tick is removed
        // before a new one is posted so only one chain runs.
        if (progress != 0) {
            isSetWashTime = false;
            asynRefreshState();
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, 0);
        } else {
            // With no progress the image is shrunk to width 0. A tick already posted by initData
            // stays queued.
            if (img_timing_womenwash_loading != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_timing_womenwash_loading.getLayoutParams();
                layoutParams.width = progress;
                img_timing_womenwash_loading.setLayoutParams(layoutParams);
            }
        }
    }

    private void initListener() {
        // Each seekbar sends a command only when the finger lifts, not while dragging. The drop
        // point is snapped to a fixed position and a device value.
        seekbar_womenwash_temperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekbar_womenwash_temperature.getProgress();
                // Drop points fall into six bands. A release at 45 snaps to 50 and sends 34, and
                // any release of 100 or more snaps to 110 and sends 40. showTemperatureSeekbar
                // reverses this mapping.
                if (progress < 15) {
                    seekbar_womenwash_temperature.setProgress(0);
                    setWaterTemperature(0);
                } else if (progress >= 15 && progress < 40) {
                    seekbar_womenwash_temperature.setProgress(30);
                    setWaterTemperature(32);
                } else if (progress >= 40 && progress < 60) {
                    seekbar_womenwash_temperature.setProgress(50);
                    setWaterTemperature(34);
                } else if (progress >= 60 && progress < 80) {
                    seekbar_womenwash_temperature.setProgress(70);
                    setWaterTemperature(36);
                } else if (progress >= 80 && progress < 100) {
                    seekbar_womenwash_temperature.setProgress(90);
                    setWaterTemperature(38);
                } else if (progress >= 100) {
                    seekbar_womenwash_temperature.setProgress(110);
                    setWaterTemperature(40);
                }
            }
        });
        seekbar_womenwash_pressure.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekbar_womenwash_pressure.getProgress();
                // Five 20-wide bands map to pressure levels 1 to 5; for example, a release at 35
                // snaps to 40 and sends 3.
                if (progress < 10) {
                    seekbar_womenwash_pressure.setProgress(0);
                    setWaterPressure(1);
                } else if (progress >= 10 && progress < 30) {
                    seekbar_womenwash_pressure.setProgress(20);
                    setWaterPressure(2);
                } else if (progress >= 30 && progress < 50) {
                    seekbar_womenwash_pressure.setProgress(40);
                    setWaterPressure(3);
                } else if (progress >= 50 && progress < 70) {
                    seekbar_womenwash_pressure.setProgress(60);
                    setWaterPressure(4);
                } else if (progress >= 70) {
                    seekbar_womenwash_pressure.setProgress(80);
                    setWaterPressure(5);
                }
            }
        });
        seekbar_womenwash_position.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekbar_womenwash_position.getProgress();
                // Same band layout as pressure: positions 0, 20, 40, 60 and 80 stand for pipe
                // locations 1 to 5.
                if (progress < 10) {
                    seekbar_womenwash_position.setProgress(0);
                    setWashPipeLocation(1);
                } else if (progress >= 10 && progress < 30) {
                    seekbar_womenwash_position.setProgress(20);
                    setWashPipeLocation(2);
                } else if (progress >= 30 && progress < 50) {
                    seekbar_womenwash_position.setProgress(40);
                    setWashPipeLocation(3);
                } else if (progress >= 50 && progress < 70) {
                    seekbar_womenwash_position.setProgress(60);
                    setWashPipeLocation(4);
                } else if (progress >= 70) {
                    seekbar_womenwash_position.setProgress(80);
                    setWashPipeLocation(5);
                }
            }
        });
        seekbar_womenwash_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekbar_womenwash_time.getProgress();
                // Wash time is sent in seconds: positions 0, 20, 40 and 60 stand for 60, 120, 180
                // and 240 s. A release at 55 snaps to 60 and sends 240.
                if (progress < 10) {
                    seekbar_womenwash_time.setProgress(0);
                    setWashTime(60);
                } else if (progress >= 10 && progress < 30) {
                    seekbar_womenwash_time.setProgress(20);
                    setWashTime(120);
                } else if (progress >= 30 && progress < 50) {
                    seekbar_womenwash_time.setProgress(40);
                    setWashTime(180);
                } else if (progress >= 50) {
                    seekbar_womenwash_time.setProgress(60);
                    setWashTime(240);
                }
                // The listener's own progress parameter hides the field, so the outer instance is
                // named to record the bar's current pixel. This runs even when setWashTime
                // returned early because there was no device or it was offline.
                progressed = FragmentWomenWashSelected.this.progress;
            }
        });
    }

    /**
     * This setter and the three below it share one guard: with no device or an offline device they
     * show a toast and send nothing. Otherwise the result is reported to controllinfo.
     */
    private void setWaterTemperature(int temperature) {
        if (tbDevice == null) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!tbDevice.isOnLine()) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        TBSmartHomeManager.getInstance().setWaterTemperature(tbDevice, temperature, this);
    }

    private void setWaterPressure(int pressure) {
        if (tbDevice == null) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!tbDevice.isOnLine()) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        TBSmartHomeManager.getInstance().setWaterPressure(tbDevice, pressure, this);
    }

    private void setWashPipeLocation(int location) {
        if (tbDevice == null) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!tbDevice.isOnLine()) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        TBSmartHomeManager.getInstance().setWashPipeLocation(tbDevice, location, this);
    }

    private void setWashTime(int totalTime) {
        if (tbDevice == null) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!tbDevice.isOnLine()) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        // totalTime and the flag are set before the command is sent. When the refresh result
        // arrives, controllinfo therefore restarts the bar from 0 instead of keeping the old
        // position.
        this.totalTime = totalTime;
        isSetWashTime = true;
        TBSmartHomeManager.getInstance().setWashTime(tbDevice, totalTime, this);
        // Waits 300 ms on the calling thread between the set command and the state refresh. An
        // interrupt is only printed, and the refresh still follows.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        asynRefreshState();
    }

    private void initData() {
        // Assumes the parent fragment is a DeviceManageFragment; the device it returns may be
        // null.
        DeviceManageFragment deviceManageFragment = (DeviceManageFragment) getParentFragment();
        tbDevice = deviceManageFragment.getCurDevice();

        //主动获取设备状态
        asynCheckNobodyLock();
        //延迟5s再次获取设备状态
        controllHandler.sendEmptyMessageDelayed(3,5000);
        // Without a device, the seekbars keep their layout defaults and no tick is posted, so the
        // bar does not run until onResume sees a non-zero progress.
        if (tbDevice == null)
            return;
        //分别获取温度、压力、位置、清洗时间的静态值，并显示seekbar上
        curWaterTemperature = TBSmartHomeManager.getInstance().getWaterTemperature(tbDevice);
        curWaterPressure = TBSmartHomeManager.getInstance().getWaterPressure(tbDevice);
        curWashPipeLocation = TBSmartHomeManager.getInstance().getWashPipeLocation(tbDevice);
        curWashTime = TBSmartHomeManager.getInstance().getWashTime(tbDevice);
        LogHelper.i("FragmentWomenWashSelected", "curWaterTemperature" + curWaterTemperature + ",curWaterPressure" + curWaterPressure + ",curWashPipeLocation" + curWashPipeLocation + ",curWashTime" + curWashTime);
        showTemperatureSeekbar(curWaterTemperature);
        showPressureSeekbar(curWaterPressure);
        showPipeLocationSeekbar(curWashPipeLocation);
        showWashTimeSeekbar(curWashTime);
        // The bar's duration starts as the device's stored wash time. A value of 0 here gives 0 ms
        // ticks until a refresh sets isRefresh.
        totalTime = curWashTime;

        progress = 0;
        progressHandler.postDelayed(progressRunnable, 0);
    }

    /**
     * Unlike asynRefreshState, this uses its own callback and reacts only to the locked state. It
     * leaves restTime and the bar counters untouched.
     */
    private void asynCheckNobodyLock() {
        if (tbDevice == null) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!tbDevice.isOnLine()) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        TBSmartHomeManager.getInstance().asynRefreshState(tbDevice, new TBSmartHomeManager.ControllCallback() {
            @Override
            public void controllinfo(TBCallbackMsg tbCallbackMsg) {
                //状态刷新成功后
                if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState && tbCallbackMsg.getMsgResult() == 0) {
                    //判断设备是否处于无人锁定状态
                    boolean isnobodylock = TBSmartHomeManager.getInstance().IsNobodyLock(tbDevice);
                    LogHelper.i("FragmentWomenWashSelected", "isnobodylock:" + isnobodylock);
                    if (isnobodylock) {
                        controllHandler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    /**
     * Sends the result to controllinfo, which either handles the locked state or repositions the
     * bar from the remaining time.
     */
    private void asynRefreshState() {
        if (tbDevice == null) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!tbDevice.isOnLine()) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        TBSmartHomeManager.getInstance().asynRefreshState(tbDevice, this);
    }

    /**
     * Maps a device temperature back to its snap position. A value that is not in the table leaves
     * the seekbar where it is.
     */
    private void showTemperatureSeekbar(int temperature) {
        switch (temperature) {
            case 0:
                seekbar_womenwash_temperature.setProgress(0);
                break;
            case 32:
                seekbar_womenwash_temperature.setProgress(30);
                break;
            case 34:
                seekbar_womenwash_temperature.setProgress(50);
                break;
            case 36:
                seekbar_womenwash_temperature.setProgress(70);
                break;
            case 38:
                seekbar_womenwash_temperature.setProgress(90);
                break;
            case 40:
                seekbar_womenwash_temperature.setProgress(110);
                break;
        }
    }

    /**
     * Pressure levels 1 to 5 map to positions 0 to 80 in steps of 20; other values, including 0,
     * change nothing.
     */
    private void showPressureSeekbar(int pressure) {
        switch (pressure) {
            case 1:
                seekbar_womenwash_pressure.setProgress(0);
                break;
            case 2:
                seekbar_womenwash_pressure.setProgress(20);
                break;
            case 3:
                seekbar_womenwash_pressure.setProgress(40);
                break;
            case 4:
                seekbar_womenwash_pressure.setProgress(60);
                break;
            case 5:
                seekbar_womenwash_pressure.setProgress(80);
                break;
        }
    }

    /**
     * Same mapping as pressure, for pipe locations 1 to 5.
     */
    private void showPipeLocationSeekbar(int location) {
        switch (location) {
            case 1:
                seekbar_womenwash_position.setProgress(0);
                break;
            case 2:
                seekbar_womenwash_position.setProgress(20);
                break;
            case 3:
                seekbar_womenwash_position.setProgress(40);
                break;
            case 4:
                seekbar_womenwash_position.setProgress(60);
                break;
            case 5:
                seekbar_womenwash_position.setProgress(80);
                break;
        }
    }

    private void showWashTimeSeekbar(int time) {
        // Whole minutes are used, so 150 s gives 2 and position 20. Times under 60 s or of 300 s
        // and more leave the seekbar unchanged.
        switch (time / 60) {
            case 1:
                seekbar_womenwash_time.setProgress(0);
                break;
            case 2:
                seekbar_womenwash_time.setProgress(20);
                break;
            case 3:
                seekbar_womenwash_time.setProgress(40);
                break;
            case 4:
                seekbar_womenwash_time.setProgress(60);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The status method runs first because it flips the flag that the content method then
        // reads to choose which view to show.
        switch (v.getId()) {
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
     * When selected, the position row fades out and its tips text fades in; deselecting reverses
     * this.
     */
    private void showOperateWomenWashMobileContent() {
        if (isOperateWomenWashMobileSelected) {
            ll_operate_womenwash_position_view1.startAnimation(animationAlphaOut);
            ll_operate_womenwash_position_view1.setVisibility(View.GONE);
            tv_operate_womenwash_position_tips.setVisibility(View.VISIBLE);
            tv_operate_womenwash_position_tips.startAnimation(animationAlphaIn);
        } else {
            tv_operate_womenwash_position_tips.startAnimation(animationAlphaOut);
            tv_operate_womenwash_position_tips.setVisibility(View.GONE);
            ll_operate_womenwash_position_view1.setVisibility(View.VISIBLE);
            ll_operate_womenwash_position_view1.startAnimation(animationAlphaIn);
        }
    }

    private void showOperateWomenWashMassageContent() {
        if (isOperateWomenWashMassageSelected) {
            ll_operate_womenwash_pressure_view1.startAnimation(animationAlphaOut);
            ll_operate_womenwash_pressure_view1.setVisibility(View.GONE);
            tv_operate_womenwash_pressure_tips.setVisibility(View.VISIBLE);
            tv_operate_womenwash_pressure_tips.startAnimation(animationAlphaIn);
        } else {
            tv_operate_womenwash_pressure_tips.startAnimation(animationAlphaOut);
            tv_operate_womenwash_pressure_tips.setVisibility(View.GONE);
            ll_operate_womenwash_pressure_view1.setVisibility(View.VISIBLE);
            ll_operate_womenwash_pressure_view1.startAnimation(animationAlphaIn);
        }
    }

    private void showOperateWomenWashSpaContent() {
        if (isOperateWomenWashSpaSelected) {
            ll_operate_womenwash_temperature_view1.startAnimation(animationAlphaOut);
            ll_operate_womenwash_temperature_view1.setVisibility(View.GONE);
            tv_operate_womenwash_temperature_tips.setVisibility(View.VISIBLE);
            tv_operate_womenwash_temperature_tips.startAnimation(animationAlphaIn);
        } else {
            tv_operate_womenwash_temperature_tips.startAnimation(animationAlphaOut);
            tv_operate_womenwash_temperature_tips.setVisibility(View.GONE);
            ll_operate_womenwash_temperature_view1.setVisibility(View.VISIBLE);
            ll_operate_womenwash_temperature_view1.startAnimation(animationAlphaIn);
        }
    }

    private void showOperateWomenWashMobileStatus() {
        // The flag flips whether or not a command can be sent. A click with no device or an
        // offline device still changes the button's look.
        if (isOperateWomenWashMobileSelected) {
            isOperateWomenWashMobileSelected = false;
            if (tbDevice == null) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            } else {
                if (!tbDevice.isOnLine()) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                } else {
                    if (tbDevice != null) {
                        if (tbDevice.isOnLine()) {
                            TBSmartHomeManager.getInstance().asynStopMovePipeToWash(tbDevice, this);
                        }
                    }
                }
            }
        } else {
            isOperateWomenWashMobileSelected = true;
            if (tbDevice == null) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            } else {
                if (!tbDevice.isOnLine()) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                } else {
                    if (tbDevice != null) {
                        if (tbDevice.isOnLine()) {
                            TBSmartHomeManager.getInstance().asynStartMovePipeToWash(tbDevice, this);
                        }
                    }
                }
            }
        }
        // The background is set from the new flag on every path, including the paths where no
        // command was sent.
        showOperateWomenWashMobileSelected(isOperateWomenWashMobileSelected);
    }

    private void showOperateWomenWashMobileSelected(boolean mobileSelected) {
        if (mobileSelected) {
            rl_operate_womenwash_mobile_btn.setBackgroundResource(R.drawable.operate_mobile_btn);
        } else {
            rl_operate_womenwash_mobile_btn.setBackgroundResource(R.drawable.operate_mobile_btn_press);
        }
    }

    /**
     * Same flow as the mobile toggle, using the massage start and stop commands.
     */
    private void showOperateWomenWashMassageStatus() {
        if (isOperateWomenWashMassageSelected) {
            isOperateWomenWashMassageSelected = false;
            if (tbDevice == null) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            } else {
                if (!tbDevice.isOnLine()) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                } else {
                    if (tbDevice != null) {
                        if (tbDevice.isOnLine()) {
                            TBSmartHomeManager.getInstance().asynStopMassageWash(tbDevice, this);
                        }
                    }
                }
            }
        } else {
            isOperateWomenWashMassageSelected = true;
            if (tbDevice == null) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            } else {
                if (!tbDevice.isOnLine()) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                } else {
                    if (tbDevice != null) {
                        if (tbDevice.isOnLine()) {
                            TBSmartHomeManager.getInstance().asynStartMassageWash(tbDevice, this);
                        }
                    }
                }
            }
        }
        showOperateWomenWashMassageSelected(isOperateWomenWashMassageSelected);
    }

    private void showOperateWomenWashMassageSelected(boolean massageSelected) {
        if (massageSelected) {
            rl_operate_womenwash_massage_btn.setBackgroundResource(R.drawable.operate_massage_btn);
        } else {
            rl_operate_womenwash_massage_btn.setBackgroundResource(R.drawable.operate_massage_btn_press);
        }
    }

    /**
     * Same flow as the mobile toggle, using the menstruation care start and stop commands.
     */
    private void showOperateWomenWashSpaStatus() {
        if (isOperateWomenWashSpaSelected) {
            isOperateWomenWashSpaSelected = false;
            if (tbDevice == null) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            } else {
                if (!tbDevice.isOnLine()) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                } else {
                    if (tbDevice != null) {
                        if (tbDevice.isOnLine()) {
                            TBSmartHomeManager.getInstance().asynStopMenstruationCare(tbDevice, this);
                        }
                    }
                }
            }
        } else {
            isOperateWomenWashSpaSelected = true;
            if (tbDevice == null) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            } else {
                if (!tbDevice.isOnLine()) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                } else {
                    if (tbDevice != null) {
                        if (tbDevice.isOnLine()) {
                            TBSmartHomeManager.getInstance().asynStartMenstruationCare(tbDevice, this);
                        }
                    }
                }
            }
        }
        showOperateWomenWashSpaSelected(isOperateWomenWashSpaSelected);
    }

    private void showOperateWomenWashSpaSelected(boolean spaSelected) {
        if (spaSelected) {
            rl_operate_womenwash_spa_btn.setBackgroundResource(R.drawable.operate_spa_btn);
        } else {
            rl_operate_womenwash_spa_btn.setBackgroundResource(R.drawable.operate_spa_btn_press);
        }
    }

    @Override
    public void controllinfo(TBCallbackMsg tbCallbackMsg) {
        LogHelper.i("FragmentWomenWashSelected", "tbCallbackMsg.getMsgName():" + tbCallbackMsg.getMsgName() + ",tbCallbackMsg.getDeviceType():" + tbCallbackMsg.getDeviceType() + ",tbCallbackMsg.getMsgResult():" + tbCallbackMsg.getMsgResult() + ",tbCallbackMsg.getMsgType():" + tbCallbackMsg.getMsgType());
        if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState && tbCallbackMsg.getMsgResult() == 0) {
            //判断设备是否处于无人锁定状态
            boolean isnobodylock = TBSmartHomeManager.getInstance().IsNobodyLock(tbDevice);
            LogHelper.i("FragmentWomenWashSelected", "isnobodylock:" + isnobodylock);
            if (isnobodylock) {
                controllHandler.sendEmptyMessage(0);
            } else {
                // restTime is the device's remaining wash time in seconds and, from here on, the
                // runnable's pacing basis through isRefresh.
                restTime = TBSmartHomeManager.getInstance().getTheRestOfTime(tbDevice);
                LogHelper.i("FragmentWomenWashSelected", "restTime:" + restTime);
                isRefresh = true;
                // isSetWashTime is true only between a new wash time and the next midpoint or
                // resume. In that window the bar starts again from 0.
                if (isSetWashTime) {
                    progress = 0;
                } else {
                    // Integer division runs first, so pixels per second are truncated. With a 1000
                    // px track, totalTime 120 and restTime 60, 1000 / 120 = 8 and 8 * 60 = 480 px,
                    // not 500. A wash time of 0 gives no length, and the bar stays where it is.
                    int progressTemp = totalTime == 0 ? progressed : (widthPix - 80) / totalTime * (totalTime - restTime);
                    // The bar only moves forward. With progressed 500 and a computed 480, progress
                    // stays 500, and later ticks spread restTime over the 500 pixels left.
                    if (progressTemp >= progressed) {
                        progress = progressTemp;
                    } else {
                        progress = progressed;
                    }
                }
                // The new position becomes both the floor for the next refresh and the base from
                // which the runnable measures the pixels left.
                progressed = progress;
            }
        }
    }
}

/*
 * Runs a wash control screen for one device, which it gets from the parent DeviceManageFragment.
 * Four seek bars snap to fixed stops and send temperature, pressure, pipe position and wash time
 * through the TBSmartHomeManager singleton. Three toggle buttons start or stop the SPA, massage
 * and moving-pipe modes. A timing bar, which is the width of img_timing_loading, grows one pixel
 * per tick of progressRunnable and is paced to fill widthPix - 80 pixels over the wash time. Each
 * state refresh answered in controllinfo re-paces or resets the bar, or stops it through
 * controllHandler when the device reports a nobody lock.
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
 * The fragment is its own ControllCallback, so every command sent with this gets its reply in
 * controllinfo. Only a successful asynRefreshState reply changes any state there; replies to set
 * and start or stop commands are only logged.
 */
public class FragmentButtocksSelected extends BaseFragment implements TBSmartHomeManager.ControllCallback{

    /**
     * Visible while the mobile-pipe mode is off. showOperateMobileContent swaps it with
     * tv_operate_position_tips when the flag turns on.
     */
    private LinearLayout ll_operate_position_view1; //移动喷头
    private LinearLayout ll_operate_pressure_view1; //振动推力
    private LinearLayout ll_operate_time_view1; //清洗时间
    private LinearLayout ll_buttocks_operate_tem; //温度

    /**
     * Each bar is snapped to a fixed stop when the finger lifts. The show*Seekbar methods apply
     * the same stop table in reverse to place a bar from a device value.
     */
    private SeekBar          seekbar_position; //喷杆的SeekBar
    private SeekBar          seekbar_pressure;//压力的SeekBar
    private SeekBar          seekbar_temperature; //温度的SeekBar
    private SeekBar          seekbar_time; //时间的SeekBar

    private TextView          tv_operate_position_tips;//显示状态的TextView
    private TextView          tv_operate_pressure_tips;//显示压力状态的TextView
    private TextView          tv_operate_temperature_tips;//温度状态的TextView

    /**
     * Each click flips its flag before any device check, so the flag and the button follow the
     * click even when only a toast is shown. Turning SPA on or off also sets the massage flag to
     * the same value. onDetach clears all three flags.
     */
    private boolean   isOperateSpaSelected      = false;//是否选中SPA
    private boolean   isOperateMassageSelected  = false;//是否选中智能按摩
    private boolean   isOperateMobileSelected   = false;//是否选中移动喷头

    /**
     * All three buttons use this fragment as their click listener, and onClick dispatches on the
     * view id.
     */
    private RelativeLayout     rl_operate_spa_btn;
    private RelativeLayout     rl_operate_massage_btn;
    private RelativeLayout     rl_operate_mobile_btn;

    private Animation  animationAlphaOut;
    private Animation  animationAlphaIn;

    /**
     * Read once in initData from the parent and may be null. The set and toggle methods check it
     * for null and online before sending anything.
     */
    private TBDevice                  tbDevice;

    //当前的各个控件的值
    private int curWaterTemperature     = 0;
    /**
     * Cached device values from the manager. curWashTime is a wash time in seconds and seeds
     * totalTime for bar pacing.
     */
    private int curWaterPressure        = 0;
    private int curWashPipeLocation     = 0;
    private int curWashTime             = 0;

    //存日志Tag
    private static final String TAG = "FragmentButtocksSelected";

    /**
     * widthPix - 80 is the full bar length in pixels for progressRunnable and controllinfo. For
     * example, a 1080-pixel screen gives a 1000-pixel bar.
     */
    private int widthPix = 0; //屏幕的宽度
    /**
     * Wash length used to pace the bar before any refresh, at totalTime * 1000 / bar length
     * milliseconds per pixel. A value of 0 makes every tick run with no delay.
     */
    private int totalTime = 0; //设置的时间
    /**
     * Remaining time reported by the device on a refresh. After a refresh it paces the rest of the
     * bar in place of totalTime.
     */
    private int restTime = 0; //剩余时间
    /**
     * Set by the first successful refresh that is not a nobody lock. Nothing in this class sets it
     * back to false, so pacing stays on restTime from then on.
     */
    private boolean isRefresh = false; //是否是查询
    /**
     * Tells the next refresh reply to restart the bar at 0 instead of computing the width from
     * elapsed time. setWashTime sets it; onResume and the midpoint tick clear it.
     */
    private boolean isSetWashTime = false; //是否是设置时间
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogHelper.i(TAG, "----------------------------onAttach-------------------");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops any pending refresh (3), stop (0) or toast (1) message so none runs after the
        // fragment has left its parent and activity.
        controllHandler.removeCallbacksAndMessages(null);
        LogHelper.i(TAG, "----------------------------onDetach-------------------");
        //使用SharePreferences把进度条的进度保存下来
        SharedPreferenceUtil.keepIntShared(XApp.getIns().userSharedPreferences, "BUTTOCKSELECTED_PROGRESS", progress);
        // Both widths are saved under separate keys. onActivityCreated reads them back only when
        // the ISSELF argument is true.
        SharedPreferenceUtil.keepIntShared(XApp.getIns().userSharedPreferences, "BUTTOCKSELECTED_PROGRESSED", progressed);
        // Flags reset so the next view of this instance starts with all three modes off in its own
        // state, whatever the device is doing.
        isOperateSpaSelected = false;
        isOperateMassageSelected = false;
        isOperateMobileSelected = false;
    }

    /**
     * 重置时间控件的状态
     */
    public void reSetProgress(){
        // Only the two fields change. If progressRunnable is still scheduled, its next tick goes
        // on from a width of 1.
        progress = 0; //progress用于记录ImageView的大小
        progressed = 0; //progressed用于记录progress
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.i(TAG, "----------------------------onCreateView-------------------");
        // BaseFragment's overload takes the layout id and does the inflation.
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_buttocks_selected);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogHelper.i(TAG, "----------------------------onViewCreated-------------------");
        //find ID
        ll_buttocks_operate_tem     =           (LinearLayout) view.findViewById(R.id.ll_buttocks_operate_tem);
        seekbar_temperature         =           (SeekBar) view.findViewById(R.id.seekbar_temperature);
        tv_operate_temperature_tips =           (TextView) view.findViewById(R.id.tv_operate_temperature_tips);

        ll_operate_pressure_view1   =           (LinearLayout) view.findViewById(R.id.ll_operate_pressure_view1);
        seekbar_pressure            =           (SeekBar) view.findViewById(R.id.seekbar_pressure);
        tv_operate_pressure_tips    =           (TextView) view.findViewById(R.id.tv_operate_pressure_tips);

        ll_operate_position_view1   =           (LinearLayout) view.findViewById(R.id.ll_operate_position_view1);
        seekbar_position            =           (SeekBar) view.findViewById(R.id.seekbar_position);
        tv_operate_position_tips    =           (TextView) view.findViewById(R.id.tv_operate_position_tips);

        ll_operate_time_view1       =           (LinearLayout) view.findViewById(R.id.ll_operate_time_view1);
        seekbar_time                =           (SeekBar) view.findViewById(R.id.seekbar_time);

        rl_operate_spa_btn          =           (RelativeLayout) view.findViewById(R.id.rl_operate_spa_btn);
        rl_operate_spa_btn.setOnClickListener(this);

        rl_operate_massage_btn      =           (RelativeLayout) view.findViewById(R.id.rl_operate_massage_btn);
        rl_operate_massage_btn.setOnClickListener(this);

        rl_operate_mobile_btn       =           (RelativeLayout) view.findViewById(R.id.rl_operate_mobile_btn);
        rl_operate_mobile_btn.setOnClickListener(this);

        // The timing bar. progressRunnable, onResume and the else branch there set its layout
        // width directly to progress, in pixels.
        img_timing_loading          =           (ImageView) view.findViewById(R.id.img_timing_loading);

        // The same two fade animations are shared by all three content swaps.
        animationAlphaOut           =           AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out);
        animationAlphaIn            =           AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in);

        // Screen width in pixels, taken once per view. Every bar calculation uses it minus 80.
        widthPix = getActivity().getResources().getDisplayMetrics().widthPixels; //获取屏幕的宽度

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogHelper.i(TAG, "----------------------------onActivityCreated-------------------");
        Bundle bundle = getArguments();
        // initData posts progressRunnable rather than running it inline. The ISSELF restore below
        // therefore sets progress before the first tick reads it.
        initData();
        initListener();
        // Without arguments, progress keeps the 0 that initData set and progressed keeps its
        // current field value.
        if (bundle != null) {
            boolean isself = bundle.getBoolean("ISSELF");
            LogHelper.i("FragmentButtocksSelected  onactivityCreated", "isself====>" + isself);
            if (isself) {
                progress = SharedPreferenceUtil.queryIntValue(XApp.getIns().userSharedPreferences, "BUTTOCKSELECTED_PROGRESS");
                progressed = SharedPreferenceUtil.queryIntValue(XApp.getIns().userSharedPreferences, "BUTTOCKSELECTED_PROGRESSED");
            } else {
                progress = 0;
                progressed = 0;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.i(TAG, "----------------------------onStop-------------------");
        // The bar stops while the fragment is hidden, and onResume restarts it only when progress
        // is non-zero. controllHandler messages are not removed here.
        progressHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.i(TAG, "----------------------------onResume-------------------");
        // The four views are found together in onViewCreated. Each read is still guarded, and a
        // null device leaves the cached values and bars as they were.
        if(null != seekbar_temperature && null != tbDevice){
            curWaterTemperature = TBSmartHomeManager.getInstance().getWaterTemperature(tbDevice);
            showTemperatureSeekbar(curWaterTemperature);
        }
        if(null != seekbar_pressure && null != tbDevice){
            curWaterPressure = TBSmartHomeManager.getInstance().getWaterPressure(tbDevice);
            showPressureSeekbar(curWaterPressure);
        }
        if(null != seekbar_position && null != tbDevice){
            curWashPipeLocation = TBSmartHomeManager.getInstance().getWashPipeLocation(tbDevice);
            showPipeLocationSeekbar(curWashPipeLocation);
        }
        if(null != seekbar_time && null != tbDevice){
            curWashTime = TBSmartHomeManager.getInstance().getWashTime(tbDevice);
            showWashTimeSeekbar(curWashTime);
        }
        // A wash time of 0 from the device keeps the previous totalTime, so pacing does not fall
        // to zero delay.
        if (curWashTime != 0) {
            totalTime = curWashTime;
        }
        LogHelper.i("FragmentButtocksSelected onResume", "progress====>" + progress);

        // A non-zero width means the bar was moving. Clearing isSetWashTime lets the refresh reply
        // compute the width from elapsed time, not restart it. The callback is removed before
        // posting so only one tick chain runs; two chains would each add a pixel.
        if (progress != 0) {
            isSetWashTime = false;
            asynRefreshState();
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, 0);
        }
        else {
            if(null != img_timing_loading){
                // With progress at 0 the bar is drawn with zero width, so a finished or reset bar
                // shows as empty.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_timing_loading.getLayoutParams();
                layoutParams.width = progress;
                img_timing_loading.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Each bar acts only when the finger lifts: it snaps to the stop for the band it is in and
     * sends that stop's device value. Dragging sends nothing because onProgressChanged is empty.
     */
    private void initListener(){
        seekbar_temperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The local progress hides the field of the same name. For example, releasing at
                // 47 falls in the 40 to 59 band, so the bar snaps to 50 and temperature 34 is
                // sent.
                int progress = seekbar_temperature.getProgress();
                if (progress < 15) {
                    seekbar_temperature.setProgress(0);
                    setWaterTemperature(0);
                }
                else if (progress >= 15 && progress < 40) {
                    seekbar_temperature.setProgress(30);
                    setWaterTemperature(32);
                }
                else if (progress >= 40 && progress < 60) {
                    seekbar_temperature.setProgress(50);
                    setWaterTemperature(34);
                }
                else if (progress >= 60 && progress < 80) {
                    seekbar_temperature.setProgress(70);
                    setWaterTemperature(36);
                }
                else if (progress >= 80 && progress < 100) {
                    seekbar_temperature.setProgress(90);
                    setWaterTemperature(38);
                }
                else if (progress >= 100) {
                    // Any position from 100 up snaps to 110 and sends the top value, 40.
                    seekbar_temperature.setProgress(110);
                    setWaterTemperature(40);
                }
            }
        });

        seekbar_pressure.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Pressure levels 1 to 5 sit at stops 0, 20, 40, 60 and 80. For example, releasing
                // at 25 snaps to 20 and sends level 2.
                int progress = seekbar_pressure.getProgress();
                if (progress < 10) {
                    seekbar_pressure.setProgress(0);
                    setWaterPressure(1);
                }
                else if (progress >= 10 && progress < 30) {
                    seekbar_pressure.setProgress(20);
                    setWaterPressure(2);
                }
                else if (progress >= 30 && progress < 50) {
                    seekbar_pressure.setProgress(40);
                    setWaterPressure(3);
                }
                else if (progress >= 50 && progress < 70) {
                    seekbar_pressure.setProgress(60);
                    setWaterPressure(4);
                }
                else if (progress >= 70) {
                    seekbar_pressure.setProgress(80);
                    setWaterPressure(5);
                }
            }
        });

        seekbar_position.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Pipe position uses the same five-stop table as pressure, sending locations 1 to
                // 5.
                int progress = seekbar_position.getProgress();
                if (progress < 10) {
                    seekbar_position.setProgress(0);
                    setWashPipeLocation(1);
                }
                else if (progress >= 10 && progress < 30) {
                    seekbar_position.setProgress(20);
                    setWashPipeLocation(2);
                }
                else if (progress >= 30 && progress < 50) {
                    seekbar_position.setProgress(40);
                    setWashPipeLocation(3);
                }
                else if (progress >= 50 && progress < 70) {
                    seekbar_position.setProgress(60);
                    setWashPipeLocation(4);
                }
                else if (progress >= 70) {
                    seekbar_position.setProgress(80);
                    setWashPipeLocation(5);
                }
            }
        });

        seekbar_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Wash time is sent in seconds, 60 to 240 in steps of 60. For example, releasing
                // at 35 snaps to 40 and sends 180.
                int progress = seekbar_time.getProgress();
                if (progress < 10) {
                    seekbar_time.setProgress(0);
                    setWashTime(60);
                }
                else if (progress >= 10 && progress < 30) {
                    seekbar_time.setProgress(20);
                    setWashTime(120);
                }
                else if (progress >= 30 && progress < 50) {
                    seekbar_time.setProgress(40);
                    setWashTime(180);
                }
                else if (progress >= 50) {
                    seekbar_time.setProgress(60);
                    setWashTime(240);
                }
                // The class-qualified name is needed because the local progress hides the field.
                // It records the current bar width as the floor for later refresh replies. It runs
                // after setWashTime returns, including when setWashTime returned early with a
                // toast.
                progressed = FragmentButtocksSelected.this.progress;
            }
        });
    }


    /**
     * Without a device, or when it is offline, a toast is shown and nothing is sent. The reply to
     * a sent command reaches controllinfo, which only logs it.
     */
    private void setWaterTemperature(int temperature){
        if(null == tbDevice){
            Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!tbDevice.isOnLine()){
            Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        TBSmartHomeManager.getInstance().setWaterTemperature(tbDevice, temperature, this);
    }

    private void setWaterPressure(int pressure){
        if(null == tbDevice){
            Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!tbDevice.isOnLine()){
            Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        TBSmartHomeManager.getInstance().setWaterPressure(tbDevice, pressure, this);
    }

    private void setWashPipeLocation(int location){
        if(null == tbDevice){
            Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!tbDevice.isOnLine()){
            Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        TBSmartHomeManager.getInstance().setWashPipeLocation(tbDevice, location, this);
    }

    private void setWashTime(int time){
        if(null == tbDevice){
            Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!tbDevice.isOnLine()){
            Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        // totalTime and the flag change only once the command will be sent. The flag makes the
        // next refresh reply restart the bar at 0, paced by this new time.
        totalTime = time;
        isSetWashTime = true;
        TBSmartHomeManager.getInstance().setWashTime(tbDevice, time, this);
        // Called from a seek bar listener, so the calling thread blocks for 300 ms between sending
        // the time and asking for the state refresh.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        asynRefreshState();
    }

    private void initData(){
        // The parent must be a DeviceManageFragment or the cast throws. A null device from
        // getCurDevice is handled by the checks below.
        tbDevice = ((DeviceManageFragment) getParentFragment()).getCurDevice();

        // The one-off lock check runs now. Message 3 runs a full refresh through controllinfo 5
        // seconds later, and that refresh can re-pace the bar.
        asynCheckNobodyLock();
        controllHandler.sendEmptyMessageDelayed(3, 5000);

        if(null != tbDevice){
            curWaterTemperature = TBSmartHomeManager.getInstance().getWaterTemperature(tbDevice);
            curWaterPressure = TBSmartHomeManager.getInstance().getWaterPressure(tbDevice);
            curWashPipeLocation = TBSmartHomeManager.getInstance().getWashPipeLocation(tbDevice);
            curWashTime = TBSmartHomeManager.getInstance().getWashTime(tbDevice);
            LogHelper.i("FragmentButtoncks", "curWaterTemperature" + curWaterTemperature + ",curWaterPressure" + curWaterPressure
            + ",curWashPipeLocation" + curWashPipeLocation + ",curWashTime" + curWashTime);
            showTemperatureSeekbar(curWaterTemperature);
            showPressureSeekbar(curWaterPressure);
            showPipeLocationSeekbar(curWashPipeLocation);
            showWashTimeSeekbar(curWashTime);
        }
        // Without a device there is no wash to time, so the runnable is started only with one.
        totalTime = curWashTime;
        // The bar starts empty. onActivityCreated may restore saved widths before the posted first
        // tick runs.
        progress = 0;
        if (null != tbDevice) progressHandler.postDelayed(progressRunnable, 0);
    }

    /**
     * 请求状态刷新
     */
    private void asynCheckNobodyLock(){
        // Same guards and request as asynRefreshState. The difference is the callback: this one
        // acts only on a nobody lock and never touches the bar fields.
        if(null == tbDevice){
            if(null != getActivity()){
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if(!tbDevice.isOnLine()){
            if(null != getActivity()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        TBSmartHomeManager.getInstance().asynRefreshState(tbDevice, new TBSmartHomeManager.ControllCallback() {
            @Override
            public void controllinfo(TBCallbackMsg tbCallbackMsg) {
                // A result of 0 is the only outcome acted on. With a lock, message 0 stops the
                // bar; without one, nothing happens.
                if(tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState && tbCallbackMsg.getMsgResult() == 0){
                    boolean isnobodylock = TBSmartHomeManager.getInstance().IsNobodyLock(tbDevice);
                    LogHelper.i(TAG, "isnobodylock:" + isnobodylock);
                    if (isnobodylock) {
                        controllHandler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    /**
     * 请求状态刷新
     */
    private void asynRefreshState(){
        if(null == tbDevice){
            if(null != getActivity()){
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if(!tbDevice.isOnLine()){
            if(null != getActivity()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The reply goes to controllinfo, which may re-pace, reset or stop the bar.
        TBSmartHomeManager.getInstance().asynRefreshState(tbDevice, this);
    }

    private void showTemperatureSeekbar(int temperature){
        // Reverse of the temperature stop table. A value not in the table, for example 33, leaves
        // the bar where it is.
        switch (temperature){
            case 0:
                seekbar_temperature.setProgress(0);
                break;
            case 32:
                seekbar_temperature.setProgress(30);
                break;
            case 34:
                seekbar_temperature.setProgress(50);
                break;
            case 36:
                seekbar_temperature.setProgress(70);
                break;
            case 38:
                seekbar_temperature.setProgress(90);
                break;
            case 40:
                seekbar_temperature.setProgress(110);
                break;
        }
    }

    /**
     * Reverse of the pressure stop table. Levels outside 1 to 5 leave the bar unchanged.
     */
    private void showPressureSeekbar(int pressure){
        switch (pressure){
            case 1:
                seekbar_pressure.setProgress(0);
                break;
            case 2:
                seekbar_pressure.setProgress(20);
                break;
            case 3:
                seekbar_pressure.setProgress(40);
                break;
            case 4:
                seekbar_pressure.setProgress(60);
                break;
            case 5:
                seekbar_pressure.setProgress(80);
                break;
        }
    }

    /**
     * Reverse of the pipe position stop table. Locations outside 1 to 5 leave the bar unchanged.
     */
    private void showPipeLocationSeekbar(int pipeLocation){
        switch (pipeLocation){
            case 1:
                seekbar_position.setProgress(0);
                break;
            case 2:
                seekbar_position.setProgress(20);
                break;
            case 3:
                seekbar_position.setProgress(40);
                break;
            case 4:
                seekbar_position.setProgress(60);
                break;
            case 5:
                seekbar_position.setProgress(80);
                break;
        }
    }

    private void showWashTimeSeekbar(int washTime){
        // Integer division maps seconds to minutes. For example, 150 seconds gives 2 and stop 20.
        // Anything under 60 or from 300 up leaves the bar unchanged.
        switch (washTime / 60){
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each branch first flips the flag and sends the command, then swaps the content panel
        // using the new flag value. The two calls must stay in that order.
        switch (v.getId()){
            case R.id.rl_operate_mobile_btn:
                showOperateMobile();
                showOperateMobileContent();
                break;
            case R.id.rl_operate_massage_btn:
                //打开SPA时不能操作智能按摩
                if(!isOperateSpaSelected){
                    showOperateMassage();
                    showOperateMassageContent();
                }
                break;
            case R.id.rl_operate_spa_btn:
                showOperateSpaStatus();
                showOperateSpaContent();
                break;
            default:
        }
    }

    private void showOperateMobileContent() {
        // Mode on hides the seek bar panel and fades in the tips text. Mode off hides the text and
        // fades the panel back in.
        if(isOperateMobileSelected){
            ll_operate_position_view1.startAnimation(animationAlphaOut);
            ll_operate_position_view1.setVisibility(View.GONE);
            tv_operate_position_tips.setVisibility(View.VISIBLE);
            tv_operate_position_tips.startAnimation(animationAlphaIn);
        }
        else{
            tv_operate_position_tips.startAnimation(animationAlphaOut);
            tv_operate_position_tips.setVisibility(View.GONE);
            ll_operate_position_view1.setVisibility(View.VISIBLE);
            ll_operate_position_view1.startAnimation(animationAlphaIn);
        }
    }

    private void showOperateMassageContent() {
        // The same swap for the pressure panel. showOperateSpaStatus also calls it, so SPA toggles
        // this panel through the massage flag.
        if(isOperateMassageSelected){
            ll_operate_pressure_view1.startAnimation(animationAlphaOut);
            ll_operate_pressure_view1.setVisibility(View.GONE);
            tv_operate_pressure_tips.setVisibility(View.VISIBLE);
            tv_operate_pressure_tips.startAnimation(animationAlphaIn);
        }
        else{
            tv_operate_pressure_tips.startAnimation(animationAlphaOut);
            tv_operate_pressure_tips.setVisibility(View.GONE);
            ll_operate_pressure_view1.setVisibility(View.VISIBLE);
            ll_operate_pressure_view1.startAnimation(animationAlphaIn);
        }
    }

    private void showOperateSpaContent() {
        // The same swap for the temperature panel, driven by the SPA flag.
        if(isOperateSpaSelected){
            ll_buttocks_operate_tem.startAnimation(animationAlphaOut);
            ll_buttocks_operate_tem.setVisibility(View.GONE);
            tv_operate_temperature_tips.setVisibility(View.VISIBLE);
            tv_operate_temperature_tips.startAnimation(animationAlphaIn);
        }
        else{
            tv_operate_temperature_tips.startAnimation(animationAlphaOut);
            tv_operate_temperature_tips.setVisibility(View.GONE);
            ll_buttocks_operate_tem.setVisibility(View.VISIBLE);
            ll_buttocks_operate_tem.startAnimation(animationAlphaIn);
        }
    }

    private void showOperateMobile() {
        // Turning off sends the stop-moving-pipe command and turning on sends the start command.
        // Either is sent only with a device that is online.
        if(isOperateMobileSelected){
            isOperateMobileSelected = false;
            if(null == tbDevice){
                if(null != getActivity()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            }else {
                if (!tbDevice.isOnLine()) {
                    if(null != getActivity()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if (tbDevice.isOnLine()) {
                        if(null != tbDevice){
                            TBSmartHomeManager.getInstance().asynStopMovePipeToWash(tbDevice, this);
                        }
                    }
                }
            }
        }
        else{
            isOperateMobileSelected = true;
            if(null == tbDevice){
                if(null != getActivity()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            }else {
                if (!tbDevice.isOnLine()) {
                    if(null != getActivity()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if (tbDevice.isOnLine()) {
                        if(null != tbDevice){
                            TBSmartHomeManager.getInstance().asynStartMovePipeToWash(tbDevice, this);
                        }
                    }
                }
            }
        }
        // The button background is redrawn from the new flag, whether or not a command went out.
        showOperateMobileSelected(isOperateMobileSelected);
    }

    private void showOperateMobileSelected(boolean flag){
        // A true flag shows operate_mobile_btn and a false flag shows operate_mobile_btn_press.
        if(flag){
            rl_operate_mobile_btn.setBackgroundResource(R.drawable.operate_mobile_btn);
        }
        else{
            rl_operate_mobile_btn.setBackgroundResource(R.drawable.operate_mobile_btn_press);
        }
    }

    private void showOperateMassage() {
        // Massage toggles the same way, with its own start and stop commands. onClick does not
        // call it at all while SPA is on.
        if(isOperateMassageSelected){
            isOperateMassageSelected = false;
            if(null == tbDevice){
                if(null != getActivity()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            }else {
                if (!tbDevice.isOnLine()) {
                    if(null != getActivity()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if (tbDevice.isOnLine()) {
                        if(null != tbDevice){
                            TBSmartHomeManager.getInstance().asynStopMassageWash(tbDevice, this);
                        }
                    }
                }
            }
        }
        else{
            isOperateMassageSelected = true;
            if(null == tbDevice){
                if(null != getActivity()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            }else {
                if (!tbDevice.isOnLine()) {
                    if(null != getActivity()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if (tbDevice.isOnLine()) {
                        if(null != tbDevice){
                            TBSmartHomeManager.getInstance().asynStartMassageWash(tbDevice, this);
                        }
                    }
                }
            }
        }
        showOperateMassageSelected(isOperateMassageSelected);
    }

    private void showOperateMassageSelected(boolean flag){
        if(flag){
            rl_operate_massage_btn.setBackgroundResource(R.drawable.operate_massage_btn);
        }
        else{
            rl_operate_massage_btn.setBackgroundResource(R.drawable.operate_massage_btn_press);
        }
    }

    private void showOperateSpaStatus() {
        // The massage flag follows the SPA flag in both directions, but only the SPA start or stop
        // command is sent. The three calls at the end redraw both buttons and the pressure panel
        // to match.
        if(isOperateSpaSelected){
            isOperateSpaSelected = false;
            isOperateMassageSelected = false;

            if(null == tbDevice){
                if(null != getActivity()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            }else {
                if (!tbDevice.isOnLine()) {
                    if(null != getActivity()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if (tbDevice.isOnLine()) {
                        if(null != tbDevice){
                            TBSmartHomeManager.getInstance().asynStopColdHotSPA(tbDevice, this);
                        }
                    }
                }
            }
        }
        else{
            isOperateSpaSelected = true;
            isOperateMassageSelected = true;

            if(null == tbDevice){
                if(null != getActivity()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            }else {
                if (!tbDevice.isOnLine()) {
                    if(null != getActivity()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if (tbDevice.isOnLine()) {
                        if(null != tbDevice){
                            TBSmartHomeManager.getInstance().asynStartColdHotSPA(tbDevice, this);
                        }
                    }
                }
            }
        }
        showOperateSpaSelected(isOperateSpaSelected);
        showOperateMassageSelected(isOperateMassageSelected);
        showOperateMassageContent();
    }

    private void showOperateSpaSelected(boolean flag){
        if(flag){
            rl_operate_spa_btn.setBackgroundResource(R.drawable.operate_spa_btn);
        }
        else{
            rl_operate_spa_btn.setBackgroundResource(R.drawable.operate_spa_btn_press);
        }
    }

    @Override
    public void controllinfo(TBCallbackMsg tbCallbackMsg) {
        LogHelper.i(TAG, "tbCallbackMsg.getMsgName():" + tbCallbackMsg.getMsgName() + ",tbCallbackMsg.getDeviceType():" + tbCallbackMsg.getDeviceType()
                + ",tbCallbackMsg.getMsgResult():" + tbCallbackMsg.getMsgResult() + ",tbCallbackMsg.getMsgType():" + tbCallbackMsg.getMsgType());
        // Only a refresh reply with result 0 is acted on. Every other reply, including set and
        // toggle replies, is only logged.
        if(tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState && tbCallbackMsg.getMsgResult() == 0){
            boolean isnobodylock = TBSmartHomeManager.getInstance().IsNobodyLock(tbDevice);
            LogHelper.i(TAG, "isnobodylock:" + isnobodylock);
            // A nobody lock hands off to message 0, which stops the bar and re-enables the
            // parent's controls.
            if (isnobodylock) {
                controllHandler.sendEmptyMessage(0);
            }
            else {
                // Remaining time from the device. The runnable multiplies it by 1000 when pacing
                // the rest of the bar.
                restTime = TBSmartHomeManager.getInstance().getTheRestOfTime(tbDevice);
                LogHelper.i(TAG, "restTime:" + restTime);
                isRefresh = true;
                // After a new wash time is set, the bar restarts from 0 and the runnable paces it
                // by restTime over the full length.
                if (isSetWashTime) {
                    progress = 0;
                }
                else {
                    // Bar length comes from elapsed time, and the division runs before the
                    // multiplication. Example: widthPix 1080 gives a length of 1000; totalTime 120
                    // and restTime 60 give 1000 / 120 = 8, times 60 elapsed = 480 px. A wash time
                    // of 0 gives no length, and the bar stays where it is.
                    int temp = totalTime == 0 ? progressed : (widthPix - 80) / totalTime  * (totalTime - restTime);
                    // The bar never moves back past the last synced width. For example, a computed
                    // 480 with progressed at 500 keeps 500.
                    progress = (temp >= progressed) ? temp : progressed;
                }
                // The new width becomes the floor for the next reply and the start point for
                // restTime pacing in the runnable.
                progressed = progress;
            }
        }
    }

    /**
     * progress is the drawn bar width in pixels. progressed is the last width agreed with a
     * refresh, used as a floor and to measure the distance still to go.
     */
    private int progress = 0;
    private int progressed = 0;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built the
     * fragment.
     */
    private Handler progressHandler = new Handler();
    private ImageView img_timing_loading;

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick widens the bar by one pixel.
            progress++;
            if (progress < widthPix - 80) {
                    // At the halfway pixel, for example 500 of a 1000-pixel bar, the width is
                    // recorded and a refresh is asked for. Clearing isSetWashTime makes that reply
                    // compute the width from elapsed time.
                    if (progress == (widthPix - 80) / 2) {
                        isSetWashTime = false;
                        progressed = progress;
                        asynRefreshState();
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_timing_loading.getLayoutParams();
                    layoutParams.width = progress;
                    img_timing_loading.setLayoutParams(layoutParams);
            }
            else {
                // At full length the chain ends and the parent's controls are re-enabled with the
                // device's online state.
                progressHandler.removeCallbacks(progressRunnable);
                ((DeviceManageFragment)getParentFragment()).enable(tbDevice.isOnLine(), true);
                return;
            }
            // Before any refresh: 120 seconds over 1000 pixels is 120000 / 1000 = 120 ms per
            // pixel. After a refresh: restTime 60 with progressed 480 is 60000 / 520 = 115 ms.
            if (!isRefresh) {
                progressHandler.postDelayed(progressRunnable, totalTime * 1000 / (widthPix - 80));
            }
            else {
                // With no distance left the tick reposts at once, and the next increment reaches
                // the full-length branch.
                if (widthPix - 80 - progressed != 0) {
                    progressHandler.postDelayed(progressRunnable, restTime * 1000 / (widthPix - 80 - progressed));
                }
                else {
                    progressHandler.postDelayed(progressRunnable, 0);
                }
            }
        }
    };

    /**
     * Message codes: 0 stops the bar after a nobody lock, 1 shows the devicestatus4 toast, and 3
     * asks for a state refresh.
     */
    private Handler controllHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // The toast comes a second later through message 1. Meanwhile the bar stops at
                    // its current width and the parent's controls are re-enabled.
                    controllHandler.sendEmptyMessageDelayed(1, 1000);
                    progressHandler.removeCallbacks(progressRunnable);
                    ((DeviceManageFragment) getParentFragment()).enable(tbDevice.isOnLine(), true);
                    break;
                case 1:
                    // The activity may be gone by the time this delayed message arrives, so the
                    // toast is skipped then.
                    if(null != getActivity()){
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.devicestatus4), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // Sent 5 seconds after initData. The reply goes to controllinfo like any other
                    // refresh.
                    asynRefreshState();
                    break;
            }
        }
    };

}

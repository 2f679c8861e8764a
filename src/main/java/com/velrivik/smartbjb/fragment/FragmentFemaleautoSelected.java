/*
 * Runs a five-minute countdown screen for the current device. An icon spins while a loading bar
 * widens one pixel per tick, from 0 to the screen width minus 80. progressRunnable paces the ticks
 * and asks the device for fresh state at the halfway pixel; initData also asks once after 5
 * seconds. controllinfo uses each reply to re-sync progress and the remaining time. A nobody-lock
 * reply or a full bar stops the ticks and re-enables the parent DeviceManageFragment. progress and
 * progressed are saved to user preferences on detach and read back on activity creation when the
 * ISSELF argument is true.
 */
package com.velrivik.smartbjb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseFragment;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.base.XApp;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smartbjb.utils.SharedPreferenceUtil;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.netdevice.TBDevice;

public class FragmentFemaleautoSelected extends BaseFragment implements TBSmartHomeManager.ControllCallback {

    private ImageView img_femaleauto_icon;
    private ImageView img_femaleauto_timing_loading;

    /**
     * Endless linear spin of the icon, built in initData, restarted in onResume and cancelled in
     * onStop.
     */
    private ObjectAnimator rot;

    private int widthPix = 0;
    private int totalTime = 300;           // 5分钟

    private int restTime = 0;               //剩余时间
    /**
     * Set once the device has reported restTime; from then on each tick is paced by restTime
     * instead of totalTime.
     */
    private boolean isRefresh = false;

    /**
     * Current bar width in pixels, raised by one on each tick.
     */
    private int progress = 0;
    /**
     * Bar width at the last checkpoint (halfway mark, pause or refresh); it is the base for pacing
     * after a refresh and a floor so a refresh never moves the bar back.
     */
    private int progressed = 0;

    private TBDevice tbDevice;

    private Handler progressHandler = new Handler();
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // progress从 1 ----> widthPix - 80
            progress ++;
            // The span is widthPix - 80; the bar width is written only while progress is below it.
            if (progress < widthPix - 80) {
                // Exactly at the halfway pixel, e.g. 500 of a 1000 px span, the position is
                // checkpointed and the device is asked for its remaining time.
                if (progress == (widthPix - 80) / 2) {
                    progressed = progress;
                    asynRefreshState();
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_femaleauto_timing_loading.getLayoutParams();
                params.width = progress;
                img_femaleauto_timing_loading.setLayoutParams(params);

            } else {
                // The bar is full, so ticking stops and the parent is re-enabled according to
                // whether the device is online.
                progressHandler.removeCallbacks(progressRunnable);
                /* 倒计时结束 */
                DeviceManageFragment  deviceManageFragment = (DeviceManageFragment) getParentFragment();
                TBSmartHomeManager.getInstance().GetUnkeepingState(tbDevice);
                //查询不保洁状态
                deviceManageFragment.enable(tbDevice.isOnLine(), true);
                return;
            }

            if (!isRefresh) {
                // Before any refresh, the 300 seconds are spread over the span: a 1000 px span
                // waits 300000 / 1000 = 300 ms per pixel, with integer division rounding down.
                progressHandler.postDelayed(progressRunnable, totalTime*1000 / (widthPix - 80));
            } else {
                // After a refresh, the remaining seconds are spread over the pixels left from the
                // checkpoint: restTime 120 with progressed 600 of 1000 gives 120000 / 400 = 300
                // ms.
                int diff = widthPix - 80 - progressed;
                if (diff != 0) {
                    progressHandler.postDelayed(progressRunnable, restTime*1000 / diff);
                }else {
                    // No pixels are left to pace, so the next tick runs at once and reaches the
                    // end branch.
                    progressHandler.postDelayed(progressRunnable, 0);
                }
            }
        }
    };

    /**
     * Turns device replies into UI work on this handler's looper: what 3 is the delayed refresh
     * from initData, 0 is the nobody-lock stop, and 1 is the toast that follows it.
     */
    private Handler controllHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    asynRefreshState();
                    break;
                case 0:
                    // The status toast is shown one second after the stop.
                    controllHandler.sendEmptyMessageDelayed(1, 1000);

                    progressHandler.removeCallbacks(progressRunnable);
                    DeviceManageFragment  deviceManageFragment = (DeviceManageFragment) getParentFragment();
                    deviceManageFragment.enable(tbDevice.isOnLine(), true);
                    break;
                case 1:
                    if(getActivity() != null){
                        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.devicestatus4) , Toast.LENGTH_SHORT).show();
                    }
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
        // Drops the pending 5 s refresh and any delayed toast so they do not run after detach.
        controllHandler.removeCallbacksAndMessages(null);
        // Saved so that a later instance created with ISSELF true can continue from this width.
        SharedPreferenceUtil.keepIntShared(XApp.getIns().userSharedPreferences,"FEMALEAUTOSELECTED_PROGRESS",progress);
        SharedPreferenceUtil.keepIntShared(XApp.getIns().userSharedPreferences,"FEMALEAUTOSELECTED_PROGRESSED",progressed);
    }

    /**
     * Only zeroes the counters; the bar width and any queued tick are left as they are.
     */
    public void reSetProgress(){
        progress = 0;
        progressed = 0;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogHelper.i("FragmentFemaleautoSelected","----------------------------onCreateView-------------------");
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_femaleauto_selected);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogHelper.i("FragmentFemaleautoSelected","----------------------------onViewCreated-------------------");
        img_femaleauto_icon = (ImageView) view.findViewById(R.id.img_femaleauto_icon);
        img_femaleauto_timing_loading = (ImageView) view.findViewById(R.id.img_femaleauto_timing_loading);

        // Full screen width; the bar runs up to widthPix - 80 px.
        widthPix = getActivity().getResources().getDisplayMetrics().widthPixels;   // 获取屏幕宽度
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.i("FragmentFemaleautoSelected","----------------------------onResume-------------------");

        if (rot != null) {rot.start();}
        LogHelper.i("FragmentFemaleautoSelected onResume","progress====>" + progress);
        // A nonzero progress means a countdown is under way, so fresh state is requested and
        // ticking restarts; any queued tick is removed first so only one chain runs.
        if (progress != 0) {
            asynRefreshState();
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, 0);
        } else {
            // 判断控件是否被销毁，若未销毁设置：loading控件宽度，等于进度
            if (img_femaleauto_timing_loading != null) {
                // With progress 0, the bar is shrunk to zero width.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_femaleauto_timing_loading.getLayoutParams();
                params.width = progress;
                img_femaleauto_timing_loading.setLayoutParams(params);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Checkpoint at pause, so pacing and the no-going-back floor use the last shown width.
        progressed = progress;
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.i("FragmentFemaleautoSelected","----------------------------onStop-------------------");
        if (rot != null) {
            rot.cancel();
        }
        // Ticks stop while the screen is hidden; onResume restarts them when progress is nonzero.
        progressHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogHelper.i("FragmentFemaleautoSelected","----------------------------onActivityCreated-------------------");
        Bundle bundle = getArguments();
        // initData zeroes progress and only queues the first tick, so the values restored below
        // are in place before that tick runs.
        initData();
        if (bundle != null) {
            boolean isSelf = bundle.getBoolean("ISSELF");
            LogHelper.i("FragmentFemaleautoSelected  onactivityCreated","isself====>" + isSelf);
            if(isSelf){
                progress = SharedPreferenceUtil.queryIntValue(XApp.getIns().userSharedPreferences,"FEMALEAUTOSELECTED_PROGRESS");
                progressed = SharedPreferenceUtil.queryIntValue(XApp.getIns().userSharedPreferences,"FEMALEAUTOSELECTED_PROGRESSED");
            }else {
                progress = 0;
                progressed = 0;
            }
        }
    }

    private void initData() {
        // Assumes the parent is a DeviceManageFragment; if its device is null, no ticks start.
        DeviceManageFragment  deviceManageFragment = (DeviceManageFragment) getParentFragment();
        tbDevice = deviceManageFragment.getCurDevice();

        asynCheckNobodyLock();

        // Second state request after 5 s, answered in controllinfo.
        controllHandler.sendEmptyMessageDelayed(3, 5*1000);

        /* 图标顺时针旋转 */
        rot = ObjectAnimator.ofFloat(img_femaleauto_icon, "rotation", 0, 359);
        rot.setDuration(2000);
        rot.setRepeatCount(ValueAnimator.INFINITE);
        rot.setInterpolator(new LinearInterpolator());
        rot.start();

        progress = 0;
        if (tbDevice != null) progressHandler.postDelayed(progressRunnable, 0);
    }

    /**
     * Makes the same null and offline checks as asynRefreshState, but its own callback reacts only
     * to a nobody-lock reply and leaves progress untouched.
     */
    private void asynCheckNobodyLock(){
        if (tbDevice == null) {
            if(getActivity() != null){
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (!tbDevice.isOnLine()) {
            if(getActivity() != null){
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        TBSmartHomeManager.getInstance().asynRefreshState(tbDevice, new TBSmartHomeManager.ControllCallback() {
            @Override
            public void controllinfo(TBCallbackMsg tbCallbackMsg) {
                if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState) {
                    if(tbCallbackMsg.getMsgResult() == 0){
                        boolean res = TBSmartHomeManager.getInstance().IsNobodyLock(tbDevice);
                        LogHelper.i("FragmentFemaleautoSelected","isnobodylock:" + res);
                        if (res) {
                            controllHandler.sendEmptyMessage(0);
                        }
                    }
                }
            }
        });
    }

    private void asynRefreshState() {
        if (tbDevice == null) {
            if(getActivity() != null){
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (!tbDevice.isOnLine()) {
            if(getActivity() != null){
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // This fragment is the callback, so the reply lands in controllinfo.
        TBSmartHomeManager.getInstance().asynRefreshState(tbDevice, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }


    @Override
    public void controllinfo(TBCallbackMsg tbCallbackMsg) {
        LogHelper.i("FragmentFemaleautoSelected","tbCallbackMsg.getMsgName():" + tbCallbackMsg.getMsgName() +",tbCallbackMsg.getDeviceType():" + tbCallbackMsg.getDeviceType()
        + ",tbCallbackMsg.getMsgResult():" + tbCallbackMsg.getMsgResult() + ",tbCallbackMsg.getMsgType():" + tbCallbackMsg.getMsgType());
        if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState) {
            if(tbCallbackMsg.getMsgResult() == 0){
                boolean res = TBSmartHomeManager.getInstance().IsNobodyLock(tbDevice);
                LogHelper.i("FragmentFemaleautoSelected","isnobodylock:" + res);
                if (res) {
                    controllHandler.sendEmptyMessage(0);
                } else {
                    restTime = TBSmartHomeManager.getInstance().getTheRestOfTime(tbDevice);
                    LogHelper.i("FragmentFemaleautoSelected","restTime:" + restTime);
                    isRefresh = true;
                    // The elapsed share of totalTime is scaled to the span: a 1000 px span with
                    // restTime 120 gives 1000 * 180 / 300 = 600. Multiplying before dividing keeps
                    // the precision.
                    int progressTmp = (widthPix - 80) * (totalTime - restTime) / totalTime;
                    // The bar never moves backward, because the larger of the computed and
                    // checkpointed widths wins.
                    progress = progressTmp >= progressed ? progressTmp:progressed;
                    progressed = progress;
                }
            }
        }
    }
}

/*
 * Shows a spinning icon and a loading bar that widens one pixel per tick, from 0 to the screen
 * width minus 80, with the pace derived from totalTime. When the bar fills, the fragment reads the
 * unkeeping state of the current device and hands it to the parent DeviceManageFragment's
 * firstShow. controllinfo can re-sync progress from a state reply, and controllHandler can stop
 * the bar and re-enable the parent. progress and progressed are stored in user preferences on
 * detach and read back on activity creation when ISSELF is true.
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

public class FragmentFlushSelected extends BaseFragment implements TBSmartHomeManager.ControllCallback {

    private ImageView img_flush_icon;
    private ImageView img_flush_timing_loading;

    private ObjectAnimator rot;

    private int widthPix = 0;
    private int totalTime = 1;          // 1秒

    private int restTime = 0;               //剩余时间
    /**
     * Set by a state reply; from then on ticks are paced by restTime instead of totalTime.
     */
    private boolean isRefresh = false;

    private int progress = 0;
    /**
     * Width checkpointed at pause or refresh; it is the pacing base after a refresh and a floor
     * that keeps the bar from moving back.
     */
    private int progressed = 0;

    private TBDevice tbDevice;

    private Handler progressHandler = new Handler();
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // progress从 1 ----> widthPix - 80
            progress = progress + 1;
            // Only the width changes while below the span; no midway state request is made here.
            if (progress < widthPix - 80) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_flush_timing_loading.getLayoutParams();
                params.width = progress;
                img_flush_timing_loading.setLayoutParams(params);

            } else {
                /* 倒计时结束 */
                progressHandler.removeCallbacks(progressRunnable);
                DeviceManageFragment  deviceManageFragment = (DeviceManageFragment) getParentFragment();
                // The bar is full: the unkeeping state read for the device decides how the parent
                // first shows it.
                boolean state = TBSmartHomeManager.getInstance().GetUnkeepingState(tbDevice);
                //查询不保洁状态
                deviceManageFragment.firstShow(state);
                return;
            }

            if (!isRefresh) {
                // With a 1000 px span each tick waits 1000 / 1000 = 1 ms. Spans above 1000 px
                // divide to 0 and still wait 1 ms, as a 1000 px span does.
                progressHandler.postDelayed(progressRunnable, Math.max(1, totalTime*1000 / (widthPix - 80)));
            } else {
                // After a refresh, the remaining seconds are spread over the pixels left: restTime
                // 1 with progressed 0 on a 1000 px span gives 1000 / 1000 = 1 ms, and restTime 0
                // gives no wait.
                int diff = widthPix - 80 - progressed;
                if (diff != 0) {
                    progressHandler.postDelayed(progressRunnable, restTime*1000 / diff);
                }else {
                    // No pixels are left, so the next tick runs at once and ends the bar.
                    progressHandler.postDelayed(progressRunnable, 0);
                }
            }


        }
    };

    /**
     * On what 0, shows the status toast, stops the ticks and re-enables the parent according to
     * the device's online flag; tbDevice must be non-null by then.
     */
    private Handler controllHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if(getActivity() != null){
                        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.devicestatus4) , Toast.LENGTH_SHORT).show();
                    }
                    progressHandler.removeCallbacks(progressRunnable);
                    DeviceManageFragment  deviceManageFragment = (DeviceManageFragment) getParentFragment();
                    deviceManageFragment.enable(tbDevice.isOnLine(), true);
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
        // Saved under the keys that onActivityCreated reads back when ISSELF is true.
        SharedPreferenceUtil.keepIntShared(XApp.getIns().userSharedPreferences,"FLUSHSELECTED_PROGRESS",progress);
        SharedPreferenceUtil.keepIntShared(XApp.getIns().userSharedPreferences,"FLUSHSELECTED_PROGRESSED",progressed);
    }

    /**
     * Only zeroes the counters; the bar width and any queued tick are not touched.
     */
    public void reSetProgress(){
        progress = 0;
        progressed = 0;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_flush_selected);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        img_flush_icon = (ImageView) view.findViewById(R.id.img_flush_icon);
        img_flush_timing_loading = (ImageView) view.findViewById(R.id.img_flush_timing_loading);

        // Full screen width; the bar's span is widthPix - 80.
        widthPix = getActivity().getResources().getDisplayMetrics().widthPixels;   // 获取屏幕宽度


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // initData zeroes progress and only queues the first tick, so the values restored below
        // are what that tick starts from.
        initData();
        if (bundle != null) {
            boolean isSelf = bundle.getBoolean("ISSELF");
            LogHelper.i("FragmentFlushSelected  onactivityCreated","isself====>" + isSelf);
            if(isSelf){
                progress = SharedPreferenceUtil.queryIntValue(XApp.getIns().userSharedPreferences,"FLUSHSELECTED_PROGRESS");
                progressed = SharedPreferenceUtil.queryIntValue(XApp.getIns().userSharedPreferences,"FLUSHSELECTED_PROGRESSED");
            }else {
                progress = 0;
                progressed = 0;
            }
        }
    }

    private void initData() {
        DeviceManageFragment  deviceManageFragment = (DeviceManageFragment) getParentFragment();
        // The device may be null; then no ticks start, though the icon still spins.
        tbDevice = deviceManageFragment.getCurDevice();

        /* 图标顺时针旋转 */
        rot = ObjectAnimator.ofFloat(img_flush_icon, "rotation", 0, 359);
        rot.setDuration(2000);
        rot.setRepeatCount(ValueAnimator.INFINITE);
        rot.setInterpolator(new LinearInterpolator());
        rot.start();
        progress = 0;
        if (tbDevice != null) progressHandler.postDelayed(progressRunnable, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.i("FragmentFlushSelected","----------------------------onStop-------------------");
        if (rot != null) {
            rot.cancel();
        }
        // Ticking stops while the screen is hidden and resumes in onResume.
        progressHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.i("FragmentFlushSelected","----------------onResume-----------------");
        if (rot != null) {rot.start();}
        // Only a countdown already under way restarts, with any queued tick removed first so one
        // chain runs; unlike onViewCreated-time setup, a zero progress leaves the bar width as is.
        if (progress != 0) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Checkpoint at pause for the pacing base and the no-going-back floor.
        progressed = progress;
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
        // This fragment is the callback, so the reply arrives in controllinfo.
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
        LogHelper.i("FragmentFlushSelected","tbCallbackMsg.getMsgName():" + tbCallbackMsg.getMsgName() +",tbCallbackMsg.getDeviceType():" + tbCallbackMsg.getDeviceType()
                + ",tbCallbackMsg.getMsgResult():" + tbCallbackMsg.getMsgResult() + ",tbCallbackMsg.getMsgType():" + tbCallbackMsg.getMsgType());
        if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState) {
            if(tbCallbackMsg.getMsgResult() == 0){
                restTime = TBSmartHomeManager.getInstance().getTheRestOfTime(tbDevice);
                LogHelper.i("FragmentFlushSelected","restTime:" + restTime);
                isRefresh = true;
                // Divides first: with totalTime 1 the span is kept and multiplied by 1 - restTime,
                // so restTime 0 gives the full span and restTime 1 gives 0.
                int progressTmp = (widthPix - 80) / totalTime * (totalTime - restTime);
                // The larger of the computed and checkpointed widths wins, so the bar never
                // shrinks.
                progress = progressTmp >= progressed ? progressTmp:progressed;
                progressed = progress;
            }
        }
    }
}

/*
 * Drives the child-lock selection screen for the parent fragment's current device. A frame
 * animation loops while a timing bar grows one pixel per tick toward the screen width minus 80
 * pixels. Device state is fetched through TBSmartHomeManager at start, after 5 seconds, on resume
 * and at the bar's midpoint. Each successful refresh either ends the wait, when the device reports
 * the nobody-lock state, or re-anchors the bar to the device's remaining time. The bar position
 * lives in progress and progressed, which are saved on detach and restored when the ISSELF
 * argument is true; when the bar fills or the lock is seen, the parent's controls are enabled
 * again.
 */
package com.velrivik.smartbjb.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseFragment;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.base.XApp;
import com.velrivik.smartbjb.common.ConstantsData;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smartbjb.utils.SharedPreferenceUtil;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.netdevice.TBDevice;

import java.util.Calendar;

/**
 * 独立操作 儿童锁选择
 */

public class FragmentChildSelected extends BaseFragment implements TBSmartHomeManager.ControllCallback {

    AlarmManager am;
    PendingIntent pi;
    private ImageView img_operatechild_anim, img_operatechild_timing_loading;
    private TBDevice tbDevice;
    /**
     * widthPix is the screen width in pixels read in onViewCreated, and the bar's full length is
     * widthPix - 80; totalTime is the default run length in seconds and restTime the seconds left
     * as last reported by the device.
     */
    private int widthPix = 0, totalTime = 180, restTime = 0;
    /**
     * Set by the first successful refresh; from then on each tick is paced by restTime instead of
     * totalTime.
     */
    private boolean isRefresh = false;

    /**
     * Called from onResume and matched by unregisterReceiver in onPause, so the receiver is
     * registered only while the fragment is resumed.
     */
    public void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ELITOR_CLOCK");
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops any pending what 0, 1 or 3 message so none reaches getParentFragment or
        // getActivity after detach.
        controllHandler.removeCallbacksAndMessages(null);
        // Stores both counters so a later instance created with ISSELF true can resume the bar
        // where this one stopped.
        SharedPreferenceUtil.keepIntShared(XApp.userSharedPreferences, "CHILDSELECTED_PROGRESS", progress);
        SharedPreferenceUtil.keepIntShared(XApp.userSharedPreferences, "CHILDSELECTED_PROGRESSED", progressed);
    }

    /**
     * Clears only the counters; the bar keeps its width until the next onResume or progress tick.
     */
    public void reSetProgress() {
        progress = 0;
        progressed = 0;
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
        widthPix = getActivity().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogHelper.i("FragmentChildSelected", "----------------onActivityCreated-----------------");
        Bundle args = getArguments();
        // initData runs before the argument check, so its progress = 0 is replaced by the stored
        // or zeroed values below; without arguments the counters keep what initData left.
        initData();
        if (args != null) {
            boolean isself = args.getBoolean("ISSELF");
            LogHelper.i("FragmentChildSelected  onactivityCreated", "isself====>" + isself);
            if (isself) {
                progress = SharedPreferenceUtil.queryIntValue(XApp.userSharedPreferences, "CHILDSELECTED_PROGRESS");
                progressed = SharedPreferenceUtil.queryIntValue(XApp.userSharedPreferences, "CHILDSELECTED_PROGRESSED");
            } else {
                progress = 0;
                progressed = 0;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.i("FragmentChildSelected", "----------------onStop-----------------");
        // Stops both repeating loops. Messages already queued on controllHandler are removed in
        // onDetach.
        handler.removeCallbacks(runnable);
        progressHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the bar position as the floor for the next refresh, since controllinfo never lets
        // progress drop below progressed.
        progressed = progress;
        getActivity().unregisterReceiver(mBroadcastReceiver);
        LogHelper.i("FragmentChildSelected", "----------------onPause-----------------");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.i("FragmentChildSelected", "----------------onResume-----------------");
        registerBroadCast();
        // Removing first keeps a single animation loop even though initData already posted one.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 0);
        LogHelper.i("FragmentChildSelected onResume", "progress====>" + progress);
        // A non-zero progress means a restored or running bar, so the state is refreshed and the
        // tick loop restarted; otherwise the bar is collapsed to zero width.
        if (progress != 0) {
            asynRefreshState();
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, 0);
        } else {
            if (img_operatechild_timing_loading != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_operatechild_timing_loading.getLayoutParams();
                layoutParams.width = progress;
                img_operatechild_timing_loading.setLayoutParams(layoutParams);
            }
        }
    }

    private void initData() {
        tbDevice = ((DeviceManageFragment) getParentFragment()).getCurDevice();
        asynCheckNobodyLock();
        // Posts a what-3 message, which runs a full state refresh through controllinfo five
        // seconds after start.
        controllHandler.sendEmptyMessageDelayed(3, 5000);
        handler.postDelayed(runnable, 60);
        progress = 0;
        // The tick loop starts only when a device exists, because the final branch of
        // progressRunnable reads tbDevice.
        if (tbDevice != null) progressHandler.postDelayed(progressRunnable, 0);
    }

    /**
     * Cancels any pending alarm and sets a wake-up alarm 100 ms ahead with pi; am and pi have to
     * be assigned before this is called.
     */
    public void StartAlarm() {
        StopAlarm();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        c.add(Calendar.MILLISECOND, 100);

        StopAlarm();
        // 开启定时器
        am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
    }

    public void StopAlarm() {
        am.cancel(pi);
    }

    /**
     * Looks only for the nobody-lock state through its own callback and leaves the bar untouched;
     * a missing or offline device just shows a toast.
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
                if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState && tbCallbackMsg.getMsgResult() == 0) {
                    boolean isnobodylock = TBSmartHomeManager.getInstance().IsNobodyLock(tbDevice);
                    LogHelper.i("FragmentChildSelected", "isnobodylock:" + isnobodylock);
                    if (isnobodylock) {
                        controllHandler.sendEmptyMessage(0);
                        return;
                    }
                }
            }
        });
    }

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
        // Results arrive in controllinfo below, which besides the nobody-lock check also
        // re-anchors the bar.
        TBSmartHomeManager.getInstance().asynRefreshState(tbDevice, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void controllinfo(TBCallbackMsg tbCallbackMsg) {
        LogHelper.i("FragmentChildSelected", "tbCallbackMsg.getMsgName():" + tbCallbackMsg.getMsgName() + ",tbCallbackMsg.getDeviceType():" + tbCallbackMsg.getDeviceType() +
                ",tbCallbackMsg.getMsgResult():" + tbCallbackMsg.getMsgResult() + ",tbCallbackMsg.getMsgType():" + tbCallbackMsg.getMsgType());
        // Only a successful state refresh is acted on; other messages and failed results are only
        // logged.
        if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState && tbCallbackMsg.getMsgResult() == 0) {
            boolean isnobodylock = TBSmartHomeManager.getInstance().IsNobodyLock(tbDevice);
            LogHelper.i("FragmentChildSelected", "isnobodylock:" + isnobodylock);
            if (isnobodylock) {
                controllHandler.sendEmptyMessage(0);
                return;
            }
            restTime = TBSmartHomeManager.getInstance().getTheRestOfTime(tbDevice);
            LogHelper.i("FragmentChildSelected", "restTime:" + restTime);
            isRefresh = true;
            // Division happens before multiplying: with widthPix 1080 the bar is 1000 px, 1000 /
            // 180 = 5, and restTime 60 gives 5 * 120 = 600 px.
            int newProgress = (widthPix - 80) / totalTime * (totalTime - restTime);
            // Keeps the bar from moving backwards: if progressed is already 650, progress stays
            // 650 rather than 600.
            progress = newProgress >= progressed ? newProgress : progressed;
            progressed = progress;
        }
    }

    /**
     * Animation frame index; it wraps after 17, so operateChildImg is read at positions 0 to 17.
     */
    private int index = 0;
    private Handler handler = new Handler();
    /**
     * Shows one frame every 100 ms and reposts itself until onStop removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            img_operatechild_anim.setBackgroundResource(ConstantsData.operateChildImg[index]);
            index++;
            if (index > 17) {
                index = 0;
            }
            handler.postDelayed(runnable, 100);
        }
    };
    /**
     * progress is the current bar width in pixels; progressed is the last anchored width, used as
     * the floor in controllinfo and as the start point for pacing.
     */
    private int progress = 0, progressed = 0;
    private Handler progressHandler = new Handler();
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progress++;
            if (progress < widthPix - 80) {
                // At the halfway point, 500 of 1000 px for example, the position is anchored and
                // the device is asked again.
                if (progress == (widthPix - 80) / 2) {
                    progressed = progress;
                    asynRefreshState();
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_operatechild_timing_loading.getLayoutParams();
                layoutParams.width = progress;
                img_operatechild_timing_loading.setLayoutParams(layoutParams);
            } else {
                // Bar full: the loop stops, the unkeeping state is requested and the parent's
                // controls are enabled.
                progressHandler.removeCallbacks(progressRunnable);
                DeviceManageFragment deviceManageFragment = (DeviceManageFragment) getParentFragment();
                TBSmartHomeManager.getInstance().GetUnkeepingState(tbDevice);
                deviceManageFragment.enable(tbDevice.isOnLine(), true);
                return;
            }
            if (isRefresh) {
                // Spreads the remaining seconds over the remaining pixels: restTime 60 with
                // progressed 600 of 1000 px gives 60000 / 400 = 150 ms per tick, and zero pixels
                // left means an immediate repost.
                int left = widthPix - 80 - progressed;
                if (left != 0) {
                    progressHandler.postDelayed(progressRunnable, (restTime * 1000) / left);
                } else {
                    progressHandler.postDelayed(progressRunnable, 0);
                }
            } else {
                // Before any refresh, 180 s over 1000 px gives 180 ms per pixel.
                progressHandler.postDelayed(progressRunnable, (totalTime * 1000) / (widthPix - 80));
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread creating the fragment, so toasts
     * and parent calls run there; what 0 is the nobody-lock state, 1 a delayed toast and 3 a state
     * refresh.
     */
    private Handler controllHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Stops the bar, enables the parent's controls and shows the devicestatus4
                    // toast one second later.
                    controllHandler.sendEmptyMessageDelayed(1, 1000);
                    progressHandler.removeCallbacks(progressRunnable);
                    ((DeviceManageFragment) getParentFragment()).enable(tbDevice.isOnLine(), true);
                    break;
                case 1:
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.devicestatus4), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    asynRefreshState();
                    break;
            }
        }
    };
}

/*
 * Tracks an automatic run on the selected device with a rotating icon and a bar that grows one
 * pixel per tick across the screen width minus 80 pixels. Until a state refresh succeeds, the bar
 * is paced by an estimated total time. A refresh is requested five seconds after setup and again
 * at the halfway mark. Once a refresh reports the seconds left, the remaining pixels are spread
 * over that time, and the bar never moves backward. A nobody lock found by a refresh, or a full
 * bar, stops the ticks and re-enables the parent DeviceManageFragment's controls. The bar position
 * is saved to shared preferences on detach and restored when the arguments set ISSELF.
 */
package com.velrivik.smartbjb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class FragmentMaleautoSelected extends BaseFragment implements TBSmartHomeManager.ControllCallback {
    private TBDevice tbDevice;
    private ImageView img_maleauto_icon, img_maleauto_timing_loading;
    private ObjectAnimator rot;

    /**
     * Screen width in pixels, read in onViewCreated. The bar's track is widthPix - 80 pixels, so
     * the bar only grows when widthPix is above 80.
     */
    private int widthPix = 0;
    //估计5分钟
    private int totalTime = 300;//秒
    /**
     * Seconds left as last reported by getTheRestOfTime. It is used for pacing only once isRefresh
     * is set.
     */
    private int restTime = 0;

    /**
     * Set by the first successful refresh reply that finds no nobody lock. It switches tick pacing
     * from totalTime to restTime and is never cleared in this class.
     */
    private boolean isRefresh = false;

    private int progress = 0;
    /**
     * progress is the current bar width in pixels. progressed is the last anchor point (the
     * halfway mark, a refresh result or a pause), and the pixels left for restTime pacing are
     * counted from it.
     */
    private int progressed = 0;
    private Handler progressHandler = new Handler();
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progress++;
            // At the halfway point the position is anchored and a state refresh is requested, so
            // the reported remaining time can replace the estimate. On a 1080 px screen the track
            // is 1000 px, so this happens at 500 px.
            if (progress < (widthPix - 80)) {
                if (progress == (widthPix - 80) / 2) {
                    progressed = progress;
                    asynRefreshState();
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_maleauto_timing_loading.getLayoutParams();
                layoutParams.width = progress;
                img_maleauto_timing_loading.setLayoutParams(layoutParams);
            } else {
                // At the end of the track, ticking stops and the parent's controls are enabled
                // according to whether the device is online.
                progressHandler.removeCallbacks(progressRunnable);
                DeviceManageFragment pFragment = (DeviceManageFragment) getParentFragment();
                TBSmartHomeManager.getInstance().GetUnkeepingState(tbDevice);
                pFragment.enable(tbDevice.isOnLine(), true);
                return;
            }
            if (!isRefresh) {
                // Estimated pacing spreads totalTime over the whole track. For example, 300000 ms
                // / 1000 px gives 300 ms per pixel.
                progressHandler.postDelayed(progressRunnable, (totalTime * 1000) / (widthPix - 80));
            } else {
                // Refreshed pacing spreads restTime over the pixels left after the anchor. For
                // example, 120 s with progressed 540 gives 120000 / 460 = 260 ms per pixel. When
                // the anchor sits at the end, the tick reposts with no delay and the next tick
                // finishes the bar.
                int left = (widthPix - 80) - progressed;
                if (left != 0)
                    progressHandler.postDelayed(progressRunnable, (restTime * 1000) / left);
                else
                    progressHandler.postDelayed(progressRunnable, 0);
            }
        }
    };


    public FragmentMaleautoSelected() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pending refresh, lock and toast messages are dropped so none reach a detached fragment.
        // The bar position and anchor are then saved for a later ISSELF restore.
        controllHandler.removeCallbacksAndMessages(null);
        SharedPreferenceUtil.keepIntShared(XApp.userSharedPreferences, "MALEAUTOSELECTED_PROGRESS", progress);
        SharedPreferenceUtil.keepIntShared(XApp.userSharedPreferences, "MALEAUTOSELECTED_PROGRESSED", progressed);
    }

    /**
     * Zeroes the position and the anchor only. It neither removes pending ticks nor changes the
     * bar's current width.
     */
    public void reSetProgress() {
        progress = 0;
        progressed = progress;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_maleauto_selected);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        img_maleauto_icon = (ImageView) view.findViewById(R.id.img_maleauto_icon);
        img_maleauto_timing_loading = (ImageView) view.findViewById(R.id.img_maleauto_timing_loading);
        widthPix = getActivity().getResources().getDisplayMetrics().widthPixels;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (rot != null)
            rot.start();
        LogHelper.i("FragmentMaleautoSelected onResume", "progress====>" + progress);
        // With a nonzero position, a refresh is requested and the tick chain restarts. Removing
        // first keeps the tick posted by initData from forming a second chain. At 0 the bar width
        // is set back to zero pixels.
        if (progress != 0) {
            asynRefreshState();
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, 0);
        } else {
            if (img_maleauto_timing_loading != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_maleauto_timing_loading.getLayoutParams();
                layoutParams.width = progress;
                img_maleauto_timing_loading.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Anchors the current position, so restTime pacing after resuming counts the pixels left
        // from here.
        progressed = progress;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (rot != null) {
            rot.cancel();
        }
        progressHandler.removeCallbacks(progressRunnable);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        initData();
        // initData has already set progress to 0 and posted the first tick. That tick runs on the
        // looper only after this method returns, so it starts from the values set below. Without
        // arguments, the zeros from initData stay.
        if (bundle != null) {
            boolean isself = bundle.getBoolean("ISSELF");
            LogHelper.i("FragmentMaleautoSelected  onactivityCreated", "isself====>" + isself);
            if (isself) {
                progress = SharedPreferenceUtil.queryIntValue(XApp.userSharedPreferences, "MALEAUTOSELECTED_PROGRESS");
                progressed = SharedPreferenceUtil.queryIntValue(XApp.userSharedPreferences, "MALEAUTOSELECTED_PROGRESSED");
            } else {
                progress = 0;
                progressed = 0;
            }
        }
    }

    private void initData() {
        tbDevice = ((DeviceManageFragment) getParentFragment()).getCurDevice();
        // The nobody-lock check runs at once, and what code 3 requests a full state refresh five
        // seconds later.
        asynCheckNobodyLock();
        controllHandler.sendEmptyMessageDelayed(3, 5000);

        rot = ObjectAnimator.ofFloat(img_maleauto_icon, "rotation", 0f, 359f);
        rot.setDuration(2000);
        // Repeats the 2-second rotation endlessly. onResume restarts it and onStop cancels it.
        rot.setRepeatCount(ValueAnimator.INFINITE);
        rot.setInterpolator(new LinearInterpolator());
        rot.start();

        progress = 0;
        // Ticking starts only with a device, because the end of the track calls
        // tbDevice.isOnLine().
        if (tbDevice != null) progressHandler.postDelayed(progressRunnable, 0);
    }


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

        // A separate anonymous callback handles this reply, so it reacts only to the nobody lock
        // and leaves bar pacing alone. Its UI work is posted to controllHandler.
        TBSmartHomeManager.getInstance().asynRefreshState(tbDevice, new TBSmartHomeManager.ControllCallback() {
            @Override
            public void controllinfo(TBCallbackMsg tbCallbackMsg) {
                if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState && tbCallbackMsg.getMsgResult() == 0) {
                    boolean isnobodylock = TBSmartHomeManager.getInstance().IsNobodyLock(tbDevice);
                    LogHelper.i("FragmentMaleautoSelected", "isnobodylock:" + isnobodylock);
                    if (isnobodylock) {
                        controllHandler.sendEmptyMessage(0);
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
        LogHelper.i("FragmentMaleautoSelected", "tbCallbackMsg.getMsgName():" +
                tbCallbackMsg.getMsgName() + ",tbCallbackMsg.getDeviceType():"
                + tbCallbackMsg.getDeviceType() + ",tbCallbackMsg.getMsgResult():" +
                tbCallbackMsg.getMsgResult() + ",tbCallbackMsg.getMsgType():" +
                tbCallbackMsg.getMsgType());

        if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState) {
            if (tbCallbackMsg.getMsgResult() == 0) {
                boolean isnobodylock = TBSmartHomeManager.getInstance().IsNobodyLock(tbDevice);
                LogHelper.i("FragmentMaleautoSelected", "isnobodylock:" + isnobodylock);
                if (isnobodylock) {
                    controllHandler.sendEmptyMessage(0);
                } else {
                    restTime = TBSmartHomeManager.getInstance().getTheRestOfTime(tbDevice);
                    LogHelper.i("FragmentMaleautoSelected", "restTime:" + restTime);

                    isRefresh = true;
                    // Pixels per second are computed in integer arithmetic before multiplying. A
                    // 1000 px track and totalTime 300 give 3 px/s, and restTime 120 then gives 3 *
                    // 180 = 540. A result below the anchor is ignored, so the bar never moves
                    // backward.
                    int newProgress = (widthPix - 80) / totalTime * (totalTime - restTime);
                    if (newProgress >= progressed)
                        progress = newProgress;
                    else
                        progress = progressed;
                    progressed = progress;
                }
            }
        }
    }

    private Handler controllHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A nobody lock was found: ticking stops, the parent's controls are enabled, and a
                // status toast follows one second later.
                case 0:
                    controllHandler.sendEmptyMessageDelayed(1, 1000);
                    progressHandler.removeCallbacks(progressRunnable);
                    DeviceManageFragment pFragment = (DeviceManageFragment) getParentFragment();
                    pFragment.enable(tbDevice.isOnLine(), true);
                    break;
                case 1:
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.devicestatus4), Toast.LENGTH_SHORT).show();
                    break;
                // This is the delayed refresh scheduled by initData.
                case 3:
                    asynRefreshState();
                    break;
            }
        }
    };


}

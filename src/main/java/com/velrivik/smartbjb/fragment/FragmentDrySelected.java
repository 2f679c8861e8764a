/*
 * Shows a drying-level seekbar and a timed progress bar for the current device, which it takes
 * from the parent DeviceManageFragment. Releasing the seekbar snaps it to one of four positions
 * and sends the matching level through TBSmartHomeManager. progressRunnable, on progressHandler,
 * widens an image one pixel per tick across widthPix-80 pixels. Its pacing switches to the
 * device's remaining time once a state refresh reaches controllinfo. progress and progressed are
 * saved to shared preferences on detach and restored when the ISSELF argument is true.
 * controllHandler runs the delayed refresh and the nobody-lock stop and notice.
 */
package com.velrivik.smartbjb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
 * 干衣模式
 */
public class FragmentDrySelected extends BaseFragment implements TBSmartHomeManager.ControllCallback {

    private RelativeLayout rl_child_tips_view;
    private SeekBar seekbar_wind;
    private ImageView img_dry_timing_loading;
    /**
     * Level 1–4 read from the manager in initData; used only to position the seekbar.
     */
    private int curDryTem = 0;
    /**
     * Screen width in px; widthPix-80 is the full bar length, and progress counts pixels of it.
     */
    private int widthPix = 0;
    /**
     * Time for a full bar before any refresh; each tick waits totalTime*1000/(widthPix-80) ms, so
     * the bar fills in totalTime seconds.
     */
    private int totalTime = 240;
    private int restTime = 0;
    /**
     * Set once a refresh succeeds, switching tick pacing to restTime; nothing in this class sets
     * it back to false.
     */
    private boolean isRefresh = false;
    private TBDevice tbDevice;
    /**
     * Current bar width in px; progressed is the last accepted width and acts as a floor, so
     * refreshes never move the bar backward.
     */
    private int progress = 0;
    private int progressed = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Drops pending what 3/0/1 messages so they cannot reach getActivity or getParentFragment
        // after detach.
        controllHandler.removeCallbacksAndMessages(null);
        // Read back in onActivityCreated when the ISSELF argument is true.
        SharedPreferenceUtil.keepIntShared(XApp.getIns().userSharedPreferences, "DRYSELECTED_PROGRESS", progress);
        SharedPreferenceUtil.keepIntShared(XApp.getIns().userSharedPreferences, "DRYSELECTED_PROGRESSED", progressed);
    }

    /**
     * 重置进度
     */
    public void reSetProgress(){
        // With progress at 0, the next onResume collapses the bar image instead of restarting
        // ticks.
        progress = 0;
        progressed = 0;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_dry_selected);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rl_child_tips_view = (RelativeLayout) view.findViewById(R.id.rl_child_tips_view);
        seekbar_wind = (SeekBar) view.findViewById(R.id.seekbar_wind);
        img_dry_timing_loading = (ImageView) view.findViewById(R.id.img_dry_timing_loading);
        // Bar length is derived as widthPix-80.
        widthPix = getActivity().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // initData sets progress to 0 and posts a tick with delay 0. That tick runs only after
        // this method returns, so values restored below are what the first tick continues from.
        initData();
        initListener();
        // With no arguments, progress keeps initData's 0 and progressed keeps its field value.
        if(bundle!=null) {
            boolean isself = bundle.getBoolean("ISSELF");
            LogHelper.i("FragmentDrySelected  onactivityCreated", "isself====>" + isself);
            if (isself) {
                progress = SharedPreferenceUtil.queryIntValue(XApp.getIns().userSharedPreferences, "DRYSELECTED_PROGRESS");
                progressed = SharedPreferenceUtil.queryIntValue(XApp.getIns().userSharedPreferences, "DRYSELECTED_PROGRESSED");
            } else {
                progress = 0;
                progressed = 0;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogHelper.i("FragmentDrySelected onResume","progress====>"+progress);
        if(progress!=0) {
            asynRefreshState();
            // Removing before posting keeps a single tick chain; two queued copies would advance
            // the bar twice as fast.
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, 0);
        }else{
            // The image is null until onViewCreated has found it.
            if(img_dry_timing_loading==null)
                return;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_dry_timing_loading.getLayoutParams();
            // progress is 0 in this branch, so the bar image gets zero width.
            layoutParams.width = progress; //这里的单位是px
            img_dry_timing_loading.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Freezes the shown width as the floor that a later refresh cannot go below.
        progressed = progress;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ticks stop while hidden; onResume reposts them if progress is nonzero.
        progressHandler.removeCallbacks(progressRunnable);
    }


    private void initListener() {
        seekbar_wind.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps as follows: below 10 goes to 0 and level 1; 10–29 to 20 and level 2; 30–49
                // to 40 and level 3; 50 and up to 60 and level 4. For example, 35 becomes 40 and
                // sends level 3.
                int progress = seekbar_wind.getProgress();
                if (progress < 10) {
                    seekbar_wind.setProgress(0);
                    setDryTemperature(1);
                } else if (progress >= 10 && progress < 30) {
                    seekbar_wind.setProgress(20);
                    setDryTemperature(2);
                } else if (progress >= 30 && progress < 50) {
                    seekbar_wind.setProgress(40);
                    setDryTemperature(3);
                } else if (progress >= 50) {
                    seekbar_wind.setProgress(60);
                    setDryTemperature(4);
                }
            }
        });
    }

    /**
     * 设置干衣模式控制指令
     * @param level 干衣模式
     */
    private void setDryTemperature(int level) {
        // Without a device, or while it is offline, a toast is shown and nothing is sent; the
        // getActivity check skips the toast when detached.
        if(tbDevice==null){
            if(getActivity()!=null)
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!tbDevice.isOnLine()){
            if(getActivity()!=null)
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        // The reply arrives in this fragment's controllinfo.
        TBSmartHomeManager.getInstance().setDryTemperatureLevel(tbDevice, level, this);
    }

    /**
     * 初始化设备、干衣模式等级和进度
     */
    private void initData() {
        // The parent must be a DeviceManageFragment, or the cast throws.
        tbDevice = ((DeviceManageFragment) getParentFragment()).getCurDevice();
        asynCheckNobodyLock();
        // A second refresh follows 5 s later through what 3, whatever the lock check returns.
        controllHandler.sendEmptyMessageDelayed(3, 5000);
        if(tbDevice==null)
            return;
        curDryTem = TBSmartHomeManager.getInstance().getDryTemperatureLevel(tbDevice);
        LogHelper.i("FragmentDrySelected","curDryTem"+curDryTem);
        showDryTemperatureSeekbar(curDryTem);
        progress = 0;
        // This first tick starts pacing at totalTime, since isRefresh is still false.
        progressHandler.postDelayed(progressRunnable,0);
    }

    /**
     * 去服务器刷新设备状态
     */
    private void asynCheckNobodyLock() {
        if(tbDevice==null){
            if(getActivity()!=null)
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!tbDevice.isOnLine()){
            if(getActivity()!=null)
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        // This callback only checks the nobody-lock state; unlike controllinfo it leaves progress
        // untouched.
        TBSmartHomeManager.getInstance().asynRefreshState(tbDevice, new TBSmartHomeManager.ControllCallback() {
            @Override
            public void controllinfo(TBCallbackMsg tbCallbackMsg) {
                if(tbCallbackMsg.getMsgName()==TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState&&tbCallbackMsg.getMsgResult()==0){
                    boolean isnobodylock = TBSmartHomeManager.getInstance().IsNobodyLock(tbDevice);
                    LogHelper.i("FragmentDrySelected","isnobodylock:"+isnobodylock);
                    if(isnobodylock) {
                        // controllHandler case 0 stops the bar and schedules the notice.
                        controllHandler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    /**
     * 去服务器刷新设备状态
     */
    private void asynRefreshState() {
        if(tbDevice==null){
            if(getActivity()!=null)
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!tbDevice.isOnLine()){
            if(getActivity()!=null)
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        // Passing this routes the reply to controllinfo, which recomputes progress from restTime.
        TBSmartHomeManager.getInstance().asynRefreshState(tbDevice,this);
    }


    /**
     * 设置干衣模式seekbar进度
     * @param level 干衣模式等级
     */
    private void showDryTemperatureSeekbar(int level) {
        // Uses the same positions as the snapping in onStopTrackingTouch; a level outside 1–4
        // leaves the seekbar as it is.
        switch (level) {
            case 1:
                seekbar_wind.setProgress(0);
                break;
            case 2:
                seekbar_wind.setProgress(20);
                break;
            case 3:
                seekbar_wind.setProgress(40);
                break;
            case 4:
                seekbar_wind.setProgress(60);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    public void controllinfo(TBCallbackMsg tbCallbackMsg) {
        LogHelper.i("FragmentDrySelected", "tbCallbackMsg.getMsgName():"+tbCallbackMsg.getMsgName()+
                ",tbCallbackMsg.getDeviceType():" + tbCallbackMsg.getDeviceType() +
                ",tbCallbackMsg.getMsgResult():" + tbCallbackMsg.getMsgResult() +
                ",tbCallbackMsg.getMsgType():" + tbCallbackMsg.getMsgType());
        // Replies from asynRefreshState, including the one requested at the halfway pixel, arrive
        // here; other messages are only logged.
        if(tbCallbackMsg.getMsgName()==TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState&&tbCallbackMsg.getMsgResult()==0){
            boolean isnobodylock = TBSmartHomeManager.getInstance().IsNobodyLock(tbDevice);
            LogHelper.i("FragmentDrySelected","isnobodylock:"+isnobodylock);
            if(isnobodylock) {
                controllHandler.sendEmptyMessage(0);
                return;
            }
            restTime = TBSmartHomeManager.getInstance().getTheRestOfTime(tbDevice);
            LogHelper.i("FragmentDrySelected","restTime:"+restTime);
            isRefresh = true;
            // Division happens first. With widthPix 1080, totalTime 240 and restTime 60: 1000/240
            // = 4, times 180 gives 720 px, so truncation can leave the bar short of full.
            int newProgress = (widthPix - 80) / totalTime * (totalTime - restTime);
            // 进度只前进，不回退
            if(newProgress>=progressed){
                progress = newProgress;
            }else{
                progress = progressed;
            }
            progressed = progress;
        }
    }

    private Handler controllHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                /*控制后延迟查询状态*/
                case 3:
                    asynRefreshState();
                    break;
                case 0:
                    // The notice toast shows one second later through case 1, and ticks stop so
                    // the bar freezes.
                    controllHandler.sendEmptyMessageDelayed(1,1000);
                    progressHandler.removeCallbacks(progressRunnable);
                    ((DeviceManageFragment) getParentFragment()).enable(tbDevice.isOnLine(), true);
                    break;
                case 1:
                    // The getActivity check is needed because this runs delayed and the fragment
                    // may have left its activity.
                    if(getActivity()!=null)
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.devicestatus4), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };




    private Handler progressHandler = new Handler();
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // One pixel per tick.
            progress++;
            if (progress < widthPix - 80) {
                // At the halfway pixel (500 when widthPix is 1080), progressed is snapshotted and
                // the device is asked for its remaining time.
                if(progress==(widthPix-80)/2){
                    progressed = progress;
                    asynRefreshState();
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_dry_timing_loading.getLayoutParams();
                layoutParams.width = progress; //这里的单位是px
                img_dry_timing_loading.setLayoutParams(layoutParams);
            } else {
                // Bar full: ticking stops, the device is queried and the parent's enable is
                // called; no further tick is posted.
                progressHandler.removeCallbacks(progressRunnable);
                DeviceManageFragment fragment = (DeviceManageFragment) getParentFragment();
                TBSmartHomeManager.getInstance().GetUnkeepingState(tbDevice);
                fragment.enable(tbDevice.isOnLine(), true);
                return;
            }
            if (!isRefresh) {
                // With widthPix 1080 the delay is 240*1000/1000 = 240 ms, so the bar fills in 240
                // s.
                progressHandler.postDelayed(progressRunnable, totalTime * 1000 / (widthPix - 80));
            } else {
                // Pixels left from the last accepted width. Because progressed changes only on
                // refresh, halfway or pause, the delay stays constant between refreshes; with
                // restTime 60 and progressed 750, it is 60000/250 = 240 ms.
                int count = widthPix - 80 - progressed;
                // Guards against division by zero when progressed already equals the full length.
                if (count != 0) {
                    progressHandler.postDelayed(progressRunnable, restTime * 1000 / count);//restTime对应这剩余的进度
                } else {
                    progressHandler.postDelayed(progressRunnable, 0);
                }
            }
        }
    };


}

/*
 * Shows a looping loading animation while the selected device's unkeep run is in progress, and a
 * stop label that sends the stop request through the TBSmartHomeManager singleton. The device
 * comes from the parent DeviceManageFragment in onActivityCreated, together with the remaining
 * time that paces a second self-reposting timer. Both timers run on Handlers. onStop removes them
 * and onResume posts them again. The reply to the stop request comes back through controllinfo,
 * where the parent swaps in the no-selection screen.
 */
package com.velrivik.smartbjb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseFragment;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.common.ConstantsData;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.netdevice.TBDevice;

public class FragmentMaintaining extends BaseFragment implements TBSmartHomeManager.ControllCallback {

    private ImageView img_maintainloading_anim;
    private TextView tv_maintaining_tips, tv_maintainingstop;

    private TBDevice tbDevice;
    /**
     * Seconds left in the run, read once when the screen is set up. It stays 0 when there is no
     * device.
     */
    private int restTime = 0;
    private int index = 0;
    private Handler handler = new Handler();
    //循环播放加载动画帧,每200毫秒切换一帧
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            img_maintainloading_anim.setBackgroundResource(ConstantsData.maintainLoadingImg[index]);
            index++;
            // Frames 0 to 23 of ConstantsData.maintainLoadingImg are shown in turn, so the array
            // needs at least 24 entries. After frame 23 it wraps to 0, so one full cycle takes 24
            // × 200 ms = 4.8 s.
            if (index > 23) {
                index = 0;
            }
            handler.postDelayed(runnable, 200);
        }
    };

    int progress = 0;
    private Handler progressHandler = new Handler();
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // Changes no view and only reposts itself, spreading the remaining time over 360 steps
            // in integer milliseconds. restTime 720 gives 720000 / 360 = 2000 ms, and restTime 0
            // gives a 0 ms delay.
            progressHandler.postDelayed(progressRunnable, (restTime * 1000) / 360);
        }
    };

    public FragmentMaintaining() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_maintaining);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //findViews
        img_maintainloading_anim = (ImageView) view.findViewById(R.id.img_maintainloading_anim);
        tv_maintaining_tips = (TextView) view.findViewById(R.id.tv_maintaining_tips);
        tv_maintainingstop = (TextView) view.findViewById(R.id.tv_maintainingstop);

        //registerClick
        tv_maintainingstop.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting keeps a single animation chain. The 60 ms post from initData may
        // still be pending, and without the removal two chains would advance index twice per
        // frame.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 0);
        if (progress != 0) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
        progressHandler.removeCallbacks(progressRunnable);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        // The device is read once here. Without one the remaining time is not read and the ticks
        // do not start; stop checks it again.
        tbDevice = ((DeviceManageFragment) getParentFragment()).getCurDevice();
        // The animation is scheduled before the device check, so it runs even when no device is
        // set.
        handler.postDelayed(runnable, 60);
        if (tbDevice == null)
            return;
        restTime = TBSmartHomeManager.getInstance().GetUnkeepingRemainingTime(tbDevice);
        showPb();
    }


    private void showPb() {
        // Restarts the pacing timer from zero. Removing first leaves only one pending tick,
        // however often this is called.
        progress = 0;
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.postDelayed(progressRunnable, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_maintainingstop:
                // Both loops halt before the request goes out. If the request is refused locally
                // because there is no device or it is offline, they stay stopped until the next
                // onResume.
                handler.removeCallbacks(runnable);
                progressHandler.removeCallbacks(progressRunnable);
                asynStopUnkeep();
                break;
        }
    }


    private void asynStopUnkeep() {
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

        // This fragment is passed as the callback, so the reply arrives in controllinfo below.
        TBSmartHomeManager.getInstance().asynStopUnkeep(tbDevice, this);
    }


    @Override
    public void controllinfo(TBCallbackMsg tbCallbackMsg) {
        // Every callback is logged with its name, device type, result and type before it is
        // filtered.
        LogHelper.i("FragmentMaintaining", "tbCallbackMsg.getMsgName():" +
                tbCallbackMsg.getMsgName() + ",tbCallbackMsg.getDeviceType():"
                + tbCallbackMsg.getDeviceType() + ",tbCallbackMsg.getMsgResult():" +
                tbCallbackMsg.getMsgResult() + ",tbCallbackMsg.getMsgType():" +
                tbCallbackMsg.getMsgType());


        // Message 722 answers the stop request. Either result swaps in the unselected view while
        // this screen is still shown, so a failed stop still leaves it.
        if (tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynStopUnkeep && isAdded()) {
            //不做刷新也切换到未保养界面
            ((DeviceManageFragment) getParentFragment()).replaceNoSelected();
        }
    }
}

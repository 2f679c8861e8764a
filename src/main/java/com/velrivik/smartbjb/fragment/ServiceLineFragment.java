/*
 * Shows a service page for the current device: a code built from its MAC, a button that uploads a
 * trouble report for that device, and a button that opens the phone dialer. initData reads the
 * device from MainActivity and sets the upload button's state. showPopError checks that the device
 * is online or in cloud-link mode, starts a looping frame animation and calls AsynUploadingTrouble
 * with this fragment as the callback. controllinfo receives the reply, records success or failure
 * in isPopFailed and posts stopRunnable to end the animation. The animation runnable and
 * stopRunnable share one Handler, so removing callbacks on pause or detach stops them.
 */
package com.velrivik.smartbjb.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.activity.MainActivity;
import com.velrivik.smartbjb.base.BaseFragment;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.common.ConstantsData;
import com.velrivik.smartbjb.interfaces.IOnMenuToggleListener;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.netdevice.TBDevice;

/**
 * 
 * Description:服务专线界面
 * <p/>
 */
public class ServiceLineFragment extends BaseFragment implements TBSmartHomeManager.ControllCallback {

    private View serviceline_view;
    private MainActivity parentActivity;
    private RelativeLayout rl_ibtn_back;
    private ImageButton ibtn_back;
    private TextView tv_devicecode;
    private RelativeLayout btn_popdeviceerror;
    private RelativeLayout btn_callline;
    private ImageView img_popdeviceerror_status;
    private TextView tv_popdeviceerror_status;
    /**
     * Read from MainActivity in initData. When it is null the upload button is disabled, and
     * showPopError returns early with a toast.
     */
    private TBDevice currentDevice;
    /**
     * Picks in initData between the idle state and starting an upload straight away.
     */
    private boolean isPopError = false;
    /**
     * Set by controllinfo before stopRunnable is posted; stopRunnable reads it to pick the failure
     * or success toast.
     */
    private boolean isPopFailed = false;
    /**
     * Message 1 shows the root view and message 2 hides it. The Handler is bound to the thread
     * that created the fragment, so setView's change runs on that thread's looper rather than the
     * caller's.
     */
    private Handler slideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    serviceline_view.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    serviceline_view.setVisibility(View.GONE);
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
        // Removes a pending stopRunnable so it cannot run after detach, when getActivity(), which
        // it dereferences, is null.
        handler.removeCallbacks(stopRunnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_serviceline);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        rl_ibtn_back = (RelativeLayout) v.findViewById(R.id.rl_back_btn);
        ibtn_back = (ImageButton) v.findViewById(R.id.ibtn_back);
        rl_ibtn_back.setOnClickListener(this);
        ibtn_back.setOnClickListener(this);
        tv_devicecode = (TextView) v.findViewById(R.id.tv_devicecode);
        btn_popdeviceerror = (RelativeLayout) v.findViewById(R.id.btn_popdeviceerror);
        btn_popdeviceerror.setOnClickListener(this);
        img_popdeviceerror_status = (ImageView) v.findViewById(R.id.img_popdeviceerror_status);
        tv_popdeviceerror_status = (TextView) v.findViewById(R.id.tv_popdeviceerror_status);
        btn_callline = (RelativeLayout) v.findViewById(R.id.btn_callline);
        btn_callline.setOnClickListener(this);
        // The root view also takes clicks, and onClick treats them like the back button.
        serviceline_view = v.findViewById(R.id.serviceline_view);
        serviceline_view.setOnClickListener(this);
    }

    /**
     * Posts rather than changes visibility directly, so the change is queued behind any pending
     * messages on slideHandler.
     */
    public void setView(boolean isVis) {
        if (isVis) {
            slideHandler.sendEmptyMessage(1);
        } else {
            slideHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData needs both the views bound in onViewCreated and the host activity, and both
        // exist by this point.
        initData();
    }

    private void initData() {
        // The host must be MainActivity; any other host makes this cast throw ClassCastException.
        parentActivity = (MainActivity) getActivity();
        currentDevice = parentActivity.getCurrentDevice();
        if (currentDevice != null) {
            // For example, a device whose getMac() returns "A1B2" shows "BJB_A1B2", and the upload
            // button is enabled.
            tv_devicecode.setText("BJB_" + currentDevice.getMac());
            setEnable(true);
        } else {
            tv_devicecode.setText("当前无设备");
            setEnable(false);
        }
        // With isPopError false the page opens idle; otherwise it tries an upload at once, which
        // still goes through showPopError's device checks.
        if (!isPopError) {
            showNoPopError();
        } else {
            showPopError();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the frame animation is stopped here; a pending stopRunnable still runs after resume
        // and is removed only in onDetach.
        handler.removeCallbacks(runnable);
    }

    /**
     * Frame position in ConstantsData.loginingLoadingImg, cycling from 0 to 29.
     */
    private int index = 0;
    private Handler handler = new Handler();

    /**
     * Each run shows frame index, advances it, wraps from 30 back to 0 and reposts itself 60 ms
     * later, so one 30-frame cycle takes about 1800 ms and loops until removed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            img_popdeviceerror_status.setBackgroundResource(ConstantsData.loginingLoadingImg[index]);
            index++;
            if (index > 29) {
                index = 0;
            }
            handler.postDelayed(runnable, 60);
        }
    };

    private void showPopError() {
        // The checks run in order: no device first, then offline. Either one shows a toast and
        // returns before the animation or the upload starts.
        if (currentDevice == null) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            }
            return;
        } else if (!(currentDevice.isOnLine() || currentDevice.isCloudLinkMode())) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        img_popdeviceerror_status.setVisibility(View.VISIBLE);
        tv_popdeviceerror_status.setText(getActivity().getResources().getString(R.string.popdeviceerroring));
        // Disabling the button blocks a second upload until stopRunnable re-enables it through
        // showNoPopError.
        setEnable(false);
        // Removing before posting keeps only one animation loop running, even if an earlier loop
        // is still active.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 30);

        TBSmartHomeManager.getInstance().AsynUploadingTrouble(currentDevice, this);

    }

    /**
     * Idle state: animation image hidden, idle label, button enabled.
     */
    private void showNoPopError() {
        img_popdeviceerror_status.setVisibility(View.GONE);
        tv_popdeviceerror_status.setText(getActivity().getResources().getString(R.string.popdeviceerror));
        setEnable(true);
    }

    protected void setEnable(boolean isEnable) {

        // Enabled and disabled states differ only in the clickable flag and the label colour,
        // white versus half_ffffff.
        if (isEnable) {
            btn_popdeviceerror.setEnabled(true);
            tv_popdeviceerror_status.setTextColor(getResources().getColor(R.color.white));
        } else {
            btn_popdeviceerror.setEnabled(false);
            tv_popdeviceerror_status.setTextColor(getResources().getColor(R.color.half_ffffff));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back_btn:
            case R.id.ibtn_back:
                // Only a host implementing IOnMenuToggleListener reacts; with any other host the
                // click does nothing.
                if (getActivity() instanceof IOnMenuToggleListener) {
                    ((IOnMenuToggleListener) getActivity()).onLeftClick();
                }
                break;
            case R.id.btn_popdeviceerror:
                showPopError();
                break;
            case R.id.btn_callline:
                Uri uri = Uri.parse("tel:" + "400-123-4567");
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so no call permission is needed.
                Intent mIntent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(mIntent);
                break;
            // Tapping the page root acts the same as the back button.
            case R.id.serviceline_view:
                if (getActivity() instanceof IOnMenuToggleListener) {
                    ((IOnMenuToggleListener) getActivity()).onLeftClick();
                }
                break;
        }
    }

    /**
     * Ends the upload state: stops the animation, restores the idle label, re-enables the button,
     * then shows the "已上传" toast, or "上传失败" for a failed upload.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(runnable);
            showNoPopError();
            // The toast needs getActivity() to be non-null here, which is why onDetach removes
            // this runnable.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), isPopFailed ? "上传失败" : "已上传", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    @Override
    public void controllinfo(TBCallbackMsg tbCallbackMsg) {
        // Every callback is logged before filtering, including messages this page ignores.
        LogHelper.i("ServiceLineFragment", "tbCallbackMsg.getMsgName():" + tbCallbackMsg.getMsgName() + ","
                + "tbCallbackMsg.getDeviceType():" + tbCallbackMsg.getDeviceType() + ","
                + "tbCallbackMsg.getMsgResult():" + tbCallbackMsg.getMsgResult() + ","
                + "tbCallbackMsg.getMsgType():" + tbCallbackMsg.getMsgType());
        // 723: trouble upload result; a reply after the page is left changes nothing
        if (tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynUploadingTrouble && getActivity() != null) {
            // Either result ends the upload state 2000 ms later, so the animation keeps running
            // for at least 2 s after the reply; a non-zero result is told as a failure. Other
            // message names are ignored.
            if (tbCallbackMsg.getMsgResult() == 0L) {
                isPopFailed = false;
                handler.postDelayed(stopRunnable, 2000);
            } else {
                isPopFailed = true;
                handler.postDelayed(stopRunnable, 2000);
            }
        }
    }


}

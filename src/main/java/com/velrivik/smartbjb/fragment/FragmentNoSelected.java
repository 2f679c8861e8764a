/*
 * Shows the device's status text, shows a tips panel when its unkeeping state is set, and offers a
 * start label that sends the start request for the device held by the parent DeviceManageFragment.
 * initData reads the device, its state and its connection mode, then queues a status message for
 * one second later. It runs at activity creation and again whenever a ChangeStatusEvent arrives
 * while the fragment is resumed. The reply to the start request arrives in controllinfo, where the
 * parent swaps in the maintaining screen.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseFragment;
import com.velrivik.smartbjb.base.ChangeStatusEvent;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.netdevice.TBDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentNoSelected extends BaseFragment implements TBSmartHomeManager.ControllCallback {
    private TextView tv_maintainingstart, tv_devicestatus;
    private ImageView img_devicestatus;

    private RelativeLayout rl_maintain_tips_view;
    /**
     * Last unkeeping state read by initData. It keeps its previous value when no device is set.
     */
    private boolean isMaintain = false;

    private TBDevice tbDevice;

    public FragmentNoSelected() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_noselected);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rl_maintain_tips_view = (RelativeLayout) view.findViewById(R.id.rl_maintain_tips_view);
        tv_maintainingstart = (TextView) view.findViewById(R.id.tv_maintainingstart);
        tv_maintainingstart.setOnClickListener(this);
        img_devicestatus = (ImageView) view.findViewById(R.id.img_devicestatus);
        tv_devicestatus = (TextView) view.findViewById(R.id.tv_devicestatus);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        tbDevice = ((DeviceManageFragment) getParentFragment()).getCurDevice();
        // With no device, neither the state nor the status text is updated.
        if (tbDevice != null) {
            isMaintain = TBSmartHomeManager.getInstance().GetUnkeepingState(tbDevice);
            if (tbDevice.isOnLine()) {
                // Each branch picks a handler what code: 1 for online in cloud link mode, 2 for
                // online otherwise, 3 for offline. The text is set one second later, and only if
                // the fragment still has an activity at that time.
                if (tbDevice.isCloudLinkMode()) {
                    if (tv_devicestatus != null)
                        handler.sendEmptyMessageDelayed(1, 1000);
                } else {

                    if (tv_devicestatus != null)
                        handler.sendEmptyMessageDelayed(2, 1000);
                }
            } else {
                if (tv_devicestatus != null)
                    handler.sendEmptyMessageDelayed(3, 1000);
            }
        }

        // The tips panel follows isMaintain on every run, including the re-runs triggered by
        // ChangeStatusEvent.
        if (isMaintain) {
            rl_maintain_tips_view.setVisibility(View.VISIBLE);
        } else {
            rl_maintain_tips_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_maintainingstart:
                asynStartUnkeep();
                break;
        }
    }

    private void asynStartUnkeep() {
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

        // This fragment is passed as the callback, so the reply comes to controllinfo below.
        TBSmartHomeManager.getInstance().asynStartUnkeep(tbDevice, this);
    }

    @Override
    public void controllinfo(TBCallbackMsg tbCallbackMsg) {
        LogHelper.i("FragmentNoSelected", "tbCallbackMsg.getMsgName():" +
                tbCallbackMsg.getMsgName() + ",tbCallbackMsg.getDeviceType():"
                + tbCallbackMsg.getDeviceType() + ",tbCallbackMsg.getMsgResult():" +
                tbCallbackMsg.getMsgResult() + ",tbCallbackMsg.getMsgType():" +
                tbCallbackMsg.getMsgType());

        // Message 721 answers the start request. Either result swaps in the maintaining view, but
        // only while this view is still shown.
        if (tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynStartUnkeep && isAdded()) {
            //不做刷新也切换到维护界面
            DeviceManageFragment pF = (DeviceManageFragment) getParentFragment();
            pF.replaceMaintaining();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration is limited to the resumed period, so status events arrive only while the
        // screen is in the foreground. Each register must be paired with the unregister in
        // onPause, because EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ChangeStatusEvent changeStatusEvent) {
        LogHelper.i("FragmentNoSelected", "--------------event-------------");
        // The event becomes what code 0, so initData runs on this handler's looper. In EventBus's
        // default posting mode, the subscriber itself runs on whichever thread posted the event.
        handler.sendEmptyMessage(0);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initData();
                    break;
                case 1:
                    //设备在线,云端连接模式
                    if (getActivity() != null)
                        tv_devicestatus.setText(getActivity().getResources().getString(R.string.devicestatus3));
                    break;
                case 2:
                    //设备在线
                    if (getActivity() != null)
                        tv_devicestatus.setText(getActivity().getResources().getString(R.string.devicestatus1));
                    break;
                case 3:
                    //设备不在线
                    if (getActivity() != null)
                        tv_devicestatus.setText(getActivity().getResources().getString(R.string.devicestatus2));
                    break;
            }
        }
    };
}

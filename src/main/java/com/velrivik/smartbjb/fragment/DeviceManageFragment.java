/*
 * Drives a device-control screen: it keeps a list of devices from TBSmartHomeManager, shows a
 * searching, no-device or device layout, and lets the user switch one of six modes on or off plus
 * a flush action. Each mode click toggles a boolean flag, sends asynStart or asynStop for
 * currentDevice, and replaces the child fragment shown in ll_view_showcontent. The six flags are
 * the shared state: after any mode click at most one is true, they are saved to shared preferences
 * in onDetach and read back by enable. View and layout changes are posted as Handler messages.
 * onViewCreated must build the list and adapter (initData) before onActivityCreated fills them,
 * and each fill posts deviceListHandler message 1, which picks the layout and the current device.
 */
package com.velrivik.smartbjb.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.activity.DeviceListActivity;
import com.velrivik.smartbjb.activity.MainActivity;
import com.velrivik.smartbjb.adapter.DeviceNameListAdapter;
import com.velrivik.smartbjb.base.BaseFragment;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.base.XApp;
import com.velrivik.smartbjb.common.ConstantsData;
import com.velrivik.smartbjb.interfaces.IOnMenuToggleListener;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smartbjb.utils.SharedPreferenceUtil;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.netdevice.TBBJBControlMode;
import com.velrivik.smarthome.netdevice.TBDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the search callback for asynSearchDevice (searchDeviceResult, searchDeviceTimeout,
 * searchDeviceError) and as the control callback passed to every asynStart and asynStop call;
 * controllinfo ignores the replies, so the on-screen state follows the local flags, not the
 * device's answer.
 */
public class DeviceManageFragment extends BaseFragment implements TBSmartHomeManager.SearchDeviceCallback,
        TBSmartHomeManager.ControllCallback {
    private ImageButton ibtn_back;
    private ImageView img_adddevice_btn;
    private ImageView img_adddevice_btn2;
    private ImageView img_adddevice_btn3;
    private View refreshView;
    /**
     * One instance of each content fragment is made with this object and reused for every replace,
     * so a fragment's arguments and progress carry over between showings; the show*Contents
     * methods reset progress with reSetProgress instead of creating new instances.
     */
    public FragmentNoSelected mFragmentNoSelected = new FragmentNoSelected();
    public FragmentMaintaining mFragmentMaintaining = new FragmentMaintaining();
    public FragmentButtocksSelected mFragmentButtocksSelected = new FragmentButtocksSelected();
    public FragmentWomenWashSelected mFragmentWomenWashSelected = new FragmentWomenWashSelected();
    public FragmentChildSelected mFragmentChildSelected = new FragmentChildSelected();
    public FragmentDrySelected mFragmentDrySelected = new FragmentDrySelected();
    public FragmentMaleautoSelected mFragmentMaleautoSelected = new FragmentMaleautoSelected();
    public FragmentFemaleautoSelected mFragmentFemaleautoSelected = new FragmentFemaleautoSelected();
    public FragmentFlushSelected mFragmentFlushSelected = new FragmentFlushSelected();
    /**
     * Null until deviceListHandler picks a device (stored MAC match, else the first in the list)
     * or the user taps a row; every command path checks it for null and isOnLine before calling
     * TBSmartHomeManager.
     */
    protected TBDevice currentDevice;
    /**
     * These six flags form one selection group: each show*Status method clears the other five
     * before toggling its own, and replaceNoSelected keeps only the first set flag, so after
     * either runs at most one is true.
     */
    private boolean isButtockSelected = false;//臀洗是否选中
    private boolean isWomenWashSelected = false;//女洗是否选中
    private boolean isChildSelected = false;//儿童洗是否选中
    private boolean isDrySelected = false;//暖风烘干是否选中
    private boolean isMaleautoSelected = false;//男性自洁是否选中
    private boolean isFemaleautoSelected = false;//女性自洁是否选中
    /**
     * Flipped at the end of each showDeviceName call, so it must only change there or the arrow
     * rotation and the list visibility fall out of step.
     */
    private boolean isOpenDeviceNameList = false;//设备列表是否打开
    /**
     * Recomputed from GetUnkeepingState in deviceListHandler and in enable, then passed to
     * firstShow to pick between the maintaining panel and the normal one.
     */
    private boolean isMaintaining = false;//设备是否处于维护状态
    private View devicemanage_view;
    private ImageView img_devicemanage_search;
    private ImageView img_buttocks;
    private ImageView img_womenswash;
    private ImageView img_child;
    private ImageView img_dry;
    private ImageView img_femaleauto;
    private ImageView img_maleauto;
    private ImageView img_flush;
    private ImageView img_tv_title;
    private ImageView img_refresh;
    private TextView tv_title;
    private TextView tv_ites;
    private TextView tv_buttocks;
    private TextView tv_womenswash;
    private TextView tv_child;
    private TextView tv_dry;
    private TextView tv_femaleauto;
    private TextView tv_maleauto;
    private TextView tv_flush;
    private TextView tv_refresh;

    private LinearLayout ll_devicelist;//设备列表
    private ListView lv_devicelist;//设备列表
    private FrameLayout ll_view_showcontent;//动态填充的布局容器
    private LinearLayout ll_devicemanage_nodeviceview;
    private LinearLayout ll_devicemanage_deviceview;
    private LinearLayout ll_devicemanage_searchdevice;
    private RelativeLayout rl_right_btn;
    private RelativeLayout rl_tv_title;
    private RelativeLayout rl_img_adddevice;
    private RelativeLayout rl_lv_refresh;
    private RelativeLayout rl_btn_buttocks;
    private RelativeLayout rl_btn_womenswash;
    private RelativeLayout rl_btn_child;
    private RelativeLayout rl_btn_dry;
    private RelativeLayout rl_btn_femaleauto;
    private RelativeLayout rl_btn_maleauto;
    private RelativeLayout rl_btn_flush;
    private RelativeLayout rl_ibtn_back;

    private View view_devicelist_bg;//点击列表时显示的背景布局
    private DeviceNameListAdapter mDeviceNameListAdapter;
    /**
     * searchAnimator spins the search icon; outerRingAnimator and innerRingAnimator spin the
     * add-device icons. All three repeat until cancelled in deviceListHandler or onStop.
     */
    ObjectAnimator searchAnimator;
    ObjectAnimator outerRingAnimator;
    ObjectAnimator innerRingAnimator;
    /**
     * Set by a cast in initData, so the host activity must be a MainActivity; used to publish the
     * chosen device and to allow or block other screens.
     */
    private MainActivity parentActivity;

    /**
     * The same list object is handed to the adapter in initData and is refilled in place with
     * clear and add, so notifyDataSetChanged is enough to refresh the ListView; it is null until
     * initData runs, which onResume checks.
     */
    private List<TBDevice> tbDeviceList;

    /**
     * Returns whatever device is chosen at the moment, possibly null before any search result or
     * list tap.
     */
    public TBDevice getCurDevice() {
        return this.currentDevice;
    }

    /**
     * Selection backgrounds are changed through showHandler messages rather than directly: true
     * posts 0 and false posts 1. A no-argument Handler binds to the looper of the thread that
     * builds the fragment, so the change runs there even when the caller is the worker thread
     * started by firstShow.
     */
    private void showButtockSelected(boolean on) {
        if (on) {
            showHandler.sendEmptyMessage(0);
        } else {

            showHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Same pattern as the buttock pair, with codes 2 (selected) and 3 (normal).
     */
    private void showWomenWashSelected(boolean on) {
        if (on) {
            showHandler.sendEmptyMessage(2);
        } else {

            showHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Codes 4 (selected) and 5 (normal) for the child button.
     */
    private void showChildSelected(boolean on) {
        if (on) {
            showHandler.sendEmptyMessage(4);
        } else {
            showHandler.sendEmptyMessage(5);
        }
    }

    /**
     * Codes 6 (selected) and 7 (normal) for the dry button.
     */
    private void showDrySelected(boolean on) {
        if (on) {
            showHandler.sendEmptyMessage(6);
        } else {
            showHandler.sendEmptyMessage(7);
        }
    }

    /**
     * Codes 8 (selected) and 9 (normal) for the male auto button.
     */
    private void showMaleautoSelected(boolean on) {
        if (on) {
            showHandler.sendEmptyMessage(8);
        } else {
            showHandler.sendEmptyMessage(9);
        }
    }

    /**
     * Codes 10 (selected) and 11 (normal) for the female auto button.
     */
    private void showFemaleautoSelected(boolean on) {
        if (on) {
            showHandler.sendEmptyMessage(10);
        } else {
            showHandler.sendEmptyMessage(11);
        }
    }

    /**
     * Even codes paint the selected background and the next odd code the normal one, e.g. 4 and 5
     * for rl_btn_child. Two drawable pairs are shared: the buttock pair is used for the buttocks,
     * dry and male auto buttons, the child pair for the women wash, child and female auto buttons.
     * The flush button has no case, so its background never changes here.
     */
    private Handler showHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://显示臀洗选中时的状态
                    rl_btn_buttocks.setBackgroundResource(R.drawable.device_buttock_select_btn);
                    break;
                case 1:
                    rl_btn_buttocks.setBackgroundResource(R.drawable.device_buttock_normal_btn);
                    break;
                case 2:
                    rl_btn_womenswash.setBackgroundResource(R.drawable.device_child_select_btn);
                    break;
                case 3:
                    rl_btn_womenswash.setBackgroundResource(R.drawable.device_child_normal_btn);
                    break;
                case 4:
                    rl_btn_child.setBackgroundResource(R.drawable.device_child_select_btn);
                    break;
                case 5:
                    rl_btn_child.setBackgroundResource(R.drawable.device_child_normal_btn);
                    break;
                case 6:
                    rl_btn_dry.setBackgroundResource(R.drawable.device_buttock_select_btn);
                    break;
                case 7:
                    rl_btn_dry.setBackgroundResource(R.drawable.device_buttock_normal_btn);
                    break;
                case 8:
                    rl_btn_maleauto.setBackgroundResource(R.drawable.device_buttock_select_btn);
                    break;
                case 9:
                    rl_btn_maleauto.setBackgroundResource(R.drawable.device_buttock_normal_btn);
                    break;
                case 10:
                    rl_btn_femaleauto.setBackgroundResource(R.drawable.device_child_select_btn);
                    break;
                case 11:
                    rl_btn_femaleauto.setBackgroundResource(R.drawable.device_child_normal_btn);
                    break;
            }
        }
    };

    /**
     * Message 1 shows devicemanage_view and 2 hides it; that view is clickable and its click goes
     * to onLeftClick, the same as the back button.
     */
    private Handler slideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    devicemanage_view.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    devicemanage_view.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogHelper.i("DeviceManageFragment", "--------------------onAttach-------------------");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SharedPreferenceUtil.keepBooleanShared(XApp.getIns().userSharedPreferences, "isButtockSelected", isButtockSelected);
        SharedPreferenceUtil.keepBooleanShared(XApp.getIns().userSharedPreferences, "isWomenWashSelected", isWomenWashSelected);
        SharedPreferenceUtil.keepBooleanShared(XApp.getIns().userSharedPreferences, "isChildSelected", isChildSelected);
        SharedPreferenceUtil.keepBooleanShared(XApp.getIns().userSharedPreferences, "isDrySelected", isDrySelected);
        SharedPreferenceUtil.keepBooleanShared(XApp.getIns().userSharedPreferences, "isMaleautoSelected", isMaleautoSelected);
        SharedPreferenceUtil.keepBooleanShared(XApp.getIns().userSharedPreferences, "isFemaleautoSelected", isFemaleautoSelected);
        LogHelper.i("DeviceManageFragment", "--------------------onDetach-------------------");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogHelper.i("DeviceManageFragment", "--------------------onCreateView-------------------");
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_devicemanage);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogHelper.i("DeviceManageFragment", "--------------------onViewCreated-------------------");
        rl_ibtn_back = (RelativeLayout) view.findViewById(R.id.rl_back_btn);
        rl_ibtn_back.setOnClickListener(this);
        ibtn_back = (ImageButton) view.findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(this);
        rl_tv_title = (RelativeLayout) view.findViewById(R.id.rl_tv_title);
        rl_tv_title.setOnClickListener(this);
        tv_title = (TextView) view.findViewById(R.id.title);
        img_tv_title = (ImageView) view.findViewById(R.id.img_showdevice);
        rl_right_btn = (RelativeLayout) view.findViewById(R.id.rl_right_btn);
        rl_right_btn.setOnClickListener(this);
        tv_ites = (TextView) view.findViewById(R.id.tv_ites);
        tv_ites.setOnClickListener(this);
        view_devicelist_bg = view.findViewById(R.id.view_devicelist_bg);
        ll_devicelist = (LinearLayout) view.findViewById(R.id.ll_devicelist);
        lv_devicelist = (ListView) view.findViewById(R.id.lv_devicelist);
        // The refresh row is inflated with no parent and added as the list footer, so it always
        // sits one past the last device: with two devices the devices are at positions 0 and 1 and
        // the footer at 2.
        refreshView = LayoutInflater.from(getActivity()).inflate(R.layout.item_devicelist2, null);
        rl_lv_refresh = (RelativeLayout) refreshView.findViewById(R.id.rl_lv_refresh);
        rl_lv_refresh.setOnClickListener(this);
        img_refresh = (ImageView) refreshView.findViewById(R.id.img_refresh);
        tv_refresh = (TextView) refreshView.findViewById(R.id.tv_devicelist2);
        lv_devicelist.addFooterView(refreshView);
        ll_devicemanage_searchdevice = (LinearLayout) view.findViewById(R.id.ll_devicemanage_searchdevice);
        img_devicemanage_search = (ImageView) view.findViewById(R.id.img_devicemanage_search);
        ll_devicemanage_nodeviceview = (LinearLayout) view.findViewById(R.id.ll_devicemanage_nodeviceview);
        rl_img_adddevice = (RelativeLayout) view.findViewById(R.id.rl_img_adddevice);
        rl_img_adddevice.setOnClickListener(this);
        img_adddevice_btn = (ImageView) view.findViewById(R.id.img_adddevice_btn);
        img_adddevice_btn.setOnClickListener(this);
        img_adddevice_btn2 = (ImageView) view.findViewById(R.id.img_adddevice_btn2);
        img_adddevice_btn2.setOnClickListener(this);
        img_adddevice_btn3 = (ImageView) view.findViewById(R.id.img_adddevice_btn3);
        img_adddevice_btn3.setOnClickListener(this);
        ll_devicemanage_deviceview = (LinearLayout) view.findViewById(R.id.ll_devicemanage_deviceview);
        ll_view_showcontent = (FrameLayout) view.findViewById(R.id.ll_view_showcontent);
        rl_btn_buttocks = (RelativeLayout) view.findViewById(R.id.rl_btn_buttocks);
        rl_btn_buttocks.setOnClickListener(this);
        rl_btn_womenswash = (RelativeLayout) view.findViewById(R.id.rl_btn_womenswash);
        rl_btn_womenswash.setOnClickListener(this);
        rl_btn_child = (RelativeLayout) view.findViewById(R.id.rl_btn_child);
        rl_btn_child.setOnClickListener(this);
        rl_btn_dry = (RelativeLayout) view.findViewById(R.id.rl_btn_dry);
        rl_btn_dry.setOnClickListener(this);
        rl_btn_maleauto = (RelativeLayout) view.findViewById(R.id.rl_btn_maleauto);
        rl_btn_maleauto.setOnClickListener(this);
        rl_btn_femaleauto = (RelativeLayout) view.findViewById(R.id.rl_btn_femaleauto);
        rl_btn_femaleauto.setOnClickListener(this);
        rl_btn_flush = (RelativeLayout) view.findViewById(R.id.rl_btn_flush);
        rl_btn_flush.setOnClickListener(this);
        img_buttocks = (ImageView) view.findViewById(R.id.img_buttocks);
        img_womenswash = (ImageView) view.findViewById(R.id.img_womenswash);
        img_child = (ImageView) view.findViewById(R.id.img_child);
        img_dry = (ImageView) view.findViewById(R.id.img_dry);
        img_femaleauto = (ImageView) view.findViewById(R.id.img_femaleauto);
        img_maleauto = (ImageView) view.findViewById(R.id.img_maleauto);
        img_flush = (ImageView) view.findViewById(R.id.img_flush);
        tv_buttocks = (TextView) view.findViewById(R.id.tv_buttocks);
        tv_womenswash = (TextView) view.findViewById(R.id.tv_womenswash);
        tv_child = (TextView) view.findViewById(R.id.tv_child);
        tv_dry = (TextView) view.findViewById(R.id.tv_dry);
        tv_femaleauto = (TextView) view.findViewById(R.id.tv_femaleauto);
        tv_maleauto = (TextView) view.findViewById(R.id.tv_maleauto);
        tv_flush = (TextView) view.findViewById(R.id.tv_flush);
        devicemanage_view = view.findViewById(R.id.devicemanage_view);
        devicemanage_view.setOnClickListener(this);
        initData();
    }

    /**
     * True posts message 1 to show devicemanage_view, false posts 2 to hide it; the change runs
     * when slideHandler handles the message, not inside this call.
     */
    public void setView(boolean canTouchSlideMenu) {
        if (canTouchSlideMenu) {
            slideHandler.sendEmptyMessage(1);
        } else {

            slideHandler.sendEmptyMessage(2);
        }
    }

    /**
     * The null check covers a resume before onViewCreated has created the list. When the list
     * exists it is rebuilt and deviceListHandler switches between the no-device and device layouts.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogHelper.i("DeviceManageFragment", "--------------------onResume-------------------");
        if (tbDeviceList != null) {
            tbDeviceList.clear();
            // Copies the manager's current list into the existing tbDeviceList object instead of
            // replacing it, so the adapter built in initData keeps pointing at the right data.
            for (TBDevice p : TBSmartHomeManager.getInstance().getAllDeviceList(true)) {
                tbDeviceList.add(p);
            }
            mDeviceNameListAdapter.notifyDataSetChanged();
            deviceListHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogHelper.i("DeviceManageFragment", "--------------------onActivityCreated-------------------");
        // Starts the spinning search icon; the message posted below is handled later on the same
        // looper and its layout switch cancels searchAnimator.
        searchShow();
        tbDeviceList.clear();

        for (TBDevice p : TBSmartHomeManager.getInstance().getAllDeviceList(true)) {
            tbDeviceList.add(p);
        }

        mDeviceNameListAdapter.notifyDataSetChanged();
        deviceListHandler.sendEmptyMessage(1);

        LogHelper.i("DeviceManagefragment,onActivityCreated", tbDeviceList.size() + "");
        // Same search call and value as showRefreshing; the outcome comes back through
        // searchDeviceResult, searchDeviceTimeout or searchDeviceError on this fragment.
        TBSmartHomeManager.getInstance().asynSearchDevice(3000, this);
        lv_devicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position equal to the list size is the refresh footer, so only real device rows
                // change the current device; e.g. with three devices, position 3 is skipped.
                if (position != tbDeviceList.size()) {
                    currentDevice = tbDeviceList.get(position);
                    parentActivity.setCurrentDevice(currentDevice);
                    tv_title.setText(tbDeviceList.get(position).getName());
                    // The list is open when a row can be tapped, so this call closes it and turns
                    // the arrow back.
                    showDeviceName();
                }
            }
        });
    }

    /**
     * Starts a search and a frame animation, and locks the title, list and footer until
     * showRefreshEnd. That runs on search timeout or error, and on any deviceListHandler layout
     * update.
     */
    private void showRefreshing() {
        TBSmartHomeManager.getInstance().asynSearchDevice(3000, this);
        img_refresh.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            tv_refresh.setText(getActivity().getResources().getString(R.string.refreshing));
        }
        // The first animation frame is posted after 60 ms and refreshRunnable keeps reposting
        // itself until showRefreshEnd removes it.
        refreshhandler.postDelayed(refreshRunnable, 60);
        rl_tv_title.setEnabled(false);
        lv_devicelist.setEnabled(false);
        rl_lv_refresh.setEnabled(false);
    }

    /**
     * Index into ConstantsData.loginingLoadingImg; it is not reset in showRefreshEnd, so the next
     * refresh resumes from the frame where the last one stopped.
     */
    private int refreshindex = 0;
    private Handler refreshhandler = new Handler();
    /**
     * Shows one frame every 60 ms and wraps after index 29: when 29 is shown the index becomes 30,
     * fails the bound and restarts at 0, so one full cycle takes 30 frames, 1800 ms.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            img_refresh.setBackgroundResource(ConstantsData.loginingLoadingImg[refreshindex]);
            refreshindex++;
            if (refreshindex > 29) {
                refreshindex = 0;
            }
            refreshhandler.postDelayed(refreshRunnable, 60);
        }
    };

    /**
     * Undoes showRefreshing: stops the frame loop, hides the frame image, restores the footer text
     * and re-enables the title, list and footer. Each step checks for null so it can run from a
     * search callback or a layout update at any point; removeCallbacks does nothing when no frame
     * is pending.
     */
    private void showRefreshEnd() {
        if (refreshhandler != null && refreshRunnable != null) {
            refreshhandler.removeCallbacks(refreshRunnable);
        }
        if (img_refresh != null) {
            img_refresh.setVisibility(View.GONE);
        }
        if (tv_refresh != null && getActivity() != null) {
            tv_refresh.setText(getActivity().getResources().getString(R.string.refreshdevice));
        }
        if (rl_tv_title != null) {
            rl_tv_title.setEnabled(true);
        }
        if (lv_devicelist != null) {
            lv_devicelist.setEnabled(true);
        }
        if (rl_lv_refresh != null) {
            rl_lv_refresh.setEnabled(true);
        }
    }

    /**
     * Hides the right button and shows the search spinner. An infinite repeat count makes the 500 ms
     * rotation loop until searchAnimator is cancelled.
     */
    private void searchShow() {
        // The right button stays hidden until deviceListHandler finds at least one device and
        // makes it visible.
        rl_right_btn.setVisibility(View.GONE);
        ll_devicemanage_searchdevice.setVisibility(View.VISIBLE);
        searchAnimator = ObjectAnimator.ofFloat(img_devicemanage_search, "rotation", 0, 359).setDuration(500);
        searchAnimator.setRepeatCount(ValueAnimator.INFINITE);
        searchAnimator.setInterpolator(new LinearInterpolator());
        searchAnimator.start();

    }

    /**
     * 根据设备是否处于维护状态切换显示的内容
     */
    public void firstShow(final boolean isMaintaining) {
        if (!isMaintaining) {
            // Each call starts a new thread, so the caller returns before the content is replaced;
            // the replace methods commit with commitAllowingStateLoss and route button and
            // background changes through the Handlers.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    replaceNoSelected();
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    replaceMaintaining();
                }
            }).start();
        }
    }


    /**
     * Runs once per view creation. firstShow here uses the initial isMaintaining, and on first
     * creation currentDevice is null, so replaceNoSelected returns without touching the content
     * area. The adapter is given the same list object that later fills mutate in place.
     */
    private void initData() {
        parentActivity = (MainActivity) getActivity();
        firstShow(isMaintaining);
        tbDeviceList = new ArrayList<>();
        mDeviceNameListAdapter = new DeviceNameListAdapter(getActivity(), tbDeviceList);
        lv_devicelist.setAdapter(mDeviceNameListAdapter);
        mDeviceNameListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_btn_buttocks:
                clickHandler.sendEmptyMessage(0);
                showButtockStatus();//显示臀洗选中状态
                showButtockContents(false);//显示臀洗选中时要显示的内容
                break;
            case R.id.rl_btn_womenswash:
                clickHandler.sendEmptyMessage(0);
                showWomenWashStatus();
                showWomenWashContents(false);
                break;
            case R.id.rl_btn_child:
                clickHandler.sendEmptyMessage(0);
                showChildStatus();
                showChildContents(false);
                break;
            case R.id.rl_btn_dry:
                clickHandler.sendEmptyMessage(0);
                showDryStatus();
                showDryContents(false);
                break;
            case R.id.rl_btn_maleauto:
                clickHandler.sendEmptyMessage(0);
                showMaleautoStatus();
                showMaleautoContents(false);
                break;
            case R.id.rl_btn_femaleauto:
                clickHandler.sendEmptyMessage(0);
                showFemaleautoStatus();
                showFemaleautoContents(false);
                break;
            case R.id.rl_btn_flush:
                clickHandler.sendEmptyMessage(0);
                // Flush has no status step: no flag is toggled and showFlushContents sends FLUSH
                // itself.
                showFlushContents(false);
                break;
            case R.id.ibtn_back:
            // The back button and the overlay share onLeftClick when the host implements
            // IOnMenuToggleListener; otherwise the click does nothing.
            case R.id.devicemanage_view:
                if (getActivity() instanceof IOnMenuToggleListener) {
                    ((IOnMenuToggleListener) getActivity()).onLeftClick();
                }
                break;
            case R.id.rl_right_btn:
                if (getActivity() instanceof IOnMenuToggleListener) {
                    ((IOnMenuToggleListener) getActivity()).onRightClick();
                }
                break;
            // Opens DeviceListActivity and plays popwin_topin as the enter animation with no exit
            // animation for this screen.
            case R.id.rl_tv_title:
                startActivity(new Intent(getActivity(), DeviceListActivity.class));
                getActivity().overridePendingTransition(R.anim.popwin_topin, 0);
                break;
            case R.id.tv_ites:
                if (getActivity() instanceof IOnMenuToggleListener) {
                    ((IOnMenuToggleListener) getActivity()).onRightClick();
                }
                break;
            // All four add-device views lead to the same MainActivity method; the cast means the
            // host must be a MainActivity.
            case R.id.rl_img_adddevice:
            case R.id.img_adddevice_btn:
            case R.id.img_adddevice_btn2:
            case R.id.img_adddevice_btn3:
                ((MainActivity) getActivity()).methodDeviceManage();
                break;
            case R.id.rl_back_btn:
                if (getActivity() instanceof IOnMenuToggleListener) {
                    ((IOnMenuToggleListener) getActivity()).onLeftClick();
                }
                break;
            case R.id.rl_lv_refresh:
                showRefreshing();
                break;
        }
    }

    /**
     * 显示设备列表
     */
    public void showDeviceName() {
        // The arrow turns 0 to 180 degrees when closing and 180 to 360 when opening, so each
        // toggle is a half turn; the background and list animate with it, and the flag is flipped
        // only after both branches.
        if (isOpenDeviceNameList) {//如果设备列表已经打开
            ObjectAnimator m_animator = ObjectAnimator.ofFloat(img_tv_title, "rotation", 0, 180).setDuration(300);
            m_animator.start();
            dismissBg();//隐藏背景
            dismissDeviceListView();//隐藏设备列表
        } else {//如果设备列表没打开
            ObjectAnimator m_animator = ObjectAnimator.ofFloat(img_tv_title, "rotation", 180, 360).setDuration(300);
            m_animator.start();
            showBg();//显示背景
            showDeviceListView();//显示设备列表
        }
        isOpenDeviceNameList = !isOpenDeviceNameList;
    }

    /**
     * 显示设备列表
     */
    private void showDeviceListView() {
        // The list is made visible before the animation starts so the slide-in is drawn.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.popwin_topin);
        ll_devicelist.setVisibility(View.VISIBLE);
        ll_devicelist.startAnimation(anim);
    }

    /**
     * 隐藏设备列表
     */
    private void dismissDeviceListView() {
        // Only animates when the list is visible, and sets GONE in onAnimationEnd so the list
        // stays on screen while it slides out; calling it on a hidden list does nothing.
        if (isDeviceListViewShow()) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.popwin_topout);
            ll_devicelist.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_devicelist.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 判断当前设备列表是否是显示
     *
     * @return [ 当前设备列表 是/否 显示 ]
     */
    private boolean isDeviceListViewShow() {
        return (ll_devicelist.getVisibility() == View.VISIBLE);
    }

    /**
     * 隐藏背景
     */
    private void dismissBg() {
        // Same pattern as dismissDeviceListView: fade out only if visible, then GONE once the
        // animation ends.
        if (isBgShow()) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out);
            view_devicelist_bg.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view_devicelist_bg.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 判断当前设备列表背景是否显示
     *
     * @return [ 设备列表背景 显示 / 不显示 ]
     */
    public boolean isBgShow() {
        return view_devicelist_bg.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示背景
     */
    private void showBg() {
        // Made visible before the fade-in starts so the alpha animation is drawn.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in);
        view_devicelist_bg.setVisibility(View.VISIBLE);
        view_devicelist_bg.startAnimation(anim);

    }

    /**
     * The content area changes to the flush panel only when no mode flag is set and the flush
     * fragment is not already added; otherwise the current content stays. The FLUSH command below
     * is sent in either case: e.g. with isDrySelected true the dry panel stays but FLUSH is still
     * sent if the device is online.
     */
    private void showFlushContents(boolean isSelf) {
        if (isFemaleautoSelected || isMaleautoSelected || isDrySelected || isChildSelected || isWomenWashSelected || isButtockSelected
                || mFragmentFlushSelected.isAdded()) {
        } else {
            if (mFragmentButtocksSelected != null)
                mFragmentButtocksSelected.reSetProgress();
            if (mFragmentWomenWashSelected != null)
                mFragmentWomenWashSelected.reSetProgress();
            if (mFragmentChildSelected != null)
                mFragmentChildSelected.reSetProgress();
            if (mFragmentDrySelected != null)
                mFragmentDrySelected.reSetProgress();
            if (mFragmentMaleautoSelected != null)
                mFragmentMaleautoSelected.reSetProgress();
            if (mFragmentFemaleautoSelected != null)
                mFragmentFemaleautoSelected.reSetProgress();
            // isSelf false means a user click, so the flush panel's own progress is reset as well
            // as the six mode panels'.
            if (!isSelf)
                mFragmentFlushSelected.reSetProgress();
            FragmentManager fmg = getChildFragmentManager();
            FragmentTransaction ft = fmg.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putBoolean("ISSELF", isSelf);
            // Arguments are set only while the fragment is not added, so an already shown fragment
            // keeps the ISSELF value it was first given.
            if (!mFragmentFlushSelected.isAdded()) {
                mFragmentFlushSelected.setArguments(bundle);
            }
            ft.replace(R.id.ll_view_showcontent, mFragmentFlushSelected);
            ft.commitAllowingStateLoss();
        }

        // These checks run after the content swap, so the flush panel can appear with no device or
        // an offline one; only the command is skipped, with a toast when attached.
        if (currentDevice == null) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!currentDevice.isOnLine()) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        TBSmartHomeManager.getInstance().asynStart(currentDevice, TBBJBControlMode.FLUSH, this);

    }

    /**
     * When the flag is set, the other six panels' progress is reset, the female auto panel's own
     * progress only on a user click (isSelf false), and the panel is shown with ISSELF; when the
     * flag is cleared, its progress is reset and the empty panel replaces it.
     */
    private void showFemaleautoContents(boolean isSelf) {
        if (isFemaleautoSelected) {
            if (mFragmentButtocksSelected != null)
                mFragmentButtocksSelected.reSetProgress();
            if (mFragmentWomenWashSelected != null)
                mFragmentWomenWashSelected.reSetProgress();
            if (mFragmentChildSelected != null)
                mFragmentChildSelected.reSetProgress();
            if (mFragmentDrySelected != null)
                mFragmentDrySelected.reSetProgress();
            if (mFragmentMaleautoSelected != null)
                mFragmentMaleautoSelected.reSetProgress();
            if (mFragmentFlushSelected != null)
                mFragmentFlushSelected.reSetProgress();
            if (!isSelf)
                mFragmentFemaleautoSelected.reSetProgress();
            FragmentManager fmg = getChildFragmentManager();
            FragmentTransaction ft = fmg.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putBoolean("ISSELF", isSelf);
            if (!mFragmentFemaleautoSelected.isAdded()) {
                mFragmentFemaleautoSelected.setArguments(bundle);
            }
            ft.replace(R.id.ll_view_showcontent, mFragmentFemaleautoSelected);
            ft.commitAllowingStateLoss();
        } else {
            mFragmentFemaleautoSelected.reSetProgress();
            FragmentManager fmg = getChildFragmentManager();
            FragmentTransaction ft = fmg.beginTransaction();
            ft.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Same flow as showFemaleautoContents, for the male auto panel and isMaleautoSelected.
     */
    private void showMaleautoContents(boolean isSelf) {

        if (isMaleautoSelected) {
            if (mFragmentButtocksSelected != null)
                mFragmentButtocksSelected.reSetProgress();
            if (mFragmentWomenWashSelected != null)
                mFragmentWomenWashSelected.reSetProgress();
            if (mFragmentChildSelected != null)
                mFragmentChildSelected.reSetProgress();
            if (mFragmentDrySelected != null)
                mFragmentDrySelected.reSetProgress();
            if (mFragmentFemaleautoSelected != null)
                mFragmentFemaleautoSelected.reSetProgress();
            if (mFragmentFlushSelected != null)
                mFragmentFlushSelected.reSetProgress();
            if (!isSelf)
                mFragmentMaleautoSelected.reSetProgress();
            FragmentManager fmg = getChildFragmentManager();
            FragmentTransaction ft = fmg.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putBoolean("ISSELF", isSelf);
            if (!mFragmentMaleautoSelected.isAdded()) {
                mFragmentMaleautoSelected.setArguments(bundle);
            }
            ft.replace(R.id.ll_view_showcontent, mFragmentMaleautoSelected);
            ft.commitAllowingStateLoss();
        } else {
            mFragmentMaleautoSelected.reSetProgress();
            FragmentManager fmg = getChildFragmentManager();
            FragmentTransaction ft = fmg.beginTransaction();
            ft.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * The other six panels are reset before the flag is checked, so turning dry off also resets
     * them; the rest follows the same flow as the other contents methods.
     */
    private void showDryContents(boolean isSelf) {

        if (mFragmentButtocksSelected != null)
            mFragmentButtocksSelected.reSetProgress();
        if (mFragmentWomenWashSelected != null)
            mFragmentWomenWashSelected.reSetProgress();
        if (mFragmentChildSelected != null)
            mFragmentChildSelected.reSetProgress();
        if (mFragmentMaleautoSelected != null)
            mFragmentMaleautoSelected.reSetProgress();
        if (mFragmentFemaleautoSelected != null)
            mFragmentFemaleautoSelected.reSetProgress();
        if (mFragmentFlushSelected != null)
            mFragmentFlushSelected.reSetProgress();
        if (isDrySelected) {
            if (!isSelf)
                mFragmentDrySelected.reSetProgress();
            FragmentManager fmg = getChildFragmentManager();
            FragmentTransaction ft = fmg.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putBoolean("ISSELF", isSelf);
            if (!mFragmentDrySelected.isAdded()) {
                mFragmentDrySelected.setArguments(bundle);
            }
            ft.replace(R.id.ll_view_showcontent, mFragmentDrySelected);
            ft.commitAllowingStateLoss();
        } else {
            mFragmentDrySelected.reSetProgress();
            FragmentManager fmg = getChildFragmentManager();
            FragmentTransaction ft = fmg.beginTransaction();
            ft.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Same flow as showFemaleautoContents, for the child panel and isChildSelected.
     */
    private void showChildContents(boolean isSelf) {

        if (isChildSelected) {
            if (mFragmentButtocksSelected != null)
                mFragmentButtocksSelected.reSetProgress();
            if (mFragmentWomenWashSelected != null)
                mFragmentWomenWashSelected.reSetProgress();
            if (mFragmentDrySelected != null)
                mFragmentDrySelected.reSetProgress();
            if (mFragmentMaleautoSelected != null)
                mFragmentMaleautoSelected.reSetProgress();
            if (mFragmentFemaleautoSelected != null)
                mFragmentFemaleautoSelected.reSetProgress();
            if (mFragmentFlushSelected != null)
                mFragmentFlushSelected.reSetProgress();
            if (!isSelf)
                mFragmentChildSelected.reSetProgress();
            FragmentManager fmg = getChildFragmentManager();
            FragmentTransaction ft = fmg.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putBoolean("ISSELF", isSelf);
            if (!mFragmentChildSelected.isAdded()) {
                mFragmentChildSelected.setArguments(bundle);
            }
            ft.replace(R.id.ll_view_showcontent, mFragmentChildSelected);
            ft.commitAllowingStateLoss();
        } else {
            mFragmentChildSelected.reSetProgress();
            FragmentManager fmg = getChildFragmentManager();
            FragmentTransaction ft = fmg.beginTransaction();
            ft.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Same flow as showFemaleautoContents, for the women wash panel and isWomenWashSelected.
     */
    private void showWomenWashContents(boolean isSelf) {

        if (isWomenWashSelected) {
            if (mFragmentButtocksSelected != null)
                mFragmentButtocksSelected.reSetProgress();
            if (mFragmentChildSelected != null)
                mFragmentChildSelected.reSetProgress();
            if (mFragmentDrySelected != null)
                mFragmentDrySelected.reSetProgress();
            if (mFragmentMaleautoSelected != null)
                mFragmentMaleautoSelected.reSetProgress();
            if (mFragmentFemaleautoSelected != null)
                mFragmentFemaleautoSelected.reSetProgress();
            if (mFragmentFlushSelected != null)
                mFragmentFlushSelected.reSetProgress();
            if (!isSelf)
                mFragmentWomenWashSelected.reSetProgress();
            FragmentManager fmg = getChildFragmentManager();
            FragmentTransaction ft = fmg.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putBoolean("ISSELF", isSelf);
            if (!mFragmentWomenWashSelected.isAdded()) {
                mFragmentWomenWashSelected.setArguments(bundle);
            }
            ft.replace(R.id.ll_view_showcontent, mFragmentWomenWashSelected);
            ft.commitAllowingStateLoss();
        } else {
            mFragmentWomenWashSelected.reSetProgress();
            FragmentManager fmg = getChildFragmentManager();
            FragmentTransaction ft = fmg.beginTransaction();
            ft.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Same flow as showFemaleautoContents, for the buttock panel and isButtockSelected;
     * replaceNoSelected calls it with true when it restores a saved buttock selection.
     */
    private void showButtockContents(boolean isSelf) {

        if (isButtockSelected) {
            if (mFragmentWomenWashSelected != null)
                mFragmentWomenWashSelected.reSetProgress();
            if (mFragmentChildSelected != null)
                mFragmentChildSelected.reSetProgress();
            if (mFragmentDrySelected != null)
                mFragmentDrySelected.reSetProgress();
            if (mFragmentMaleautoSelected != null)
                mFragmentMaleautoSelected.reSetProgress();
            if (mFragmentFemaleautoSelected != null)
                mFragmentFemaleautoSelected.reSetProgress();
            if (mFragmentFlushSelected != null)
                mFragmentFlushSelected.reSetProgress();
            if (!isSelf)
                mFragmentButtocksSelected.reSetProgress();
            FragmentManager fmg = getChildFragmentManager();
            FragmentTransaction ft = fmg.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putBoolean("ISSELF", isSelf);
            if (!mFragmentButtocksSelected.isAdded()) {
                mFragmentButtocksSelected.setArguments(bundle);
            }
            ft.replace(R.id.ll_view_showcontent, mFragmentButtocksSelected);
            ft.commitAllowingStateLoss();
        } else {
            mFragmentButtocksSelected.reSetProgress();
            FragmentManager fmg = getChildFragmentManager();
            FragmentTransaction ft = fmg.beginTransaction();
            ft.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Clears and repaints the other five flags, then toggles this one. The flag flips even with no
     * device or an offline one, where only a toast is shown, so the selection can change without a
     * command. Switching off sends asynStop, switching on sends asynStart with WOMEN_AUTO. E.g.
     * male auto on, tap female auto: male goes to normal (message 9), female becomes true,
     * WOMEN_AUTO is sent, and message 10 marks it.
     */
    private void showFemaleautoStatus() {
        isButtockSelected = false;
        isChildSelected = false;
        isDrySelected = false;
        isWomenWashSelected = false;
        isMaleautoSelected = false;
        showButtockSelected(isButtockSelected);
        showWomenWashSelected(isWomenWashSelected);
        showChildSelected(isChildSelected);
        showDrySelected(isDrySelected);
        showMaleautoSelected(isMaleautoSelected);
        if (isFemaleautoSelected) {
            isFemaleautoSelected = false;
            if (currentDevice == null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            } else if (!currentDevice.isOnLine()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                }
            } else if (currentDevice != null && currentDevice.isOnLine()) {
                TBSmartHomeManager.getInstance().asynStop(currentDevice, this);
            }
        } else {
            isFemaleautoSelected = true;
            if (currentDevice == null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            } else if (!currentDevice.isOnLine()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                }
            } else if (currentDevice != null && currentDevice.isOnLine()) {
                TBSmartHomeManager.getInstance().asynStart(currentDevice, TBBJBControlMode.WOMEN_AUTO, this);
            }
        }
        showFemaleautoSelected(isFemaleautoSelected);
    }

    /**
     * Same toggle as showFemaleautoStatus; switching on sends MAN_AUTO, switching off sends
     * asynStop with no mode.
     */
    private void showMaleautoStatus() {
        isButtockSelected = false;
        isChildSelected = false;
        isWomenWashSelected = false;
        isDrySelected = false;
        isFemaleautoSelected = false;
        showButtockSelected(isButtockSelected);
        showWomenWashSelected(isWomenWashSelected);
        showChildSelected(isChildSelected);
        showDrySelected(isDrySelected);
        showFemaleautoSelected(isFemaleautoSelected);
        if (isMaleautoSelected) {
            isMaleautoSelected = false;
            if (currentDevice == null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            } else if (!currentDevice.isOnLine()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                }
            } else if (currentDevice != null && currentDevice.isOnLine()) {
                TBSmartHomeManager.getInstance().asynStop(currentDevice, this);
            }
        } else {
            isMaleautoSelected = true;
            if (currentDevice == null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            } else if (!currentDevice.isOnLine()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                }
            } else if (currentDevice != null && currentDevice.isOnLine()) {
                TBSmartHomeManager.getInstance().asynStart(currentDevice, TBBJBControlMode.MAN_AUTO, this);
            }
        }
        showMaleautoSelected(isMaleautoSelected);
    }

    /**
     * Same toggle as showFemaleautoStatus; switching on sends DRY.
     */
    private void showDryStatus() {
        isButtockSelected = false;
        isChildSelected = false;
        isWomenWashSelected = false;
        isMaleautoSelected = false;
        isFemaleautoSelected = false;
        showButtockSelected(isButtockSelected);
        showWomenWashSelected(isWomenWashSelected);
        showChildSelected(isChildSelected);
        showMaleautoSelected(isMaleautoSelected);
        showFemaleautoSelected(isFemaleautoSelected);
        if (isDrySelected) {
            isDrySelected = false;
            if (currentDevice == null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            } else if (!currentDevice.isOnLine()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                }
            } else if (currentDevice != null && currentDevice.isOnLine()) {
                TBSmartHomeManager.getInstance().asynStop(currentDevice, this);
            }
        } else {
            isDrySelected = true;
            if (currentDevice == null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            } else if (!currentDevice.isOnLine()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                }
            } else if (currentDevice != null && currentDevice.isOnLine()) {
                TBSmartHomeManager.getInstance().asynStart(currentDevice, TBBJBControlMode.DRY, this);
            }
        }
        showDrySelected(isDrySelected);
    }

    /**
     * Same toggle as showFemaleautoStatus; switching on sends CHILDREN_WASH.
     */
    private void showChildStatus() {
        isButtockSelected = false;
        isWomenWashSelected = false;
        isDrySelected = false;
        isMaleautoSelected = false;
        isFemaleautoSelected = false;
        showButtockSelected(isButtockSelected);
        showWomenWashSelected(isWomenWashSelected);
        showDrySelected(isDrySelected);
        showMaleautoSelected(isMaleautoSelected);
        showFemaleautoSelected(isFemaleautoSelected);
        if (isChildSelected) {
            isChildSelected = false;
            if (currentDevice == null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            } else if (!currentDevice.isOnLine()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                }
            } else if (currentDevice != null && currentDevice.isOnLine()) {
                TBSmartHomeManager.getInstance().asynStop(currentDevice, this);
            }
        } else {
            isChildSelected = true;
            if (currentDevice == null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            } else if (!currentDevice.isOnLine()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                }
            } else if (currentDevice != null && currentDevice.isOnLine()) {
                TBSmartHomeManager.getInstance().asynStart(currentDevice, TBBJBControlMode.CHILDREN_WASH, this);
            }
        }
        showChildSelected(isChildSelected);
    }

    /**
     * Same toggle as showFemaleautoStatus; switching on sends WOMEN_WASH.
     */
    private void showWomenWashStatus() {
        isButtockSelected = false;
        isChildSelected = false;
        isDrySelected = false;
        isMaleautoSelected = false;
        isFemaleautoSelected = false;
        showButtockSelected(isButtockSelected);
        showChildSelected(isChildSelected);
        showDrySelected(isDrySelected);
        showMaleautoSelected(isMaleautoSelected);
        showFemaleautoSelected(isFemaleautoSelected);
        if (isWomenWashSelected) {
            isWomenWashSelected = false;
            if (currentDevice == null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            } else if (!currentDevice.isOnLine()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                }
            } else if (currentDevice != null && currentDevice.isOnLine()) {
                TBSmartHomeManager.getInstance().asynStop(currentDevice, this);
            }
        } else {
            isWomenWashSelected = true;
            if (currentDevice == null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            } else if (!currentDevice.isOnLine()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                }
            } else if (currentDevice != null && currentDevice.isOnLine()) {
                TBSmartHomeManager.getInstance().asynStart(currentDevice, TBBJBControlMode.WOMEN_WASH, this);
            }
        }
        showWomenWashSelected(isWomenWashSelected);
    }

    /**
     * Same toggle as showFemaleautoStatus; switching on sends HIP_WASH.
     */
    private void showButtockStatus() {
        isWomenWashSelected = false;
        isChildSelected = false;
        isDrySelected = false;
        isMaleautoSelected = false;
        isFemaleautoSelected = false;
        showWomenWashSelected(isWomenWashSelected);
        showChildSelected(isChildSelected);
        showDrySelected(isDrySelected);
        showMaleautoSelected(isMaleautoSelected);
        showFemaleautoSelected(isFemaleautoSelected);
        if (isButtockSelected) {
            isButtockSelected = false;
            if (currentDevice == null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            } else if (!currentDevice.isOnLine()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                }
            } else if (currentDevice != null && currentDevice.isOnLine()) {
                TBSmartHomeManager.getInstance().asynStop(currentDevice, this);
            }
        } else {
            isButtockSelected = true;
            if (currentDevice == null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
                }
            } else if (!currentDevice.isOnLine()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
                }
            } else if (currentDevice != null && currentDevice.isOnLine()) {
                TBSmartHomeManager.getInstance().asynStart(currentDevice, TBBJBControlMode.HIP_WASH, this);
            }
        }
        showButtockSelected(isButtockSelected);
    }

    /**
     * 点击后短暂禁用功能按钮，100ms 后重新启用
     */
    private Handler clickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    rl_btn_buttocks.setEnabled(false);
                    rl_btn_womenswash.setEnabled(false);
                    rl_btn_child.setEnabled(false);
                    rl_btn_dry.setEnabled(false);
                    rl_btn_maleauto.setEnabled(false);
                    rl_btn_femaleauto.setEnabled(false);
                    rl_btn_flush.setEnabled(false);
                    // Case 1 turns all seven buttons back on whatever their state was in between,
                    // including a disable posted by buttonStateHandler during those 100 ms.
                    clickHandler.sendEmptyMessageDelayed(1, 100);
                    break;
                case 1:
                    rl_btn_buttocks.setEnabled(true);
                    rl_btn_womenswash.setEnabled(true);
                    rl_btn_child.setEnabled(true);
                    rl_btn_dry.setEnabled(true);
                    rl_btn_maleauto.setEnabled(true);
                    rl_btn_femaleauto.setEnabled(true);
                    rl_btn_flush.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    public void searchDeviceResult(TBDevice device) {
        tbDeviceList.clear();
        for (TBDevice p : TBSmartHomeManager.getInstance().getAllDeviceList(true)) {
            tbDeviceList.add(p);
        }
        LogHelper.i("DeviceManagefragment,searchDeviceResult", tbDeviceList.size() + "");
        mDeviceNameListAdapter.notifyDataSetChanged();
        deviceListHandler.sendEmptyMessage(1);
    }

    //扫描设备超时
    @Override
    public void searchDeviceTimeout() {
        // Only ends the refresh animation; the device list and layout keep their last state.
        showRefreshEnd();
    }

    //扫描设备出错
    @Override
    public void searchDeviceError(int errorCode) {
        // Same as a timeout: the refresh UI is restored and the error code is not used.
        showRefreshEnd();
    }

    /**
     * Handles only message 1, posted after each list fill. An empty list shows the no-device
     * layout with the rotating add icons, resets the title and blocks other screens; a non-empty
     * list shows the device layout, picks the current device and refreshes the content through
     * firstShow. Both branches stop the search spinner and end any refresh.
     */
    private Handler deviceListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (tbDeviceList.size() == 0) //判断如果扫描不到设备就显示的图层
                    {
                        ll_devicemanage_searchdevice.setVisibility(View.GONE);
                        if (searchAnimator != null) {
                            searchAnimator.cancel();
                        }
                        rl_right_btn.setVisibility(View.GONE);
                        ll_devicemanage_nodeviceview.setVisibility(View.VISIBLE);
                        ll_devicemanage_deviceview.setVisibility(View.GONE);
                        showDeviceAdd();
                        showRefreshEnd();
                        // The title text and the host call only run while attached, because the
                        // string comes from the activity's resources.
                        if (getActivity() != null) {
                            tv_title.setText(getActivity().getResources().getString(R.string.devicemanage));
                            parentActivity.setAllowedActivityOpen(false);
                        }
                    } else {
                        ll_devicemanage_searchdevice.setVisibility(View.GONE);
                        if (searchAnimator != null) {
                            searchAnimator.cancel();
                        }
                        ll_devicemanage_nodeviceview.setVisibility(View.GONE);
                        rl_right_btn.setVisibility(View.VISIBLE);
                        ll_devicemanage_deviceview.setVisibility(View.VISIBLE);
                        showRefreshEnd();

                        // An empty stored value means no MAC was kept. On a match that device
                        // becomes current; without a match the loop leaves currentDevice
                        // unchanged, so an earlier choice survives. E.g. list [A, B] with B's MAC
                        // stored gives B; with no match and no earlier choice, A is taken.
                        String mac = SharedPreferenceUtil.queryValue(XApp.getIns().userSharedPreferences, "USEDMAC");
                        if (!mac.equals("")) {
                            for (TBDevice device : tbDeviceList) {
                                if (mac.equals(device.getMac())) {
                                    currentDevice = device;
                                    break;
                                }
                            }
                        }
                        if (currentDevice == null) {
                            currentDevice = tbDeviceList.get(0);
                        }
                        parentActivity.setCurrentDevice(currentDevice);
                        tv_title.setText(currentDevice.getName());

                        parentActivity.setAllowedActivityOpen(true);

                        // Maintenance is checked again on every update, so the content panel and
                        // button state follow the device just chosen.
                        if (TBSmartHomeManager.getInstance().GetUnkeepingState(currentDevice)) {
                            isMaintaining = true;
                        } else {
                            isMaintaining = false;
                        }
                        LogHelper.i("DeviceManageFragment", "isMaintaining:" + isMaintaining);
                        firstShow(isMaintaining);
                    }
                    break;
            }
        }
    };

    /**
     * 未发现设备时显示添加设备按钮的旋转动画
     */
    private void showDeviceAdd() {
        // Both add-device icons rotate forever at one turn per 6000 ms, in opposite directions.
        // outerRingAnimator and innerRingAnimator are replaced on each call after the earlier pair
        // is cancelled, so onStop's cancel stops them all.
        if (outerRingAnimator != null) {
            outerRingAnimator.cancel();
        }
        if (innerRingAnimator != null) {
            innerRingAnimator.cancel();
        }
        // Only img_adddevice_btn and img_adddevice_btn2 spin; img_adddevice_btn3 stays still.
        outerRingAnimator = ObjectAnimator.ofFloat(img_adddevice_btn, "rotation", 0, 359).setDuration(6000);
        outerRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        outerRingAnimator.setInterpolator(new LinearInterpolator());
        outerRingAnimator.start();
        innerRingAnimator = ObjectAnimator.ofFloat(img_adddevice_btn2, "rotation", 0, -359).setDuration(6000);
        innerRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerRingAnimator.setInterpolator(new LinearInterpolator());
        innerRingAnimator.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.i("DeviceManageFragment", "------------------------------onPause----------------------");
    }

    /**
     * Cancels the infinite rotations while stopped. searchAnimator is not restarted on return,
     * while outerRingAnimator/innerRingAnimator restart whenever deviceListHandler finds an empty
     * list again.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogHelper.i("DeviceManageFragment", "------------------------------onStop----------------------");
        if (searchAnimator != null) {
            searchAnimator.cancel();
        }
        if (outerRingAnimator != null) {
            outerRingAnimator.cancel();
        }
        if (innerRingAnimator != null) {
            innerRingAnimator.cancel();
        }
    }

    /**
     * Shows the maintaining panel and disables the buttons; the button change goes through
     * buttonStateHandler, so it applies once that message is handled.
     */
    public void replaceMaintaining() {
        FragmentManager fmg = getChildFragmentManager();
        FragmentTransaction ft = fmg.beginTransaction();
        ft.replace(R.id.ll_view_showcontent, mFragmentMaintaining);
        ft.commitAllowingStateLoss();
        enableButtons(false);
    }

    /**
     * With no device it does nothing. An offline device or one in cloud-link mode gets disabled
     * buttons and the empty panel. Otherwise the buttons are enabled and the saved selection is
     * redrawn: each if-block clears the later flags, so the first set flag in the order buttock,
     * women wash, child, dry, male auto, female auto wins. E.g. buttock and dry both restored
     * true: the buttock block clears dry, the dry block is skipped, and the buttock panel is
     * shown.
     */
    public void replaceNoSelected() {
        if (currentDevice == null) {
            return;
        }
        if (!currentDevice.isOnLine()) {//判断设备是否在线
            enableButtons(false);
            FragmentManager fmg = getChildFragmentManager();
            FragmentTransaction ft = fmg.beginTransaction();
            ft.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
            ft.commitAllowingStateLoss();
        } else if (currentDevice.isCloudLinkMode()) {
            enableButtons(false);
            FragmentManager fmg = getChildFragmentManager();
            FragmentTransaction ft = fmg.beginTransaction();
            ft.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
            ft.commitAllowingStateLoss();
        } else {
            enableButtons(true);
            if (isButtockSelected)//如果臀洗是选中状态
            {
                isWomenWashSelected = false;
                isChildSelected = false;
                isDrySelected = false;
                isMaleautoSelected = false;
                isFemaleautoSelected = false;
                showWomenWashSelected(isWomenWashSelected);
                showChildSelected(isChildSelected);
                showDrySelected(isDrySelected);
                showMaleautoSelected(isMaleautoSelected);
                showFemaleautoSelected(isFemaleautoSelected);
                showButtockSelected(isButtockSelected);
                // isSelf true keeps the buttock panel's own progress, since the selection is being
                // restored, not clicked.
                showButtockContents(true);
            }
            if (isWomenWashSelected)//如果女洗是选中状态
            {
                isButtockSelected = false;
                isChildSelected = false;
                isDrySelected = false;
                isMaleautoSelected = false;
                isFemaleautoSelected = false;
                showButtockSelected(isButtockSelected);
                showChildSelected(isChildSelected);
                showDrySelected(isDrySelected);
                showMaleautoSelected(isMaleautoSelected);
                showFemaleautoSelected(isFemaleautoSelected);
                showWomenWashSelected(isWomenWashSelected);
                showWomenWashContents(true);
            }
            if (isChildSelected)//如果儿童洗是选中状态
            {
                isButtockSelected = false;
                isWomenWashSelected = false;
                isDrySelected = false;
                isMaleautoSelected = false;
                isFemaleautoSelected = false;
                showButtockSelected(isButtockSelected);
                showWomenWashSelected(isWomenWashSelected);
                showDrySelected(isDrySelected);
                showMaleautoSelected(isMaleautoSelected);
                showFemaleautoSelected(isFemaleautoSelected);
                showChildSelected(isChildSelected);
                showChildContents(true);
            }
            if (isDrySelected)//如果暖风烘干是选中状态
            {
                isButtockSelected = false;
                isChildSelected = false;
                isWomenWashSelected = false;
                isMaleautoSelected = false;
                isFemaleautoSelected = false;
                showButtockSelected(isButtockSelected);
                showWomenWashSelected(isWomenWashSelected);
                showChildSelected(isChildSelected);
                showMaleautoSelected(isMaleautoSelected);
                showFemaleautoSelected(isFemaleautoSelected);
                showDrySelected(isDrySelected);
                showDryContents(true);
            }

            if (isMaleautoSelected)//如果男性自洁是选中状态
            {
                isButtockSelected = false;
                isChildSelected = false;
                isWomenWashSelected = false;
                isDrySelected = false;
                isFemaleautoSelected = false;
                showButtockSelected(isButtockSelected);
                showWomenWashSelected(isWomenWashSelected);
                showChildSelected(isChildSelected);
                showDrySelected(isDrySelected);
                showFemaleautoSelected(isFemaleautoSelected);
                showMaleautoSelected(isMaleautoSelected);
                showMaleautoContents(true);
            }
            if (isFemaleautoSelected)//如果女性自洁是选中状态
            {
                isButtockSelected = false;
                isChildSelected = false;
                isDrySelected = false;
                isWomenWashSelected = false;
                isMaleautoSelected = false;
                showButtockSelected(isButtockSelected);
                showWomenWashSelected(isWomenWashSelected);
                showChildSelected(isChildSelected);
                showDrySelected(isDrySelected);
                showMaleautoSelected(isMaleautoSelected);
                showFemaleautoSelected(isFemaleautoSelected);
                showFemaleautoContents(true);
            }
            // Reached with no flag set, e.g. after firstopen cleared them all, so the empty panel
            // is shown.
            if (isFemaleautoSelected || isMaleautoSelected || isDrySelected || isChildSelected || isWomenWashSelected || isButtockSelected) {

            } else {
                FragmentManager fmg = getChildFragmentManager();
                FragmentTransaction ft = fmg.beginTransaction();
                ft.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Routes through buttonStateHandler: true posts 0 (enable and normal icons), false posts 1
     * (disable and greyed icons).
     */
    private void enableButtons(boolean enable) {
        if (enable) {
            buttonStateHandler.sendEmptyMessage(0);
        } else {
            buttonStateHandler.sendEmptyMessage(1);
        }
    }

    /**
     * firstopen true clears all six flags and saves them; false loads them from the keys onDetach
     * writes. firstShow then redraws the content on a worker thread, which may post its own
     * enableButtons message, so the final enabled state is whichever buttonStateHandler message is
     * handled last.
     */
    public void enable(boolean enable, boolean firstopen) {
        // Uses the host activity's current device rather than currentDevice, so the host must
        // already have a device set for this check.
        if (TBSmartHomeManager.getInstance().GetUnkeepingState(parentActivity.getCurrentDevice())) {
            isMaintaining = true;
        } else {
            isMaintaining = false;
        }
        if (firstopen) {
            isButtockSelected = false;
            isWomenWashSelected = false;
            isChildSelected = false;
            isDrySelected = false;
            isMaleautoSelected = false;
            isFemaleautoSelected = false;
            SharedPreferenceUtil.keepBooleanShared(XApp.getIns().userSharedPreferences, "isButtockSelected", isButtockSelected);
            SharedPreferenceUtil.keepBooleanShared(XApp.getIns().userSharedPreferences, "isWomenWashSelected", isWomenWashSelected);
            SharedPreferenceUtil.keepBooleanShared(XApp.getIns().userSharedPreferences, "isChildSelected", isChildSelected);
            SharedPreferenceUtil.keepBooleanShared(XApp.getIns().userSharedPreferences, "isDrySelected", isDrySelected);
            SharedPreferenceUtil.keepBooleanShared(XApp.getIns().userSharedPreferences, "isMaleautoSelected", isMaleautoSelected);
            SharedPreferenceUtil.keepBooleanShared(XApp.getIns().userSharedPreferences, "isFemaleautoSelected", isFemaleautoSelected);
        } else {
            isButtockSelected = SharedPreferenceUtil.queryBooleanValue(XApp.getIns().userSharedPreferences, "isButtockSelected");
            isWomenWashSelected = SharedPreferenceUtil.queryBooleanValue(XApp.getIns().userSharedPreferences, "isWomenWashSelected");
            isChildSelected = SharedPreferenceUtil.queryBooleanValue(XApp.getIns().userSharedPreferences, "isChildSelected");
            isDrySelected = SharedPreferenceUtil.queryBooleanValue(XApp.getIns().userSharedPreferences, "isDrySelected");
            isMaleautoSelected = SharedPreferenceUtil.queryBooleanValue(XApp.getIns().userSharedPreferences, "isMaleautoSelected");
            isFemaleautoSelected = SharedPreferenceUtil.queryBooleanValue(XApp.getIns().userSharedPreferences, "isFemaleautoSelected");
        }
        firstShow(isMaintaining);

        if (enable) {
            buttonStateHandler.sendEmptyMessage(0);
        } else {
            buttonStateHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 0：启用功能按钮并恢复正常样式；1：禁用功能按钮并显示置灰样式
     */
    private Handler buttonStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Both cases first repaint the six selection backgrounds from the flags, so
                    // the chosen mode stays marked even while the buttons are disabled; flush has
                    // no selection background.
                    showButtockSelected(isButtockSelected);
                    showWomenWashSelected(isWomenWashSelected);
                    showChildSelected(isChildSelected);
                    showDrySelected(isDrySelected);
                    showMaleautoSelected(isMaleautoSelected);
                    showFemaleautoSelected(isFemaleautoSelected);
                    rl_btn_buttocks.setEnabled(true);
                    rl_btn_womenswash.setEnabled(true);
                    rl_btn_child.setEnabled(true);
                    rl_btn_dry.setEnabled(true);
                    rl_btn_maleauto.setEnabled(true);
                    rl_btn_femaleauto.setEnabled(true);
                    rl_btn_flush.setEnabled(true);
                    img_buttocks.setBackgroundResource(R.drawable.device_buttock_normal);
                    img_womenswash.setBackgroundResource(R.drawable.device_women_normal);
                    img_child.setBackgroundResource(R.drawable.device_chlid_normal);
                    img_dry.setBackgroundResource(R.drawable.device_dry_normal);
                    img_maleauto.setBackgroundResource(R.drawable.device_men_normal);
                    img_femaleauto.setBackgroundResource(R.drawable.device_female_normal);
                    img_flush.setBackgroundResource(R.drawable.device_flush_normal);
                    // Text colours need the activity's resources, so they are skipped while
                    // detached; the icons and enabled states above still change.
                    if (getActivity() != null) {
                        tv_buttocks.setTextColor(getActivity().getResources().getColor(R.color.white));
                        tv_womenswash.setTextColor(getActivity().getResources().getColor(R.color.white));
                        tv_child.setTextColor(getActivity().getResources().getColor(R.color.white));
                        tv_dry.setTextColor(getActivity().getResources().getColor(R.color.white));
                        tv_maleauto.setTextColor(getActivity().getResources().getColor(R.color.white));
                        tv_femaleauto.setTextColor(getActivity().getResources().getColor(R.color.white));
                        tv_flush.setTextColor(getActivity().getResources().getColor(R.color.white));
                    }
                    break;
                case 1:
                    showButtockSelected(isButtockSelected);
                    showWomenWashSelected(isWomenWashSelected);
                    showChildSelected(isChildSelected);
                    showDrySelected(isDrySelected);
                    showMaleautoSelected(isMaleautoSelected);
                    showFemaleautoSelected(isFemaleautoSelected);
                    rl_btn_buttocks.setEnabled(false);
                    rl_btn_womenswash.setEnabled(false);
                    rl_btn_child.setEnabled(false);
                    rl_btn_dry.setEnabled(false);
                    rl_btn_maleauto.setEnabled(false);
                    rl_btn_femaleauto.setEnabled(false);
                    rl_btn_flush.setEnabled(false);
                    img_buttocks.setBackgroundResource(R.drawable.device_buttock_disable);
                    img_womenswash.setBackgroundResource(R.drawable.device_women_disable);
                    img_child.setBackgroundResource(R.drawable.device_child_disable);
                    img_dry.setBackgroundResource(R.drawable.device_dry_disable);
                    img_maleauto.setBackgroundResource(R.drawable.device_man_disable);
                    img_femaleauto.setBackgroundResource(R.drawable.device_femal_disable);
                    img_flush.setBackgroundResource(R.drawable.device_flush_disable);
                    if (getActivity() != null) {
                        tv_buttocks.setTextColor(getActivity().getResources().getColor(R.color.half_ffffff));
                        tv_womenswash.setTextColor(getActivity().getResources().getColor(R.color.half_ffffff));
                        tv_child.setTextColor(getActivity().getResources().getColor(R.color.half_ffffff));
                        tv_dry.setTextColor(getActivity().getResources().getColor(R.color.half_ffffff));
                        tv_maleauto.setTextColor(getActivity().getResources().getColor(R.color.half_ffffff));
                        tv_femaleauto.setTextColor(getActivity().getResources().getColor(R.color.half_ffffff));
                        tv_flush.setTextColor(getActivity().getResources().getColor(R.color.half_ffffff));
                    }
                    break;
            }
        }
    };

    @Override
    public void controllinfo(TBCallbackMsg msg) {
    }
}

/*
 * Hosts the app's main screen: a sliding side menu whose entries swap fragments into the
 * id_content area, plus user info, background switching and device firmware checks and upgrades.
 * Side-menu clicks in onClick reset every entry's highlight, mark the chosen one and replace the
 * content fragment. Results of TBSmartHomeManager async calls come back to controllinfo, which
 * mostly forwards them to the handler by message code; the handler then updates the firmware text
 * and the update badge img_updateinfo. An upgrade shows a dialog whose progress ring is advanced
 * by a background thread through hardversionupdatehandler. isStart and the dialog fields are
 * shared by that thread, the dialog and onDestroy.
 */
package com.velrivik.smartbjb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.AppManager;
import com.velrivik.smartbjb.base.BaseActivity;
import com.velrivik.smartbjb.base.ChangeNickNameEvent;
import com.velrivik.smartbjb.base.ChangeSlideStatusEvent;
import com.velrivik.smartbjb.base.ChangeStatusEvent;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.base.XApp;
import com.velrivik.smartbjb.common.ConstantsData;
import com.velrivik.smartbjb.interfaces.IOnMenuToggleListener;
import com.velrivik.smartbjb.interfaces.IOnStartActivityListener;
import com.velrivik.smartbjb.utils.ConstantsUtils;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smartbjb.utils.SharedPreferenceUtil;
import com.velrivik.smartbjb.view.SlidingMenu;
import com.velrivik.smartbjb.view.UpdateCircleProgress;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.TBVersionState;
import com.velrivik.smarthome.netdevice.TBDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implementing ControllCallback lets the activity pass itself to TBSmartHomeManager async calls
 * such as asynCheckVersion and asynStartUpgrade; their results arrive in controllinfo.
 */
public class MainActivity extends BaseActivity implements IOnStartActivityListener, IOnMenuToggleListener,TBSmartHomeManager.ControllCallback {

    private SlidingMenu mSlidingMenu;  //侧滑

    private LinearLayout ll_userinfo, mContent;

    private TextView tv_username, tv_userphone, tv_menu_checkupdate;

    private RoundedImageView img_head;

    private ImageView img_updateinfo;

    private ImageView img_menu_adddevice, img_menu_daymaintain, img_menu_functionshow,
            img_menu_wechatcode, img_menu_tmallmarket, img_menu_serviceline, img_menu_checkupdate, img_menu_changebg,
            img_menu_devicemanage;

    private ImageView img_menu_adddevice_indicate, img_menu_daymaintain_indicate, img_menu_functionshow_indicate,
            img_menu_wechatcode_indicate, img_menu_tmallmarket_indicate, img_menu_serviceline_indicate, img_menu_checkupdate_indicate,
            img_menu_devicemanage_indicate;

    private RelativeLayout rl_header, rl_menu_adddevice, rl_menu_daymaintain, rl_menu_functionshow,
            rl_menu_wechatcode, rl_menu_tmallmarket, rl_menu_serviceline, rl_menu_checkupdate, rl_menu_changebg, rl_menu_devicemanage;

    private Dialog popupDialog;

    /**
     * MAC of the device last passed to setCurrentDevice; it starts empty and is also saved to
     * shared preferences under "USEDMAC".
     */
    private String previousMac = "";
    /**
     * Static copy of currentDevice so getCurrentDevice1 can return the selected device without an
     * activity instance; setCurrentDevice writes both fields together.
     */
    private static TBDevice currentDevice1;
    private TBDevice currentDevice;
    /**
     * Holds the "LOGINACCOUNT" intent extra read in initData; it stays null when the activity
     * starts without that extra.
     */
    private String LoginInfo = ""; // 登录信息 loginresult
    /**
     * Used as an index into ConstantsData.headernormal, so a value outside that array's range
     * makes showUserInfo and the nickname event handler throw ArrayIndexOutOfBoundsException.
     */
    private int avatars = 0; // 区别不同头像
    private String account = ""; // 显示手机号
    private String nickname = ""; // 显示昵称

    public TBDevice getCurrentDevice() {
        return currentDevice;
    }

    public static TBDevice getCurrentDevice1() {
        return currentDevice1;
    }

    /**
     * Makes the given device current and enables or disables the device-management fragment to
     * match its link state. Messages 6 and 9 and a ChangeStatusEvent are sent on every call, even
     * when the block below is skipped. The argument must be non-null, because getMac is called on
     * it right away.
     */
    public void setCurrentDevice(TBDevice currentDevice) {
        if (previousMac != currentDevice.getMac()) {
            this.currentDevice = currentDevice;
            currentDevice1 = currentDevice;
            previousMac = currentDevice.getMac();
            // Stores the MAC so it survives a restart of the app.
            SharedPreferenceUtil.keepShared(XApp.userSharedPreferences, "USEDMAC", previousMac);
            // Three cases: online in cloud-link mode disables the fragment, online locally enables
            // it and starts a version check, and offline disables it. The version check result
            // comes back to controllinfo as TB_MSG_NAME_TBDevice_asynCheckVersion.
            if (currentDevice.isOnLine()) {
                if (currentDevice.isCloudLinkMode()) {
                    // enable is called only while the fragment is attached, so calls made while
                    // another menu fragment is showing leave it untouched.
                    if (mDeviceManageFragment.isAdded()) {
                        mDeviceManageFragment.enable(false, false);
                    }
                } else {
                    if (mDeviceManageFragment.isAdded()) {
                        mDeviceManageFragment.enable(true, false);
                        // 检查版本信息
                        TBSmartHomeManager.getInstance().asynCheckVersion(currentDevice, this);
                    }
                }
            } else {
                if (mDeviceManageFragment.isAdded()) {
                    mDeviceManageFragment.enable(false, false);
                }
            }

        }
        // Message 6 rewrites the check-update label with the device's firmware version. Message 9
        // also dismisses any upgrade dialog, which ends the progress thread through isStart.
        handler.sendEmptyMessage(6);
        // Subscribers to ChangeStatusEvent learn that the current device changed.
        EventBus.getDefault().post(new ChangeStatusEvent("change"));
        handler.sendEmptyMessage(9);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    public void initView() {
        TAG = ConstantsUtils.getClassName();
        mSlidingMenu = (SlidingMenu) findViewById(R.id.id_mainmenu);
        mContent = (LinearLayout) findViewById(R.id.id_content);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        rl_header.setOnClickListener(this);
        img_head = (RoundedImageView) findViewById(R.id.id_headicon);
        ll_userinfo = (LinearLayout) findViewById(R.id.ll_userinfo);
        ll_userinfo.setOnClickListener(this);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_userphone = (TextView) findViewById(R.id.tv_userphone);

        rl_menu_devicemanage = (RelativeLayout) findViewById(R.id.rl_menu_devicemanage);
        rl_menu_devicemanage.setOnClickListener(this);
        img_menu_devicemanage = (ImageView) findViewById(R.id.img_menu_devicemanage);
        img_menu_devicemanage_indicate = (ImageView) findViewById(R.id.img_menu_devicemanage_indicate);

        rl_menu_adddevice = (RelativeLayout) findViewById(R.id.rl_menu_adddevice);
        rl_menu_adddevice.setOnClickListener(this);
        img_menu_adddevice = (ImageView) findViewById(R.id.img_menu_adddevice);
        img_menu_adddevice_indicate = (ImageView) findViewById(R.id.img_menu_adddevice_indicate);

        rl_menu_daymaintain = (RelativeLayout) findViewById(R.id.rl_menu_daymaintain);
        rl_menu_daymaintain.setOnClickListener(this);
        img_menu_daymaintain = (ImageView) findViewById(R.id.img_menu_daymaintain);
        img_menu_daymaintain_indicate = (ImageView) findViewById(R.id.img_menu_daymaintain_indicate);

        rl_menu_functionshow = (RelativeLayout) findViewById(R.id.rl_menu_functionshow);
        rl_menu_functionshow.setOnClickListener(this);
        img_menu_functionshow = (ImageView) findViewById(R.id.img_menu_functionshow);
        img_menu_functionshow_indicate = (ImageView) findViewById(R.id.img_menu_functionshow_indicate);

        rl_menu_wechatcode = (RelativeLayout) findViewById(R.id.rl_menu_wechatcode);
        rl_menu_wechatcode.setOnClickListener(this);
        img_menu_wechatcode = (ImageView) findViewById(R.id.img_menu_wechatcode);
        img_menu_wechatcode_indicate = (ImageView) findViewById(R.id.img_menu_wechatcode_indicate);

        rl_menu_tmallmarket = (RelativeLayout) findViewById(R.id.rl_menu_tmallmarket);
        rl_menu_tmallmarket.setOnClickListener(this);
        img_menu_tmallmarket = (ImageView) findViewById(R.id.img_menu_tmallmarket);
        img_menu_tmallmarket_indicate = (ImageView) findViewById(R.id.img_menu_tmallmarket_indicate);

        rl_menu_serviceline = (RelativeLayout) findViewById(R.id.rl_menu_serviceline);
        rl_menu_serviceline.setOnClickListener(this);
        img_menu_serviceline = (ImageView) findViewById(R.id.img_menu_serviceline);
        img_menu_serviceline_indicate = (ImageView) findViewById(R.id.img_menu_serviceline_indicate);

        rl_menu_checkupdate = (RelativeLayout) findViewById(R.id.rl_menu_checkupdate);
        rl_menu_checkupdate.setOnClickListener(this);
        img_menu_checkupdate = (ImageView) findViewById(R.id.img_menu_checkupdate);
        img_menu_checkupdate_indicate = (ImageView) findViewById(R.id.img_menu_checkupdate_indicate);
        tv_menu_checkupdate = (TextView) findViewById(R.id.tv_menu_checkupdate);
        img_updateinfo = (ImageView) findViewById(R.id.img_updateinfo);

        rl_menu_changebg = (RelativeLayout) findViewById(R.id.rl_menu_changebg);
        rl_menu_changebg.setOnClickListener(this);
        img_menu_changebg = (ImageView) findViewById(R.id.img_menu_changebg);
        // Applies the background choice held in app.isDefaultBg; changeBgScene flips it and saves
        // it under "BG".
        showBg(app.isDefaultBg);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        isStart = false;
        updatehandler.removeCallbacks(updaterunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        LoginInfo = getIntent().getStringExtra("LOGINACCOUNT");
        if (LoginInfo != null) {
            // 如果是success进行数据更新
            if (LoginInfo.equals("success")) {
                TBSmartHomeManager.getInstance().asynUpdateAllUserInfo(this);
            } else {
                // 如果不是success说明是从缓存进入 取相关数据即可
                avatars = TBSmartHomeManager.getInstance().getAvatars();
                account = TBSmartHomeManager.getInstance().getAccount();
                nickname = TBSmartHomeManager.getInstance().getNickName();
                showUserInfo();
            }
        }
        // Device management is always the first fragment shown, whatever the login path.
        firstView();
        autoLogin();
    }

    public void showUserInfo() {
        // 修改头像
        img_head.setBackgroundResource(ConstantsData.headernormal[avatars]);
        // 修改昵称
        tv_username.setText(nickname);
        // 修改手机号
        tv_userphone.setText(account);
    }

    @Subscribe
    public void onEvent(ChangeNickNameEvent changeNickName) {
        avatars = TBSmartHomeManager.getInstance().getAvatars();
        account = TBSmartHomeManager.getInstance().getAccount();
        nickname = TBSmartHomeManager.getInstance().getNickName();
        // 修改头像
        img_head.setBackgroundResource(ConstantsData.headernormal[avatars]);
        // 修改昵称
        tv_username.setText(nickname);
        // 修改手机号
        tv_userphone.setText(account);
    }


    /**
     * Highlights only the device-management entry, allows the sliding menu to open and shows
     * mDeviceManageFragment. Unlike the click paths it does not toggle the menu.
     */
    private void firstView() {
        showDayMaintainClickStatus(false);
        showFunctionShowClickStatus(false);
        showAddDeviceClickStatus(false);
        showWeChatClickStatus(false);
        showCheckUpdateClickStatus(false);
        showServiceLineClickStatus(false);
        showTmallMarketClickStatus(false);
        showDeviceManageClickStatus(true);
        mSlidingMenu.setAllowedOpen(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.id_content, mDeviceManageFragment);
        fragmentTransaction.commit();
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 用户信息Fragment
            case R.id.ll_userinfo:
            case R.id.rl_header:
                showDayMaintainClickStatus(false);
                showFunctionShowClickStatus(false);
                showAddDeviceClickStatus(false);
                showWeChatClickStatus(false);
                showCheckUpdateClickStatus(false);
                showServiceLineClickStatus(false);
                showTmallMarketClickStatus(false);
                showDeviceManageClickStatus(false);
                // The header and user-info area have no menu entry of their own, so all eight
                // highlights are cleared and swiping open is disabled.
                mSlidingMenu.setAllowedOpen(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLeftClick();
                        if (!mUserInfoFragment.isAdded()) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            Bundle bundle=new Bundle();
                            bundle.putInt("AVATARS",avatars);
                            bundle.putString("ACCOUNT",account);
                            bundle.putString("NICKNAME",nickname);
                            // The user-info fragment receives the current avatar, account and
                            // nickname as arguments each time it is attached, so it shows the
                            // values loaded at that moment.
                            mUserInfoFragment.setArguments(bundle);
                            fragmentTransaction.replace(R.id.id_content, mUserInfoFragment);
                            fragmentTransaction.commit();
                        }
                    }
                });
                break;
            case R.id.rl_menu_devicemanage:
                LogHelper.i(TAG, "rl_menu_devicemanage click");
                showDayMaintainClickStatus(false);
                showFunctionShowClickStatus(false);
                showAddDeviceClickStatus(false);
                showWeChatClickStatus(false);
                showCheckUpdateClickStatus(false);
                showServiceLineClickStatus(false);
                showTmallMarketClickStatus(false);
                showDeviceManageClickStatus(true);
                // Device management is the fragment entry that leaves swipe-to-open enabled; add
                // device, daily maintain, function show, the wechatcode entry and the service line
                // disable it.
                mSlidingMenu.setAllowedOpen(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLeftClick();
                        if (!mDeviceManageFragment.isAdded()) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.id_content, mDeviceManageFragment);
                            fragmentTransaction.commit();
                        }
                    }
                });
                break;
            case R.id.rl_menu_adddevice:
                LogHelper.i(TAG, "rl_menu_adddevice click");
                showDayMaintainClickStatus(false);
                showFunctionShowClickStatus(false);
                showDeviceManageClickStatus(false);
                showWeChatClickStatus(false);
                showCheckUpdateClickStatus(false);
                showServiceLineClickStatus(false);
                showTmallMarketClickStatus(false);
                showAddDeviceClickStatus(true);
                mSlidingMenu.setAllowedOpen(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLeftClick();
                        if (!mAddNewDeviceFragment.isAdded()) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.id_content, mAddNewDeviceFragment);
                            fragmentTransaction.commit();
                        }
                    }
                });
                break;
            case R.id.rl_menu_daymaintain:
                showAddDeviceClickStatus(false);
                showFunctionShowClickStatus(false);
                showDeviceManageClickStatus(false);
                showWeChatClickStatus(false);
                showCheckUpdateClickStatus(false);
                showServiceLineClickStatus(false);
                showTmallMarketClickStatus(false);
                showDayMaintainClickStatus(true);
                mSlidingMenu.setAllowedOpen(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLeftClick();
                        if (!mDailyMaintainFragment.isAdded()) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.id_content, mDailyMaintainFragment);
                            fragmentTransaction.commit();
                        }
                    }
                });
                break;
            case R.id.rl_menu_functionshow:
                showAddDeviceClickStatus(false);
                showDayMaintainClickStatus(false);
                showDeviceManageClickStatus(false);
                showWeChatClickStatus(false);
                showCheckUpdateClickStatus(false);
                showServiceLineClickStatus(false);
                showTmallMarketClickStatus(false);
                showFunctionShowClickStatus(true);
                mSlidingMenu.setAllowedOpen(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLeftClick();
                        if (!mFunctionShowFragment.isAdded()) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.id_content, mFunctionShowFragment);
                            fragmentTransaction.commit();
                        }
                    }
                });
                break;
            case R.id.rl_menu_wechatcode:
                showAddDeviceClickStatus(false);
                showDayMaintainClickStatus(false);
                showDeviceManageClickStatus(false);
                showFunctionShowClickStatus(false);
                showCheckUpdateClickStatus(false);
                showServiceLineClickStatus(false);
                showTmallMarketClickStatus(false);
                showWeChatClickStatus(true);
                mSlidingMenu.setAllowedOpen(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLeftClick();
                        if (!mWeChatCodeFragment.isAdded()) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.id_content, mWeChatCodeFragment);
                            fragmentTransaction.commit();
                        }
                    }
                });
                break;
            case R.id.rl_menu_checkupdate:
                showAddDeviceClickStatus(false);
                showDayMaintainClickStatus(false);
                showDeviceManageClickStatus(false);
                showFunctionShowClickStatus(false);
                showServiceLineClickStatus(false);
                showTmallMarketClickStatus(false);
                showWeChatClickStatus(false);
                showCheckUpdateClickStatus(true);
                // Check update and the tmallmarket entry do not change the fragment, so swipe
                // permission follows whichever fragment is showing: allowed only when device
                // management is attached.
                if (mDeviceManageFragment.isAdded()) {
                    mSlidingMenu.setAllowedOpen(true);
                } else {
                    mSlidingMenu.setAllowedOpen(false);
                }
                // A visible img_updateinfo badge means an earlier check reported
                // TB_VERSION_STATE_CAN_UPGRADE. Tapping again then starts the upgrade through
                // showCustomeToast instead of checking again.
                if (img_updateinfo.getVisibility() == View.VISIBLE) {
                    showCustomeToast();
                    return;
                }
                // A check needs a current, online device that is not in cloud-link mode with the
                // device-management fragment attached. A cloud-link device only gets a toast while
                // that fragment is attached, and an offline or missing device always gets a toast.
                if (currentDevice != null && currentDevice.isOnLine()) {
                    if (currentDevice.isCloudLinkMode()) {
                        if (mDeviceManageFragment.isAdded()) {
                            TS("设备处于云端无法检测");
                        }
                        return;
                    } else {
                        if (mDeviceManageFragment.isAdded()) {
                            // The "(检测中...)" suffix stays until the check result arrives as
                            // handler message 4 or 6, which replaces it with the firmware version.
                            tv_menu_checkupdate.setText(getResources().getString(R.string.checkupdate) + "(检测中...)");
                            // 检查版本信息
                            TBSmartHomeManager.getInstance().asynCheckVersion(currentDevice, this);
                        }
                    }
                } else {
                    TS("设备不在线无法检测");
                }
                break;
            case R.id.rl_menu_tmallmarket:
                showAddDeviceClickStatus(false);
                showDayMaintainClickStatus(false);
                showDeviceManageClickStatus(false);
                showFunctionShowClickStatus(false);
                showCheckUpdateClickStatus(false);
                showServiceLineClickStatus(false);
                showWeChatClickStatus(false);
                showTmallMarketClickStatus(true);
                if (mDeviceManageFragment.isAdded()) {
                    mSlidingMenu.setAllowedOpen(true);
                } else {
                    mSlidingMenu.setAllowedOpen(false);
                }
                // This entry opens the market page through an ACTION_VIEW intent started with SA;
                // the content fragment stays as it was.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.market.example"));
                SA(intent);
                break;
            case R.id.rl_menu_serviceline:
                showAddDeviceClickStatus(false);
                showDayMaintainClickStatus(false);
                showDeviceManageClickStatus(false);
                showFunctionShowClickStatus(false);
                showCheckUpdateClickStatus(false);
                showTmallMarketClickStatus(false);
                showWeChatClickStatus(false);
                showServiceLineClickStatus(true);
                mSlidingMenu.setAllowedOpen(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLeftClick();
                        if (!mServiceLineFragment.isAdded()) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.id_content, mServiceLineFragment);
                            fragmentTransaction.commit();
                        }
                    }
                });
                break;
            case R.id.rl_menu_changebg:
                changeBgScene();
                break;
            default:
                break;
        }
    }


    /**
     * Views set when the toast and dialog are built: img_update_check in showCustomeToast,
     * tv_progress and progress in showControlDialog. updaterunnable and hardversionupdatehandler
     * use them, so those jobs must start only after the matching view exists.
     */
    ImageView img_update_check;
    TextView tv_progress;
    UpdateCircleProgress progress;


    /**
     * Builds a custom toast for the upgrade. With the badge visible it shows the animated check
     * icon, starts the frame loop and calls asynStartUpgrade. The frame loop runs until the
     * asynStartUpgrade callback removes it.
     */
    private void showCustomeToast() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_checkupdate_toast, null);
        img_update_check = (ImageView) view.findViewById(R.id.img_update_check);
        TextView tvUpdateCheck = (TextView) view.findViewById(R.id.tv_update_check);
        if (img_updateinfo.getVisibility() == View.VISIBLE) {
            img_update_check.setVisibility(View.VISIBLE);
            updatehandler.post(updaterunnable);
            tvUpdateCheck.setText(getResources().getString(R.string.updatechecking));
            asynStartUpgrade();
        } else {
            img_update_check.setVisibility(View.GONE);
            tvUpdateCheck.setText(getResources().getString(R.string.noupdate));
        }
        Toast toast = new Toast(this);
        // Placed at the bottom with a 244 pixel vertical offset, and horizontally centred by the 0
        // x offset.
        toast.setGravity(Gravity.BOTTOM, 0, 244);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * Opens a non-cancelable progress dialog, hides the badge so a further tap runs a normal
     * check, marks the label "(更新中...)" and asks TBSmartHomeManager to upgrade the current device.
     * The result arrives in controllinfo as TB_MSG_NAME_TBDevice_asynStartUpgrade.
     */
    private void asynStartUpgrade() {
        showControlDialog(false);
        img_updateinfo.setVisibility(View.GONE);
        tv_menu_checkupdate.setText(getResources().getString(R.string.checkupdate) + "(更新中...)");
        TBSmartHomeManager.getInstance().asynStartUpgrade(getCurrentDevice(), this);
    }

    /**
     * Index of the next frame in ConstantsData.loginingLoadingImg; updaterunnable cycles it
     * through 0 to 29.
     */
    private int index = 0;
    /**
     * Created on the thread that builds the activity, so updaterunnable and its reposts run there
     * and may touch views.
     */
    private Handler updatehandler = new Handler();
    // 循环播放检测中的帧动画
    private Runnable updaterunnable = new Runnable() {

        @Override
        public void run() {
            img_update_check.setBackgroundResource(ConstantsData.loginingLoadingImg[index]);
            index++;
            if (index > 29) {
                index = 0;
            }
            // Each frame shows for 60 ms, so one cycle of 30 frames lasts 1.8 seconds. The loop
            // stops when a 107 message or onDestroy removes this callback.
            updatehandler.postDelayed(updaterunnable, 60);
        }
    };

    /**
     * 是否已经显示
     */
    private boolean isShow = false;
    /**
     * 弹出提示框
     */
    public void showControlDialog(boolean isClick) {
        // A second call while a dialog is open dismisses the old one first. That clears isStart,
        // and the identity check in the thread loop then retires the old thread once the new one
        // is stored.
        if (isShow) {
            hideControlDialog();
        }
        isShow = true;
        popupDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.view_update);
        // isClick decides whether the back key can dismiss the dialog; asynStartUpgrade passes
        // false, so it stays until hideControlDialog runs.
        popupDialog.setCancelable(isClick);
        popupDialog.show();

        progress = (UpdateCircleProgress) popupDialog.findViewById(R.id.update_circleprogress);
        tv_progress = (TextView) popupDialog.findViewById(R.id.tv_progress);
        // Progress views must be found before startUpdate, because the first tick in
        // hardversionupdatehandler draws on them.
        startUpdate();
    }

    /**
     * Shared between the UI thread and backgroundThread. Setting it false stops both the tick loop
     * and any ticks still queued in hardversionupdatehandler.
     */
    private boolean isStart = false;
    private Thread backgroundThread;
    private int progressnum = 0;

    /**
     * Resets progress to 0 and starts a thread that posts one empty message to
     * hardversionupdatehandler per interval, so all view changes happen on the handler's thread.
     */
    private void startUpdate() {
        isStart = true;
        progressnum = 0;
        backgroundThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop runs until isStart is cleared (after the last tick, when the dialog is
                // hidden, or at onDestroy) or a newer dialog's thread replaces it. An interrupt is
                // only printed, and the loop keeps going.
                while (isStart && backgroundThread == Thread.currentThread()) {
                    try {
                        // 6 * 1000 / 3.6f is about 1666.67 and the int cast gives 1666 ms per
                        // tick. The handler needs 361 ticks (0 through 360) to finish, so a full
                        // run takes about 361 × 1.666 s ≈ 601 seconds, roughly ten minutes.
                        Thread.sleep((int) (6 * 1000 / 3.6f));
                        Message msg = hardversionupdatehandler.obtainMessage();
                        hardversionupdatehandler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        backgroundThread.start();
    }

    /**
     * Receives one tick per interval from backgroundThread and advances the ring and percentage
     * text by one step; when the count passes 360 it closes the dialog and checks the version
     * again.
     */
    private Handler hardversionupdatehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks already queued when the dialog closes arrive with isStart false and are
            // dropped, so they never touch a released dialog's views.
            if (isStart) {
                progress.addProgress(progressnum);
                // Maps steps 0 to 360 onto a whole-number percentage by dropping the fraction from
                // the double's text. For example, progressnum 90 gives 90/360×100 = 25.0, which
                // becomes "25" and shows as "25%"; 1 gives 0.27…, floored to "0.0", and shows as
                // "0%".
                String percent = String.valueOf(Math.floor(progressnum / 360F * 100));
                tv_progress.setText(percent.substring(0, percent.indexOf('.')) + "%");
                progressnum++;

                // After step 360 (100%) has been drawn, the count reaches 361, the loop stops and
                // a new version check refreshes the badge and firmware text from the device.
                if (progressnum > 360) {
                    isStart = false;
                    hideControlDialog();
                    TBSmartHomeManager.getInstance().asynCheckVersion(currentDevice, MainActivity.this);
                }
            }
        }
    };

    /**
     * 隐藏提示框
     */
    public void hideControlDialog() {
        // Does nothing when no dialog is showing, so the repeated calls from message 9,
        // showControlDialog and the final tick are harmless. Clearing isStart here also ends the
        // tick thread.
        if (popupDialog != null && isShow) {
            isStart = false;
            popupDialog.dismiss();
            popupDialog = null;
            isShow = false;
        }
    }

    /*
     * 设置侧滑栏是否可滑动
     */
    public void setAllowedActivityOpen(boolean allowedActivityOpen) {
        // Lets a fragment enable or disable swipe-to-open on the side menu.
        mSlidingMenu.setAllowedOpen(allowedActivityOpen);
    }

    /*
     * 添加设备
     */
    public void methodDeviceManage() {
        showDayMaintainClickStatus(false);
        showFunctionShowClickStatus(false);
        showDeviceManageClickStatus(false);
        showWeChatClickStatus(false);
        showCheckUpdateClickStatus(false);
        showServiceLineClickStatus(false);
        showTmallMarketClickStatus(false);
        showAddDeviceClickStatus(true);
        mSlidingMenu.setAllowedOpen(false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.id_content, mAddNewDeviceFragment);
        fragmentTransaction.commit();
    }


    /**
     * Flips the background flag, saves it under "BG" and applies it at once, so the choice
     * persists and initView restores it.
     */
    private void changeBgScene() {
        if (app.isDefaultBg) {
            app.isDefaultBg = false;
        } else {
            app.isDefaultBg = true;
        }
        SharedPreferenceUtil.keepBooleanShared(XApp.userSharedPreferences, "BG", app.isDefaultBg);
        showBg(app.isDefaultBg);
    }

    private void showBg(boolean isDefaultBg) {
        // true selects bg_2 and the leftbar_change_2 icon; false selects bg_1 and
        // leftbar_change_1.
        if (isDefaultBg) {
            img_menu_changebg.setBackgroundResource(R.drawable.leftbar_change_2);
            mContent.setBackgroundResource(R.drawable.bg_2);
        } else {
            img_menu_changebg.setBackgroundResource(R.drawable.leftbar_change_1);
            mContent.setBackgroundResource(R.drawable.bg_1);
        }
    }

    /**
     * Each show…ClickStatus method switches one menu entry between its _select and _normal icon
     * and shows or hides its indicator. Callers clear all others and set one to keep a single
     * entry highlighted.
     */
    private void showCheckUpdateClickStatus(boolean isClicked) {
        if (isClicked) {
            img_menu_checkupdate.setBackgroundResource(R.drawable.leftbar_update_select);
            img_menu_checkupdate_indicate.setVisibility(View.VISIBLE);
        } else {
            img_menu_checkupdate.setBackgroundResource(R.drawable.leftbar_update_normal);
            img_menu_checkupdate_indicate.setVisibility(View.GONE);
        }
    }

    private void showServiceLineClickStatus(boolean isClicked) {
        if (isClicked) {
            img_menu_serviceline.setBackgroundResource(R.drawable.leftbar_400_select);
            img_menu_serviceline_indicate.setVisibility(View.VISIBLE);
        } else {
            img_menu_serviceline.setBackgroundResource(R.drawable.leftbar_400_normal);
            img_menu_serviceline_indicate.setVisibility(View.GONE);
        }
    }

    private void showTmallMarketClickStatus(boolean isClicked) {
        if (isClicked) {
            img_menu_tmallmarket.setBackgroundResource(R.drawable.leftbar_tm_select);
            img_menu_tmallmarket_indicate.setVisibility(View.VISIBLE);
        } else {
            img_menu_tmallmarket.setBackgroundResource(R.drawable.leftbar_tm_normal);
            img_menu_tmallmarket_indicate.setVisibility(View.GONE);
        }
    }

    private void showWeChatClickStatus(boolean isClicked) {
        if (isClicked) {
            img_menu_wechatcode.setBackgroundResource(R.drawable.leftbar_wechat_select);
            img_menu_wechatcode_indicate.setVisibility(View.VISIBLE);
        } else {
            img_menu_wechatcode.setBackgroundResource(R.drawable.leftbar_wechat_normal);
            img_menu_wechatcode_indicate.setVisibility(View.GONE);
        }
    }

    private void showFunctionShowClickStatus(boolean isClicked) {
        if (isClicked) {
            img_menu_functionshow.setBackgroundResource(R.drawable.leftbar_show_select);
            img_menu_functionshow_indicate.setVisibility(View.VISIBLE);
        } else {
            img_menu_functionshow.setBackgroundResource(R.drawable.leftbar_show_normal);
            img_menu_functionshow_indicate.setVisibility(View.GONE);
        }
    }

    private void showDayMaintainClickStatus(boolean isClicked) {
        if (isClicked) {
            img_menu_daymaintain.setBackgroundResource(R.drawable.leftbar_maintain_select);
            img_menu_daymaintain_indicate.setVisibility(View.VISIBLE);
        } else {
            img_menu_daymaintain.setBackgroundResource(R.drawable.leftbar_maintain_normal);
            img_menu_daymaintain_indicate.setVisibility(View.GONE);
        }
    }

    private void showAddDeviceClickStatus(boolean isClicked) {
        if (isClicked) {
            img_menu_adddevice.setBackgroundResource(R.drawable.leftbar_add_select);
            img_menu_adddevice_indicate.setVisibility(View.VISIBLE);
        } else {
            img_menu_adddevice.setBackgroundResource(R.drawable.leftbar_add_normal);
            img_menu_adddevice_indicate.setVisibility(View.GONE);
        }
    }

    private void showDeviceManageClickStatus(boolean isClicked) {
        if (isClicked) {
            img_menu_devicemanage.setBackgroundResource(R.drawable.leftbar_device_select);
            img_menu_devicemanage_indicate.setVisibility(View.VISIBLE);
        } else {
            img_menu_devicemanage.setBackgroundResource(R.drawable.leftbar_device_normal);
            img_menu_devicemanage_indicate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFragmentSA(Intent intent) {
        SA(intent);
    }

    @Override
    public void onFragmentSA(Class<?> cls) {
        SA(cls);
    }

    @Override
    public void onFragmentSA(Intent intent, boolean isFinish) {
        SA(intent, isFinish);
    }

    @Override
    public void onFragmentSA(Class<?> cls, boolean isFinish) {
        SA(cls, isFinish);
    }

    /**
     * Becomes true on the first back press that reaches the exit path and returns to false 3
     * seconds later.
     */
    private boolean isExit = false; // 标记是否退出程序

    @Override
    public void onBackPressed() {
        if (mSlidingMenu.isOpenMenu()) {
            mSlidingMenu.closeMenu();
        } else {
            if (mDeviceManageFragment != null && mDeviceManageFragment.isAdded() && mDeviceManageFragment.isBgShow()) {
                mDeviceManageFragment.showDeviceName();
            } else {
                if (!isExit) {
                    isExit = true;
                    Toast.makeText(this, getResources().getString(R.string.backexit), Toast.LENGTH_SHORT).show();
                    // Resets isExit after 3000 ms, so a second press after that shows the toast
                    // again instead of exiting.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isExit = false;
                        }
                    }, 3000);
                    return;
                } else {
                    finish();
                    AppManager.getInstance().finishAllActivity();
                    XApp.getIns().freeLibManager();
                }
            }
        }
    }

    @Subscribe
    public void onEvent(ChangeSlideStatusEvent changeSlideStatus) {
        slideStatus();
    }

    @Override
    public void onLeftClick() {
        mSlidingMenu.toogle();

        slideStatus();
    }

    /**
     * When the menu is open, the entry for whichever fragment is attached is highlighted and that
     * fragment gets setView(true); user info highlights nothing. The checks are independent, so if
     * several fragments were attached the last matching block would decide the highlight.
     */
    private void slideStatus() {
        if (mSlidingMenu.isOpenMenu()) {
            if (mUserInfoFragment.isAdded()) {
                showDayMaintainClickStatus(false);
                showFunctionShowClickStatus(false);
                showAddDeviceClickStatus(false);
                showWeChatClickStatus(false);
                showCheckUpdateClickStatus(false);
                showServiceLineClickStatus(false);
                showTmallMarketClickStatus(false);
                showDeviceManageClickStatus(false);
                mUserInfoFragment.setView(true);
            }
            if (mDeviceManageFragment.isAdded()) {
                showDayMaintainClickStatus(false);
                showFunctionShowClickStatus(false);
                showAddDeviceClickStatus(false);
                showWeChatClickStatus(false);
                showCheckUpdateClickStatus(false);
                showServiceLineClickStatus(false);
                showTmallMarketClickStatus(false);
                showDeviceManageClickStatus(true);
                mDeviceManageFragment.setView(true);
            }
            if (mDailyMaintainFragment.isAdded()) {
                showDayMaintainClickStatus(true);
                showFunctionShowClickStatus(false);
                showAddDeviceClickStatus(false);
                showWeChatClickStatus(false);
                showCheckUpdateClickStatus(false);
                showServiceLineClickStatus(false);
                showTmallMarketClickStatus(false);
                showDeviceManageClickStatus(false);
                mDailyMaintainFragment.setView(true);
            }
            if (mFunctionShowFragment.isAdded()) {
                showDayMaintainClickStatus(false);
                showFunctionShowClickStatus(true);
                showAddDeviceClickStatus(false);
                showWeChatClickStatus(false);
                showCheckUpdateClickStatus(false);
                showServiceLineClickStatus(false);
                showTmallMarketClickStatus(false);
                showDeviceManageClickStatus(false);
                mFunctionShowFragment.setView(true);
            }
            if (mWeChatCodeFragment.isAdded()) {
                showDayMaintainClickStatus(false);
                showFunctionShowClickStatus(false);
                showAddDeviceClickStatus(false);
                showWeChatClickStatus(true);
                showCheckUpdateClickStatus(false);
                showServiceLineClickStatus(false);
                showTmallMarketClickStatus(false);
                showDeviceManageClickStatus(false);
                mWeChatCodeFragment.setView(true);
            }
            if (mServiceLineFragment.isAdded()) {
                showDayMaintainClickStatus(false);
                showFunctionShowClickStatus(false);
                showAddDeviceClickStatus(false);
                showWeChatClickStatus(false);
                showCheckUpdateClickStatus(false);
                showServiceLineClickStatus(true);
                showTmallMarketClickStatus(false);
                showDeviceManageClickStatus(false);
                mServiceLineFragment.setView(true);
            }
            if (mAddNewDeviceFragment.isAdded()) {
                showDayMaintainClickStatus(false);
                showFunctionShowClickStatus(false);
                showAddDeviceClickStatus(true);
                showWeChatClickStatus(false);
                showCheckUpdateClickStatus(false);
                showServiceLineClickStatus(false);
                showTmallMarketClickStatus(false);
                showDeviceManageClickStatus(false);
                mAddNewDeviceFragment.setView(true);
            }
        } else {
            // With the menu closed, highlights are left as they are and each attached fragment
            // only gets setView(false).
            if (mUserInfoFragment.isAdded()) {
                mUserInfoFragment.setView(false);
            }
            if (mDeviceManageFragment.isAdded()) {
                mDeviceManageFragment.setView(false);
            }
            if (mDailyMaintainFragment.isAdded()) {
                mDailyMaintainFragment.setView(false);
            }
            if (mFunctionShowFragment.isAdded()) {
                mFunctionShowFragment.setView(false);
            }
            if (mWeChatCodeFragment.isAdded()) {
                mWeChatCodeFragment.setView(false);
            }
            if (mServiceLineFragment.isAdded()) {
                mServiceLineFragment.setView(false);
            }
            if (mAddNewDeviceFragment.isAdded()) {
                mAddNewDeviceFragment.setView(false);
            }
        }
    }

    @Override
    public void onRightClick() {
        SA(ItesActivity.class);
    }

    @Override
    public void controllinfo(TBCallbackMsg tbCallbackMsg) {
        super.controllinfo(tbCallbackMsg);
        LogHelper.i(TAG, "tbCallbackMsg.getMsgName():" + tbCallbackMsg.getMsgName() + ",tbCallbackMsg.getDeviceType():"
                + tbCallbackMsg.getDeviceType() + ",tbCallbackMsg.getMsgResult():" + tbCallbackMsg.getMsgResult() + ",tbCallbackMsg.getMsgType():" + tbCallbackMsg.getMsgType());
        if (tbCallbackMsg.getMsgName() == TBMsgName.TBUserManager_asynUpdateAllUserInfo) {
            if (tbCallbackMsg.getMsgResult() == 0) {
                // 获取用户信息并显示
                avatars = TBSmartHomeManager.getInstance().getAvatars();
                account = TBSmartHomeManager.getInstance().getAccount();
                nickname = TBSmartHomeManager.getInstance().getNickName();
                showUserInfo();
            }
        } else if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBSmartHome_DeviceOnOffLine) {
            // For online/offline changes the data is a TBDevice; only a device with the same MAC
            // as the fragment's current device matters, and other devices are ignored.
            TBDevice tbDevice = (TBDevice) tbCallbackMsg.getData();
            if (mDeviceManageFragment.getCurDevice() != null) {
                LogHelper.i("MainActivity", mDeviceManageFragment.getCurDevice().getMac());
                LogHelper.i("MainActivity", tbDevice.getMac());
                if (mDeviceManageFragment.getCurDevice().getMac().equals(tbDevice.getMac())) {
                    if (tbDevice.isOnLine()) {
                        // A device coming back online sends message 9, which closes any upgrade
                        // dialog, since the device is reachable again.
                        handler.sendEmptyMessage(9);
                    }
                    // Reapplies the fragment's device as current, which re-enables or disables the
                    // fragment and may start a version check.
                    setCurrentDevice(mDeviceManageFragment.getCurDevice());
                }
            }
        }
        else if (tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynSetOneKeySleepState) {
            if (tbCallbackMsg.getMsgResult() != 0) {
                handler.sendEmptyMessage(0);
            }
        }
        else if (tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynSetLightSensorLightUpState) {
            if (tbCallbackMsg.getMsgResult() != 0) {
                handler.sendEmptyMessage(1);
            }
        }
        else if (tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynSetBubbleWashState) {
            if (tbCallbackMsg.getMsgResult() != 0) {
                handler.sendEmptyMessage(2);
            }
        }
        else if (tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynSetSavingPowerState) {
            if (tbCallbackMsg.getMsgResult() != 0) {
                handler.sendEmptyMessage(3);
            }
        }
        else if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynCheckVersion) {
            // A successful check sends 4, which updates the badge and label. A failed one sends 6,
            // which only rewrites the label with the known firmware version.
            if (tbCallbackMsg.getMsgResult() == 0) {
                handler.sendEmptyMessage(4);
            } else {
                handler.sendEmptyMessage(6);
            }
        }
        else if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynStartUpgrade) {
            // The upgrade callback ends the toast's frame animation whatever the result; only
            // success clears the badge through message 5.
            updatehandler.removeCallbacks(updaterunnable);
            if (tbCallbackMsg.getMsgResult() == 0) {
                handler.sendEmptyMessage(5);
            }
        }
        else if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState) {
        }
        else if (tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynRefreshStateBeforeBubbleWash) {
            if (tbCallbackMsg.getMsgResult() == 0) {
                if (TBSmartHomeManager.getInstance().CanUnkeep(currentDevice)) {
                    handler.sendEmptyMessage(7);
                }else{
                    handler.sendEmptyMessage(8);
                }
            }
        }
    }

    /**
     * Created on the activity's thread so messages from controllinfo and setCurrentDevice update
     * the menu views there. Cases 4, 5, 6 and 9 change the UI.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4: {
                    // Only TB_VERSION_STATE_LATEST_VERSION and TB_VERSION_STATE_CAN_UPGRADE change
                    // the badge; any other state leaves it as it was while the label still shows
                    // the firmware version.
                    int newststate = TBSmartHomeManager.getInstance().getVersionState(getCurrentDevice());
                    if (newststate == TBVersionState.TB_VERSION_STATE_LATEST_VERSION) {
                        isNeedUpdate(false);
                    } else if (newststate == TBVersionState.TB_VERSION_STATE_CAN_UPGRADE) {
                        isNeedUpdate(true);
                    }
                    tv_menu_checkupdate.setText(getResources().getString(R.string.checkupdate) + "(" + TBSmartHomeManager.getInstance().getFirewareVersion(currentDevice) + ")");
                }
                break;
                case 5: {
                    isNeedUpdate(false);
                }
                break;
                case 6:

                    // Replaces any "(检测中...)" or "(更新中...)" suffix with the current device's
                    // firmware version.
                    tv_menu_checkupdate.setText(getResources().getString(R.string.checkupdate) + "(" + TBSmartHomeManager.getInstance().getFirewareVersion(currentDevice) + ")");

                    break;
                case 9:
                    // Used when the device is set or comes back online: closes an open upgrade
                    // dialog, which stops the tick thread, then shows the firmware version.
                    hideControlDialog();
                    tv_menu_checkupdate.setText(getResources().getString(R.string.checkupdate) + "(" + TBSmartHomeManager.getInstance().getFirewareVersion(currentDevice) + ")");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 是否需要更新
     */
    private void isNeedUpdate(boolean isNeedUpdate) {
        if (isNeedUpdate) {
            img_updateinfo.setVisibility(View.VISIBLE);
        } else {
            img_updateinfo.setVisibility(View.GONE);
        }
    }

    private void autoLogin() {
    }

}

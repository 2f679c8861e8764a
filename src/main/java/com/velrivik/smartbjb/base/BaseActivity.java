package com.velrivik.smartbjb.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velrivik.base.TBSdkError;
import com.velrivik.smartbjb.activity.LoginActivity;
import com.velrivik.smartbjb.fragment.AddNewDeviceFragment;
import com.velrivik.smartbjb.fragment.DailyMaintainFragment;
import com.velrivik.smartbjb.fragment.DeviceManageFragment;
import com.velrivik.smartbjb.fragment.FunctionShowFragment;
import com.velrivik.smartbjb.fragment.ServiceLineFragment;
import com.velrivik.smartbjb.fragment.UserInfoFragment;
import com.velrivik.smartbjb.fragment.WeChatCodeFragment;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;

/**
 * Activity 基类. onCreate runs setContentView(getLayoutId()), then initView, initData and
 * initListener. While resumed, the activity receives the login-exception notification from the
 * library and the device on/offline one through TBSmartHomeManager.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, TBSmartHomeManager.ControllCallback {

    protected String TAG = getClass().getSimpleName();

    protected XApp app;

    // MainActivity 的各个页面
    protected DeviceManageFragment mDeviceManageFragment = new DeviceManageFragment();
    protected UserInfoFragment mUserInfoFragment = new UserInfoFragment();
    protected AddNewDeviceFragment mAddNewDeviceFragment = new AddNewDeviceFragment();
    protected DailyMaintainFragment mDailyMaintainFragment = new DailyMaintainFragment();
    protected FunctionShowFragment mFunctionShowFragment = new FunctionShowFragment();
    protected WeChatCodeFragment mWeChatCodeFragment = new WeChatCodeFragment();
    protected ServiceLineFragment mServiceLineFragment = new ServiceLineFragment();

    /**
     * controllinfo may run on the SDK thread, so toasts and screen changes are posted here.
     */
    private Handler uiHandler = new Handler();

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, or Android rejects the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        app = XApp.getIns();
        AppManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        // Views must exist before initData, and initListener comes last.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Its own callback, not this screen's: the 605-607 results would reach their screen twice.
        TBSmartHomeManager.getInstance().SetLoginExceptionCallBack(new TBSmartHomeManager.ControllCallback() {
            @Override
            public void controllinfo(TBCallbackMsg msg) {
                kickOut(msg);
            }
        });
        TBSmartHomeManager.getInstance().setDeviceOnOffLineCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void controllinfo(TBCallbackMsg msg) {
    }

    /**
     * 异地登录被踢下线: every screen but the login screen, which handles its own 602, goes back to
     * login in "kick" mode and all open activities are finished.
     */
    private void kickOut(TBCallbackMsg msg) {
        if (msg.getMsgName() == TBMsgName.TBUserManager_asynLogin
                && msg.getMsgResult() == TBSdkError.ERR_SERVER_KICK_DISCONNECT
                && !(this instanceof LoginActivity)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    intent.putExtra("SALOGIN", "kick");
                    startActivity(intent);
                    AppManager.getInstance().finishAllActivity();
                }
            });
        }
    }

    public void SA(Intent intent) {
        startActivity(intent);
    }

    public void SA(Intent intent, boolean isFinish) {
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    public void SA(Class<?> cls) {
        SA(new Intent(this, cls));
    }

    public void SA(Class<?> cls, boolean isFinish) {
        SA(new Intent(this, cls), isFinish);
    }

    public void TS(final String msg) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示/隐藏密码: only flips the toggle; each screen's OnCheckedChangeListener switches the
     * EditText.
     */
    public void showOrHidePass(ToggleButton tb) {
        tb.setChecked(!tb.isChecked());
    }
}

/*
 * Shows a splash screen, asks for permission to write external storage, and after about one second
 * opens either the main screen or the login screen. initView prepares the library manager, loads
 * history and reads the login flag. Once no permission request is needed, or the permission answer
 * arrives, a message with what 100 starts a countdown on the handler. The countdown's final tick
 * picks the next screen from isLogin, and onDestroy drops any tick still pending.
 */
package com.velrivik.smartbjb.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseActivity;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.base.XApp;
import com.velrivik.smartbjb.utils.ConstantsUtils;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smartbjb.utils.PermissionUtils;

public class StartActivity extends BaseActivity{

    /**
     * Set in initView from the manager's login state and read only on the countdown's last tick.
     */
    private  boolean isLogin  = false;
    private final int REQUEST_PERMISSION = 0;
    private String[] permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Ticks left in the countdown. With 1, the first message drops it to 0 and reschedules after
     * 1000 ms, and the second message navigates, so the splash lasts about one second.
     */
    private int seconds = 1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 100) {
                if(seconds > 0) {
                    seconds --;
                    handler.sendEmptyMessageDelayed(100, 1000);
                } else {
                    // A logged-in user goes to MainActivity with the stored history account under
                    // LOGINACCOUNT; otherwise LoginActivity gets SALOGIN set to normal.
                    if(isLogin) {
                        String account = TBSmartHomeManager.getInstance().getHistoryAccout();
                        LogHelper.i(TAG,"account:"+account);
                        Intent loginIntent = new Intent(StartActivity.this,MainActivity.class);
                        loginIntent.putExtra("LOGINACCOUNT",account);
                        SA(loginIntent,true);
                    }else{
                        Intent intent = new Intent(StartActivity.this,LoginActivity.class);
                        intent.putExtra("SALOGIN","normal");
                        SA(intent,true);
                    }
                }
            }
        }
    };

    @Override
    public int getLayoutId(){
        return R.layout.start_activity;
    }

    @Override
    public void initView() {
        TAG = ConstantsUtils.getClassName();
        XApp.getIns().initLibManager();
        // A message sent here is only queued on the handler, so isLogin below is set before the
        // handler reads it, and navigation waits at least one more tick.
        mayRequestLocation();
        TBSmartHomeManager.getInstance().loadHistory();
        isLogin = TBSmartHomeManager.getInstance().isLogin();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued ticks keeps the countdown from navigating after the activity is gone.
        handler.removeMessages(100);
    }

    /**
     * The countdown starts here only when needRequestPermission returns -1. For any other value,
     * the answer in onRequestPermissionsResult starts it.
     */
    private void mayRequestLocation() {
        int checkSelfPermission = PermissionUtils.needRequestPermission(this, permissions, REQUEST_PERMISSION);
        switch (checkSelfPermission) {
            case PermissionUtils.Request_permission_unneed:
                handler.sendEmptyMessage(100);
                break;
            case PermissionUtils.Request_permission_failurd:

                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // A denial or an empty result array starts the countdown too: without storage only
                // the camera header photo is lost, and the splash must not stay up.
                handler.sendEmptyMessage(100);
                break;
            default:super.onRequestPermissionsResult(requestCode,permissions,grantResults);
                break;
        }
    }

    public  void onSa(View v) {
       LogHelper.i(TAG,"isLogin:"+isLogin);
    }
}

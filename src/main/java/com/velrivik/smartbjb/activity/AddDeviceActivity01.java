/*
 * First screen of adding a device: it checks for coarse location permission, shows either the
 * current Wi-Fi name with a password field or a prompt to go connect, and on confirm passes SSID
 * and password to AddDeviceActivity02. initView binds the views and click handlers, initData
 * starts the permission check, and showWifi is reached either directly or from
 * onRequestPermissionsResult once the user answers. The retry button and the permission path both
 * end in showWifi, which decides which panel stays visible.
 */
package com.velrivik.smartbjb.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseActivity;
import com.velrivik.smartbjb.utils.ConstantsUtils;
import com.velrivik.smartbjb.utils.PermissionUtils;

/**
 * 添加设备输入WIFI和密码
 *
 */
public class AddDeviceActivity01 extends BaseActivity {
    private RelativeLayout rl_ibtn_back;
    private ImageButton ibtn_back;
    private LinearLayout ll_selectwifi_view;//有wifi
    private TextView tv_currentwifi;
    private EditText et_wifipass;
    private ToggleButton togglebtn_wifi_passshow;
    private RelativeLayout rl_togglebtn_wifi_passshow;
    private RelativeLayout rl_btn_cancel;
    private RelativeLayout rl_btn_sure;


    private LinearLayout ll_noselectwifi_view;  //无wifi
    private RelativeLayout rl_setwifi;
    private RelativeLayout rl_sure;

    @Override
    public void initView() {
        TAG = ConstantsUtils.getClassName();
        rl_ibtn_back = (RelativeLayout) findViewById(R.id.rl_back_btn);
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        rl_ibtn_back.setOnClickListener(this);
        ibtn_back.setOnClickListener(this);

        ll_selectwifi_view = (LinearLayout) findViewById(R.id.ll_selectwifi_view);
        tv_currentwifi = (TextView) findViewById(R.id.tv_currentwifi);
        et_wifipass = (EditText) findViewById(R.id.edt_wifi_pass);

        rl_togglebtn_wifi_passshow = (RelativeLayout) findViewById(R.id.rl_togglebtn_wifi_passshow);

        rl_togglebtn_wifi_passshow.setOnClickListener(this);
        // 显示明文或暗文
        togglebtn_wifi_passshow = (ToggleButton) findViewById(R.id.togglebtn_wifi_passshow);

        rl_btn_cancel = (RelativeLayout) findViewById(R.id.rl_btn_left_no);
        rl_btn_cancel.setOnClickListener(this);
        rl_btn_sure = (RelativeLayout) findViewById(R.id.rl_btn_right_yes);
        rl_btn_sure.setOnClickListener(this);

        ll_noselectwifi_view = (LinearLayout) findViewById(R.id.ll_noselectwifi_view);
        rl_setwifi = (RelativeLayout) findViewById(R.id.rl_setwifi);
        rl_setwifi.setOnClickListener(this);
        rl_sure = (RelativeLayout) findViewById(R.id.btn_sure);
        rl_sure.setOnClickListener(this);
    }

    @Override
    public void initData() {
        requestPermission();
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // Request code 1 is passed but onRequestPermissionsResult does not check it, so any
        // permission result on this screen leads to showWifi or the settings screen.
        int requestResult = PermissionUtils.needRequestPermission(AddDeviceActivity01.this, permissions, 1);
        // When no request is needed the Wi-Fi panel is filled here; otherwise the system dialog is
        // shown and the outcome arrives in onRequestPermissionsResult.
        if (PermissionUtils.Request_permission_unneed == requestResult) {
            showWifi();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true, so an empty grantResults array (for example a cancelled request) counts as
        // granted and shows the Wi-Fi panel.
        boolean isAllGranted = true;
        // 判断是否所有的权限都已经授予了
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        if (isAllGranted) {
            // 如果所有的权限都授予了
            showWifi();
        } else {
            // 引导用户去应用权限管理中手动打开权限按钮
            goIntentSetting();
        }
    }

    //跳转到设置 提示用户在权限管理里面打开权限
    private void goIntentSetting() {
        Toast.makeText(this, this.getString(R.string.no_permissions), Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme URI points the app-details settings page at this app, where the user
        // can turn the permission on.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    private void showWifi() {
        boolean isConnected = ConstantsUtils.isWiFiConnected(this);
        if (isConnected) {
            ll_selectwifi_view.setVisibility(View.VISIBLE);
            ll_noselectwifi_view.setVisibility(View.GONE);
            //wifi名称
            String wifiSsid = ConstantsUtils.getWifiSsid(this).replace("\"", "");
            tv_currentwifi.setText(wifiSsid);
        } else {
            // With no Wi-Fi only the settings and retry panel stays visible, and tv_currentwifi
            // keeps whatever text it had.
            ll_selectwifi_view.setVisibility(View.GONE);
            ll_noselectwifi_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        // 显示明文或暗文
        togglebtn_wifi_passshow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checked shows the password as plain text, unchecked masks it with dots.
                if (isChecked) {
                    et_wifipass.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    et_wifipass.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                et_wifipass.postInvalidate();
                // 切换后将EditText光标置于末尾
                et_wifipass.setSelection(et_wifipass.getText().toString().length());

                // The filters are set each time the toggle changes, replacing the previous array
                // rather than adding to it: at most 20 characters, and an inserted chunk is
                // dropped whole (returning "") if any character fails checkLegalCharacters with
                // true, while null keeps it unchanged; pasting three characters of which one fails
                // inserts none.
                et_wifipass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            String s = Character.toString(source.charAt(i));
                            if (!(ConstantsUtils.checkLegalCharacters(s, true)))
                                return "";
                        }
                        return null;
                    }
                }});

            }

        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_back_btn:// 返回
            case R.id.ibtn_back:
                onBackPressed();
                break;
            case R.id.rl_btn_left_no: //返回
                onBackPressed();
                break;
            case R.id.rl_btn_right_yes://连接
                // Both values are trimmed, so leading or trailing spaces in the password are not
                // sent on.
                String ssid = tv_currentwifi.getText().toString().trim();
                String pass = et_wifipass.getText().toString().trim();
                // An empty password already fails this 6 to 20 length check, so the empty test
                // below can only be hit by an empty SSID.
                if (pass.length() <  6 || pass.length() > 20) {
                    TS(getResources().getString(R.string.pleasecheckpass));
                    return;
                }
                if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pass)) {
                    TS(getResources().getString(R.string.checkwifipass));
                    return;
                }
                Intent it = new Intent(this, AddDeviceActivity02.class);

                // Keys SSID and PASS must match what AddDeviceActivity02.initData reads with
                // getStringExtra.
                it.putExtra("SSID", ssid);
                it.putExtra("PASS", pass);

                SA(it);
                break;
            case R.id.rl_togglebtn_wifi_passshow:
                showOrHidePass(togglebtn_wifi_passshow);
                break;
            case R.id.rl_setwifi://设置wifi
                // Opens the system Wi-Fi settings; nothing in this branch refreshes the panel, the
                // retry button re-checks afterwards.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.btn_sure://重新获取wifi
                // The panels are swapped with fade animations first, then requestPermission runs
                // the check again and, through showWifi, may switch back to the no-Wi-Fi panel if
                // there is still no connection.
                Animation am = AnimationUtils.loadAnimation(AddDeviceActivity01.this, R.anim.alpha_out);
                ll_noselectwifi_view.startAnimation(am);
                ll_noselectwifi_view.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(AddDeviceActivity01.this, R.anim.alpha_in);
                ll_selectwifi_view.setVisibility(View.VISIBLE);
                ll_selectwifi_view.startAnimation(animation);
                requestPermission();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adddevice01;
    }
}

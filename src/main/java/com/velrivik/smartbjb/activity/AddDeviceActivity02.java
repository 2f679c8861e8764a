/*
 * Second screen of adding a device: it starts Wi-Fi configuration through TBSmartHomeManager with
 * the SSID and password from the previous screen and shows a circular progress count while
 * waiting. A background thread posts a tick every 277 ms to progressHandler, which advances the
 * ring on the thread that created the activity; the result callback clears issend to stop ticking
 * and calls showConnectSuccess or showConnectError. connectingStatus, set by those methods,
 * decides the button label, whether the name field can enable the button, and what the button and
 * back key do.
 */
package com.velrivik.smartbjb.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.AppManager;
import com.velrivik.smartbjb.base.BaseActivity;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.utils.ConstantsUtils;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smartbjb.view.CircleProgress;
import com.velrivik.smarthome.netdevice.TBDevice;

/**
 * 添加设备二
 *
 */
public class AddDeviceActivity02 extends BaseActivity {
    private RelativeLayout rl_ibtn_back;
    private ImageButton ibtn_back;
    private CircleProgress cb_connect;
    private TextView tv_pb_connect;
    private TextView tv_connectting;
    private LinearLayout ll_connected_tvshow;
    private EditText et_setname;

    private LinearLayout ll_connectederror_tvshow;
    private RelativeLayout btn_sure;
    private TextView tv_sure;
    private String ssid = "";
    private String pass = "";
    private String nickName = "";
    private int connectingStatus = 0;//0-连接中 1-连接成功  2-连接失败
    private ImageView img_connect_error;
    private TBDevice tbdevice = null;

    private static final int discoveryTimeout = 3 * 1000;//设备发现的超时时间
    private static final int configTimeout = 100 * 1000;//配网的超时时间


    /**
     * Ticks left before the count stops; 360 ticks at 277 ms each take about 99.7 s, close to
     * configTimeout.
     */
    int mNegativeCount = 360;
    /**
     * Ticks done so far, drawn on the ring; the value 360 marks a finished state.
     */
    int progressNum = 0;
    /**
     * Created without a Looper, so it binds to the activity's creating thread and handleMessage
     * can touch the views.
     */
    Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (issend) {
                if (mNegativeCount > 0) {
                    cb_connect.addProgress(progressNum);
                    // The percentage is floored and cut at the decimal point, e.g. progressNum 180
                    // gives 50.0 and shows 50%, and 359 shows 99%.
                    String curretProgress = String.valueOf(Math.floor(progressNum / 360F * 100));
                    tv_pb_connect.setText(curretProgress.substring(0, curretProgress.indexOf('.')) + "%");
                    mNegativeCount--;
                    progressNum++;
                } else if (mNegativeCount == 0) {
                    issend = false;
                    mNegativeCount--;
                }
            } else {
                // Reached when a tick arrives after issend was cleared; showConnectSuccess and
                // showConnectError both set progressNum to 360, so after either of them this does
                // nothing. Otherwise it increments, shows success only when that lands on exactly
                // 360 and error for any lower value, and re-posts through notsendHandler; the
                // reposted tick then finds 360 and stops.
                if (progressNum < 360) {
                    progressNum++;
                    if (progressNum == 360) {
                        showConnectSuccess();
                    } else {
                        showConnectError();
                    }
                    notsendHandler.sendMessage(notsendHandler.obtainMessage());
                }
            }
        }
    };
    /**
     * Only re-posts a tick to progressHandler after 1 ms.
     */
    private Handler notsendHandler = new Handler() {
        public void handleMessage(Message msg) {
            progressHandler.sendMessageDelayed(progressHandler.obtainMessage(), 1L);
        }
    };
    /**
     * Shared gate, true while configuring: read by the background loop and by progressHandler,
     * cleared by the final tick, the callbacks and onDestroy.
     */
    private boolean issend = true;

    @Override
    public void initView() {
        TAG = ConstantsUtils.getClassName();
        rl_ibtn_back = (RelativeLayout) findViewById(R.id.rl_back_btn);
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        rl_ibtn_back.setOnClickListener(this);
        ibtn_back.setOnClickListener(this);

        cb_connect = (CircleProgress) findViewById(R.id.pb_connect);
        cb_connect.addProgress(0);

        tv_pb_connect = (TextView) findViewById(R.id.tv_pb_connect);
        tv_pb_connect.setVisibility(View.VISIBLE);
        img_connect_error = (ImageView) findViewById(R.id.img_connect_error);
        img_connect_error.setVisibility(View.GONE);
        tv_connectting = (TextView) findViewById(R.id.tv_connectting);
        ll_connected_tvshow = (LinearLayout) findViewById(R.id.ll_connected_tvshow);
        ll_connected_tvshow.setVisibility(View.GONE);

        et_setname = (EditText) findViewById(R.id.et_setname);
        ll_connectederror_tvshow = (LinearLayout) findViewById(R.id.ll_connectederror_tvshow);
        ll_connectederror_tvshow.setVisibility(View.GONE);

        btn_sure = (RelativeLayout) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);

        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    /**
     * Cancel label while connecting (status 0), sure label for success or failure.
     */
    private void showBtnStatus() {
        if (connectingStatus == 0) {
            tv_sure.setText(getResources().getString(R.string.cancel));
        } else {
            tv_sure.setText(getResources().getString(R.string.sure));
        }
    }

    private void showConnectError() {
        tv_connectting.setVisibility(View.GONE);
        ll_connected_tvshow.setVisibility(View.GONE);
        // Setting 360 keeps the post-issend branch of progressHandler from acting again; the ring
        // is reset to empty and the percentage hidden.
        progressNum = 360;
        cb_connect.addProgress(0);
        tv_pb_connect.setVisibility(View.GONE);
        connectingStatus = 2;
        showBtnStatus();
        img_connect_error.setVisibility(View.VISIBLE);
        ll_connectederror_tvshow.setVisibility(View.VISIBLE);
    }

    private void showConnectSuccess() {
        tv_connectting.setVisibility(View.GONE);
        // Fills the ring and forces 100% whatever the tick count was.
        progressNum = 360;
        cb_connect.addProgress(progressNum);
        tv_pb_connect.setText("100%");
        // Status must be 1 before accessSucess sets the name text, because the name watcher
        // ignores changes in any other status.
        connectingStatus = 1;
        showBtnStatus();
        img_connect_error.setVisibility(View.GONE);
        ll_connectederror_tvshow.setVisibility(View.GONE);
        ll_connected_tvshow.setVisibility(View.VISIBLE);
    }

    Thread backgroundThread = null;

    private void startConfig() {
        issend = true;
        //设备配网中
        backgroundThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop checks issend only before sleeping, so one more tick may be posted
                // after issend is cleared; the else branch of progressHandler handles it.
                while (issend) {
                    // mNegativeCount drops to -1 only in the tick that also clears issend.
                    if (mNegativeCount > -1) {
                        try {
                            Thread.sleep(277L);
                            progressHandler.sendMessage(progressHandler.obtainMessage());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
        backgroundThread.start();
        connectingStatus = 0;
        showBtnStatus();//设置取消可点击

        TBSmartHomeManager.DeviceAccessWifiCallback callback = new TBSmartHomeManager.DeviceAccessWifiCallback() {
            @Override
            public void accessSucess(TBDevice device) {
                LogHelper.i(TAG, "accessSucess" + device.getMac() + "," + device.getName());
                // Kept for the rename in onClick when status is 1.
                tbdevice = device;
                issend = false;
                showConnectSuccess();
                // Runs after showConnectSuccess, so the text watcher sees status 1 and enables or
                // disables the button from the device name's length.
                et_setname.setText(device.getName());
            }


            @Override
            public void accessTimeout() {
                LogHelper.i(TAG, "accessTimeout");
                // Timeout and error end the same way: ticking stops and the failure panel shows
                // with status 2.
                issend = false;
                showConnectError();
            }


            @Override
            public void accessError(int errorCode) {
                LogHelper.i(TAG, "accessError" + errorCode);
                issend = false;
                showConnectError();
            }
        };
        // The callback above reports the outcome; stopDeviceAccessWifi in onClick cancels this
        // request while status is 0.
        TBSmartHomeManager.getInstance().asynDeviceAccessWifi(ssid, pass, callback);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Keys match the extras put by AddDeviceActivity01; startConfig uses the values as read.
        ssid = intent.getStringExtra("SSID");
        pass = intent.getStringExtra("PASS");

        startConfig();
    }

    @Override
    public void initListener() {
        // The name is capped at 10 characters, and an inserted chunk is dropped whole if any
        // character fails checkLegalCharacters with false.
        et_setname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    String s = Character.toString(source.charAt(i));
                    if (!(ConstantsUtils.checkLegalCharacters(s, false)))
                        return "";
                }
                return null;
            }
        }});
        et_setname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only after success; the trimmed name must be 2 to 10 characters, e.g. "ab"
                // enables the button while "a" or an empty name disables it.
                if (connectingStatus == 1) {
                    nickName = et_setname.getText().toString().trim();
                    if (!TextUtils.isEmpty(nickName)) {
                        if (nickName.length() > 10 || nickName.length() < 2) {
                            setEnable(false);
                        } else {
                            setEnable(true);
                        }
                    } else {
                        setEnable(false);
                    }
                }
            }
        });
    }

    protected void setEnable(boolean enable) {
        if (enable) {
            btn_sure.setEnabled(true);
            tv_sure.setTextColor(getResources().getColor(R.color.white));
        } else {
            btn_sure.setEnabled(false);
            // The disabled state is shown with the half_ffffff text colour.
            tv_sure.setTextColor(getResources().getColor(R.color.half_ffffff));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_back_btn:// 返回
            case R.id.ibtn_back:
                // Back during configuration cancels it first; after success or failure it simply
                // goes back.
                if (connectingStatus == 0) {
                    TBSmartHomeManager.getInstance().stopDeviceAccessWifi();
                }
                onBackPressed();
                break;
            case R.id.btn_sure://按钮
                if (connectingStatus == 0) {//连接中
                    /**
                     * 此处停止配网
                     */
                    TBSmartHomeManager.getInstance().stopDeviceAccessWifi();
                    // Cancelling closes both add-device screens.
                    AppManager.getInstance().finishActivity(AddDeviceActivity01.class);
                    AppManager.getInstance().finishActivity(AddDeviceActivity02.class);
                } else if (connectingStatus == 1) {//连接成功
                    // tbdevice is assigned in accessSucess before showConnectSuccess sets status
                    // 1; the edited name is written to it before returning to MainActivity.
                    tbdevice.setName(et_setname.getText().toString().trim());
                    SA(new Intent(this, MainActivity.class), true);
                    AppManager.getInstance().finishActivity(AddDeviceActivity01.class);
                    AppManager.getInstance().finishActivity(MainActivity.class);
                } else if (connectingStatus == 2) {//连接失败
                    AppManager.getInstance().finishActivity(AddDeviceActivity01.class);
                    AppManager.getInstance().finishActivity(AddDeviceActivity02.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the progress thread's loop when the screen goes before the configuration ends.
        issend = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adddevice02;
    }
}

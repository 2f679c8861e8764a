/*
 * Shows and changes three seat states of the device from MainActivity.getCurrentDevice1():
 * light-sensor light-up, bubble wash and saving power. It also shows a seat temperature as text,
 * which TemSettingActivity edits. getItesStatus reads the states through the TBSmartHomeManager
 * singleton and positions one MySlipSwitch per state. A user flip calls the matching asynchronous
 * set method with the switch state inverted, and the reply comes back to this activity's
 * controllinfo. Bubble wash must first pass a chain of refreshes and checks. Replies and failed
 * checks post numbered messages to handler, which flips a switch back, shows a tip or sends the
 * bubble-wash set.
 */
package com.velrivik.smartbjb.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseActivity;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.base.XApp;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smartbjb.view.MySlipSwitch;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.netdevice.TBDevice;

/**
 * Acts as its own click listener and as the reply target passed as ItesActivity.this to the
 * TBSmartHomeManager set calls, so every reply for those calls arrives in controllinfo below.
 */
public class ItesActivity extends BaseActivity {

    private LinearLayout mContent1;
    private RelativeLayout rl_ibtn_back;
    private ImageButton ibtn_back;
    /**
     * Each switch holds the inverse of its device state. In getItesStatus a true device state
     * gives switchState false with x at 2000f, and a false one gives switchState true with x at
     * 0f.
     */
    private MySlipSwitch togglebtn_ites_nightlights;
    private MySlipSwitch togglebtn_ites_newfunction;
    private MySlipSwitch togglebtn_ites_energysavingfunction;
    /**
     * Taken once in initData. The methods below call MainActivity.getCurrentDevice1() afresh each
     * time.
     */
    private TBDevice currentDevice;
    private RelativeLayout rl_ites_temsetting;
    /**
     * Holds either the tem_close text or a number followed by the tem text. This same text is what
     * TemSettingActivity receives.
     */
    private TextView tv_ites_temsetting;


    @Override
    public int getLayoutId() {
        return R.layout.activity_ites;
    }

    @Override
    public void initView() {
        mContent1 = findViewById(R.id.id_content1);

        rl_ibtn_back = findViewById(R.id.rl_back_btn);
        ibtn_back = findViewById(R.id.ibtn_back);

        rl_ibtn_back.setOnClickListener(this);
        ibtn_back.setOnClickListener(this);

        togglebtn_ites_nightlights = findViewById(R.id.togglebtn_ites_nightlights);
        // The four images are the on and off backgrounds, then the on and off knobs, and all three
        // switches use the same set.
        togglebtn_ites_nightlights.setImageResource(R.drawable.ites_btn_on_bg, R.drawable.ites_btn_off_bg, R.drawable.ites_btn_on,
                R.drawable.ites_btn_off);
        // Every switch starts in the 2000f / false position, the pair used for a true device
        // state, until getItesStatus reads the device.
        togglebtn_ites_nightlights.setCurrentX(2000f);
        togglebtn_ites_nightlights.setSwitchState(false);

        togglebtn_ites_newfunction = findViewById(R.id.togglebtn_ites_newfunction);
        togglebtn_ites_newfunction.setImageResource(R.drawable.ites_btn_on_bg, R.drawable.ites_btn_off_bg, R.drawable.ites_btn_on,
                R.drawable.ites_btn_off);
        togglebtn_ites_newfunction.setCurrentX(2000f);
        togglebtn_ites_newfunction.setSwitchState(false);

        togglebtn_ites_energysavingfunction = findViewById(R.id.togglebtn_ites_energysavingfunction);
        togglebtn_ites_energysavingfunction.setImageResource(R.drawable.ites_btn_on_bg, R.drawable.ites_btn_off_bg, R.drawable.ites_btn_on,
                R.drawable.ites_btn_off);
        togglebtn_ites_energysavingfunction.setCurrentX(2000f);
        togglebtn_ites_energysavingfunction.setSwitchState(false);

        rl_ites_temsetting = findViewById(R.id.rl_ites_temsetting);
        rl_ites_temsetting.setOnClickListener(this);
        tv_ites_temsetting = findViewById(R.id.tv_ites_temsetting);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getItesStatus runs only once initView has set at least one switch field. It then writes
        // to all three switches and to the text view.
        if (togglebtn_ites_nightlights != null || togglebtn_ites_newfunction != null || togglebtn_ites_energysavingfunction != null) {
            getItesStatus();
        }
    }

    /**
     * Reads the device synchronously and only moves views; it sends nothing to the device. With no
     * current device, it leaves every view as it was.
     */
    private void getItesStatus() {
        if (MainActivity.getCurrentDevice1() != null) {
            boolean lightOpen = TBSmartHomeManager.getInstance().getLightSensorLightUpState(MainActivity.getCurrentDevice1());
            LogHelper.i(TAG, "getLightSensorLightUpState=>" + lightOpen);
            // Example: lightOpen true gives switchState false and x 2000f, while lightOpen false
            // gives true and 0f. The saving-power switch below follows the same rule.
            togglebtn_ites_nightlights.setSwitchState(!lightOpen);
            if (lightOpen) {
                togglebtn_ites_nightlights.setCurrentX(2000f);
            } else {
                togglebtn_ites_nightlights.setCurrentX(0f);
            }
            LogHelper.i(TAG, "getBubbleWashState=>" + false);
            // The bubble-wash state is not read from the device; its switch is always put in the
            // true / 0f position, the pair used for a false device state.
            togglebtn_ites_newfunction.setSwitchState(true);
            togglebtn_ites_newfunction.setCurrentX(0f);
            boolean saveUnusePower = TBSmartHomeManager.getInstance().getSavingPowerState(MainActivity.getCurrentDevice1());
            LogHelper.i(TAG, "getSavingPowerState=>" + saveUnusePower);
            togglebtn_ites_energysavingfunction.setSwitchState(!saveUnusePower);
            if (saveUnusePower) {
                togglebtn_ites_energysavingfunction.setCurrentX(2000f);
            } else {
                togglebtn_ites_energysavingfunction.setCurrentX(0f);
            }
            int curSeatTem = TBSmartHomeManager.getInstance().getSeatTemperature(MainActivity.getCurrentDevice1());
            // A seat temperature of 0 shows the tem_close text. Any other value, for example 38,
            // shows "38" followed by the tem text.
            if (curSeatTem == 0) {
                tv_ites_temsetting.setText(getResources().getString(R.string.tem_close));
            } else {
                tv_ites_temsetting.setText(curSeatTem + getResources().getString(R.string.tem));
            }
        }
    }

    @Override
    public void initData() {
        currentDevice = MainActivity.getCurrentDevice1();
        // XApp.isDefaultBg decides the background of the main content view.
        showBg(XApp.isDefaultBg);
    }

    @Override
    public void initListener() {
        // Needs initView to have run first, or the switch fields are still null here.
        togglebtn_ites_nightlights.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
            @Override
            public void onSwitched(boolean isSwitchOn) {
                // Passes the inverse of the switch state, so isSwitchOn true asks the device for
                // false.
                setLightSensorLightUpState(!isSwitchOn);
            }
        });
        togglebtn_ites_newfunction.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
            @Override
            public void onSwitched(boolean isSwitchOn) {
                // A bubble-wash flip does not send a value here. It starts the check chain, and
                // the value sent later by message 7 is read from the switch at that time.
                asynRefreshState();
            }
        });
        togglebtn_ites_energysavingfunction.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
            @Override
            public void onSwitched(boolean isSwitchOn) {
                setSavingPowerState(!isSwitchOn);
            }
        });
    }

    /**
     * First step of the bubble-wash chain: refresh (reply 0x68), then the nobody-lock check, then
     * the pre-wash refresh (reply 0x02D5 in controllinfo), then message 7, then the set call. The
     * user has already flipped the switch, so each early exit sends message 8 to flip it back (10,
     * with no tip, for a failed reply).
     */
    private void asynRefreshState() {
        // Each early exit in this chain runs on the listener's thread, shows a toast and then
        // posts 8 so the switch moves back.
        if (MainActivity.getCurrentDevice1() == null) {
            Toast.makeText(ItesActivity.this, getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(8);
            return;
        }
        if (!MainActivity.getCurrentDevice1().isOnLine()) {
            Toast.makeText(ItesActivity.this, getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(8);
            return;
        }
        // Cloud-link mode blocks bubble wash only; the other two set methods have no such check.
        if (MainActivity.getCurrentDevice1().isCloudLinkMode()) {
            Toast.makeText(ItesActivity.this, getResources().getString(R.string.cloudlinknopaomo), Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(8);
            return;
        }
        // This refresh uses its own anonymous callback instead of ItesActivity.this, so its 0x68
        // reply never reaches the activity's controllinfo.
        TBSmartHomeManager.getInstance().asynRefreshState(MainActivity.getCurrentDevice1(), new TBSmartHomeManager.ControllCallback() {
            @Override
            public void controllinfo(TBCallbackMsg tbCallbackMsg) {
                // Only a 0x68 reply with result 0 moves the chain on; a failed one flips the
                // switch back (message 10). Other replies are ignored here.
                if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState) {
                    LogHelper.i(TAG, "tbCallbackMsg.getMsgName():" + tbCallbackMsg.getMsgName() + ",tbCallbackMsg" +
                            ".getDeviceType():" + tbCallbackMsg.getDeviceType() + ",tbCallbackMsg.getMsgResult():" + tbCallbackMsg.getMsgResult() + ",tbCallbackMsg.getMsgType():" + tbCallbackMsg.getMsgType());
                    if (tbCallbackMsg.getMsgResult() == 0) {
                        // A true IsNobodyLock result lets the chain go on. A false one posts 8,
                        // which flips the switch back and shows newfunctiontips.
                        boolean isnobodylock = TBSmartHomeManager.getInstance().IsNobodyLock(MainActivity.getCurrentDevice1());
                        LogHelper.i("asynRefreshState", "isnobodylock:" + isnobodylock);
                        if (isnobodylock) {
                            asynRefreshStateBeforeBubbleWash();
                        } else {
                            handler.sendEmptyMessage(8);
                        }
                    } else {
                        handler.sendEmptyMessage(10);
                    }
                }
            }
        });
    }

    /**
     * Repeats the device and online checks because the device can change between the two
     * refreshes. The cloud-link check is not repeated, and the reply comes to controllinfo under
     * TBBJBClosestool_asynRefreshStateBeforeBubbleWash.
     */
    private void asynRefreshStateBeforeBubbleWash() {
        if (MainActivity.getCurrentDevice1() == null) {
            Toast.makeText(ItesActivity.this, getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(8);
            return;
        }
        if (!MainActivity.getCurrentDevice1().isOnLine()) {
            Toast.makeText(ItesActivity.this, getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(8);
            return;
        }
        TBSmartHomeManager.getInstance().asynRefreshStateBeforeBubbleWash(MainActivity.getCurrentDevice1(), ItesActivity.this);
    }

    /**
     * Its early exits only show a toast and post no message, so the switch stays where the user
     * left it. A refused reply posts message 3.
     */
    private void setSavingPowerState(boolean state) {
        if (MainActivity.getCurrentDevice1() == null) {
            Toast.makeText(ItesActivity.this, getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MainActivity.getCurrentDevice1().isOnLine()) {
            Toast.makeText(ItesActivity.this, getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        LogHelper.i(TAG, "setSavingPowerState=>" + state);
        TBSmartHomeManager.getInstance().asynSetSavingPowerState(MainActivity.getCurrentDevice1(), state, ItesActivity.this);
    }

    /**
     * Called only from message 7, after the whole bubble-wash chain has passed. A refused reply
     * posts message 2.
     */
    private void setBubbleWashState(boolean state) {
        if (MainActivity.getCurrentDevice1() == null) {
            Toast.makeText(ItesActivity.this, getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MainActivity.getCurrentDevice1().isOnLine()) {
            Toast.makeText(ItesActivity.this, getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        LogHelper.i(TAG, "setBubbleWashState=>" + state);
        TBSmartHomeManager.getInstance().asynSetBubbleWashState(MainActivity.getCurrentDevice1(), state, ItesActivity.this);
    }

    /**
     * Same checks as setSavingPowerState; a refused reply posts message 1.
     */
    private void setLightSensorLightUpState(boolean state) {
        if (MainActivity.getCurrentDevice1() == null) {
            Toast.makeText(ItesActivity.this, getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MainActivity.getCurrentDevice1().isOnLine()) {
            Toast.makeText(ItesActivity.this, getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        LogHelper.i(TAG, "setLightSensorLightUpState=>" + state);
        TBSmartHomeManager.getInstance().asynSetLightSensorLightUpState(MainActivity.getCurrentDevice1(), state, ItesActivity.this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both the back button and the area around it close the activity.
        switch (v.getId()) {
            case R.id.ibtn_back:
            case R.id.rl_back_btn:
                onBackPressed();
                break;
            case R.id.rl_ites_temsetting:
                Intent intent = new Intent(this, TemSettingActivity.class);
                // Sends the shown text as it is, for example "38" with the tem suffix or the
                // tem_close text, not a bare number.
                intent.putExtra("TEMP", tv_ites_temsetting.getText().toString().trim());
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches startActivityForResult above. Any other result leaves the text
        // unchanged, and only a RESULT_OK result reads data.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // A missing SEATTEM extra reads as 0 and so shows the tem_close text. Only the label
            // changes here; nothing is sent to the device.
            int temseat = data.getIntExtra("SEATTEM", 0);
            if (temseat == 0) {
                tv_ites_temsetting.setText(getResources().getString(R.string.tem_close));
            } else {
                tv_ites_temsetting.setText(temseat + getResources().getString(R.string.tem));
            }
        }
    }

    private void showBg(boolean isDefaultBg) {
        if (isDefaultBg) {
            mContent1.setBackgroundResource(R.drawable.bg_2);
        } else {
            mContent1.setBackgroundResource(R.drawable.bg_1);
        }
    }

    /**
     * A Handler built without a Looper argument binds to the looper of the thread that runs this
     * field initializer, the activity's thread. Messages carry only their what code.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 1, 2 and 3 each flip back one switch after a refused set. 7 sends the
            // bubble-wash set, 8 and 10 flip the bubble-wash switch back, and 9 rereads every
            // state.
            switch (msg.what) {
                case 1:
                    TS(getResources().getString(R.string.seterror));
                    // Rollback toggles the current state. Example: a switch at true after the
                    // user's flip goes back to false, x 2000f, and updateSwitchState gets the same
                    // new state.
                    if (togglebtn_ites_nightlights.getSwitchState()) {
                        togglebtn_ites_nightlights.setCurrentX(2000f);
                        togglebtn_ites_nightlights.setSwitchState(false);
                        togglebtn_ites_nightlights.updateSwitchState(false);
                    } else {
                        togglebtn_ites_nightlights.setCurrentX(0f);
                        togglebtn_ites_nightlights.setSwitchState(true);
                        togglebtn_ites_nightlights.updateSwitchState(true);
                    }
                    break;
                case 2:
                    TS(getResources().getString(R.string.seterror));
                    if (togglebtn_ites_newfunction.getSwitchState()) {
                        togglebtn_ites_newfunction.setCurrentX(2000f);
                        togglebtn_ites_newfunction.setSwitchState(false);
                        togglebtn_ites_newfunction.updateSwitchState(false);
                    } else {
                        togglebtn_ites_newfunction.setCurrentX(0f);
                        togglebtn_ites_newfunction.setSwitchState(true);
                        togglebtn_ites_newfunction.updateSwitchState(true);
                    }
                    break;
                case 3:
                    TS(getResources().getString(R.string.seterror));
                    if (togglebtn_ites_energysavingfunction.getSwitchState()) {
                        togglebtn_ites_energysavingfunction.setCurrentX(2000f);
                        togglebtn_ites_energysavingfunction.setSwitchState(false);
                        togglebtn_ites_energysavingfunction.updateSwitchState(false);
                    } else {
                        togglebtn_ites_energysavingfunction.setCurrentX(0f);
                        togglebtn_ites_energysavingfunction.setSwitchState(true);
                        togglebtn_ites_energysavingfunction.updateSwitchState(true);
                    }
                    break;
                case 7:
                    // Uses the same inversion as the listeners: a switch state of true sends false
                    // to the device.
                    setBubbleWashState(!togglebtn_ites_newfunction.getSwitchState());
                    break;
                case 8:
                    // Same toggle as case 2, but with the newfunctiontips message instead of
                    // seterror, because a check in the chain failed rather than a set.
                    if (togglebtn_ites_newfunction.getSwitchState()) {
                        togglebtn_ites_newfunction.setCurrentX(2000f);
                        togglebtn_ites_newfunction.setSwitchState(false);
                        togglebtn_ites_newfunction.updateSwitchState(false);
                    } else {
                        togglebtn_ites_newfunction.setCurrentX(0f);
                        togglebtn_ites_newfunction.setSwitchState(true);
                        togglebtn_ites_newfunction.updateSwitchState(true);
                    }
                    TS(getResources().getString(R.string.newfunctiontips));
                    break;
                case 9:
                    // Redraws all switches and the temperature text from the device.
                    getItesStatus();
                    break;
                case 10:
                    // Same toggle as case 8 but without a tip; it is posted when a refresh reply
                    // reports a nonzero result.
                    if (togglebtn_ites_newfunction.getSwitchState()) {
                        togglebtn_ites_newfunction.setCurrentX(2000f);
                        togglebtn_ites_newfunction.setSwitchState(false);
                        togglebtn_ites_newfunction.updateSwitchState(false);
                    } else {
                        togglebtn_ites_newfunction.setCurrentX(0f);
                        togglebtn_ites_newfunction.setSwitchState(true);
                        togglebtn_ites_newfunction.updateSwitchState(true);
                    }
                    break;
            }
        }
    };

    @Override
    public void controllinfo(TBCallbackMsg tbCallbackMsg) {
        super.controllinfo(tbCallbackMsg);
        LogHelper.i(TAG, "tbCallbackMsg.getMsgName():" + tbCallbackMsg.getMsgName() + ",tbCallbackMsg" +
                ".getDeviceType():" + tbCallbackMsg.getDeviceType() + ",tbCallbackMsg.getMsgResult():" + tbCallbackMsg.getMsgResult() + ",tbCallbackMsg.getMsgType():" + tbCallbackMsg.getMsgType());

        // ret stays -1 for names not handled here. Result 0 maps to 0, a positive result such as 5
        // maps to 1, and a negative one such as -3 maps to -1. Only 0 counts as success.
        int ret = -1;
        // For this reply ret is worked out, but no message is posted.
        if (tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynSetOneKeySleepState) {
            ret = tbCallbackMsg.getMsgResult() >= 0 ? (tbCallbackMsg.getMsgResult() == 0 ? 0 : 1) : -1;
        } else if (tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynSetLightSensorLightUpState) {
            ret = tbCallbackMsg.getMsgResult() >= 0 ? (tbCallbackMsg.getMsgResult() == 0 ? 0 : 1) : -1;
            // A refused night-light set flips its switch back (message 1); likewise 2 and 3 below.
            if (ret != 0) {
                handler.sendEmptyMessage(1);
            }
        } else if (tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynSetBubbleWashState) {
            ret = tbCallbackMsg.getMsgResult() >= 0 ? (tbCallbackMsg.getMsgResult() == 0 ? 0 : 1) : -1;
            if (ret != 0) {
                handler.sendEmptyMessage(2);
            }
        } else if (tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynSetSavingPowerState) {
            ret = tbCallbackMsg.getMsgResult() >= 0 ? (tbCallbackMsg.getMsgResult() == 0 ? 0 : 1) : -1;
            if (ret != 0) {
                handler.sendEmptyMessage(3);
            }
        } else if (tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynRefreshStateBeforeBubbleWash) {
            // Last gate of the bubble-wash chain. Only a zero result with CanUnkeep true goes on
            // to message 7, which sends the set request on the UI thread. A seat that cannot
            // unkeep flips the switch back with the tip (8), a failed refresh without it (10).
            if (tbCallbackMsg.getMsgResult() == 0) {
                boolean isbubblewash = TBSmartHomeManager.getInstance().CanUnkeep(MainActivity.getCurrentDevice1());
                if (isbubblewash) {
                    handler.sendEmptyMessage(7);
                } else {
                    handler.sendEmptyMessage(8);
                }
            } else {
                handler.sendEmptyMessage(10);
            }
        }
    }
}

/*
 * Edits the user's nickname and submits it to TBSmartHomeManager, then handles the asynchronous
 * reply. initData puts the stored nickname into the field. initListener attaches a 14-character
 * cap, a per-character check and a watcher that enables the confirm button only for 2 to 14
 * characters. Confirm sends the trimmed text with this activity as the callback, and controllinfo
 * turns the result code into a message, posting ChangeNickNameEvent and leaving the screen on
 * success. The filters and the watcher act only on edits made after initListener attaches them.
 */
package com.velrivik.smartbjb.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivik.base.TBSdkError;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseActivity;
import com.velrivik.smartbjb.base.ChangeNickNameEvent;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.utils.ConstantsUtils;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;

import org.greenrobot.eventbus.EventBus;

public class ChangeNickNameActivity extends BaseActivity implements TBSmartHomeManager.ControllCallback {

    private RelativeLayout rl_ibtn_back, rl_ibtn_sure, rl_ibtn_del;
    private ImageButton ibtn_back, ibtn_del;
    private TextView tv_ibtn_sure;
    private EditText et_changename;
    /**
     * Holds the nickname loaded in initData; submission reads the field instead, so later edits
     * never update this value.
     */
    private String nickname = "";

    @Override
    public void initView() {
        TAG = ConstantsUtils.getClassName();
        rl_ibtn_back = (RelativeLayout) findViewById(R.id.rl_back_btn);
        rl_ibtn_back.setOnClickListener(this);
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(this);
        rl_ibtn_sure = (RelativeLayout) findViewById(R.id.rl_right_btn);
        rl_ibtn_sure.setOnClickListener(this);
        tv_ibtn_sure = (TextView) findViewById(R.id.tv_confirm);
        tv_ibtn_sure.setOnClickListener(this);
        et_changename = (EditText) findViewById(R.id.edt_change_name);
        rl_ibtn_del = (RelativeLayout) findViewById(R.id.rl_ibtn_del);
        rl_ibtn_del.setOnClickListener(this);
        ibtn_del = (ImageButton) findViewById(R.id.ibtn_del);
        ibtn_del.setOnClickListener(this);
    }

    @Override
    public void initData() {
        nickname = TBSmartHomeManager.getInstance().getNickName();
        et_changename.setText(nickname);
    }

    @Override
    public void initListener() {
        // Android runs the filters in array order: LengthFilter(14) cuts off input that would
        // exceed 14 characters, then the second filter checks what remains.
        et_changename.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14), new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Each inserted character goes through checkLegalCharacters with false, where the
                // password screen passes true. One failure rejects the whole insertion: pasting
                // three characters where only the last fails inserts none of them.
                for (int i = start; i < end; i++) {
                    if (!ConstantsUtils.checkLegalCharacters(Character.toString(source.charAt(i)), false)) {
                        return "";
                    }
                }
                // Returning null keeps the inserted text as it is, while returning "" drops it.
                return null;
            }
        }});

        et_changename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed text, so spaces count toward the limit: " a" enables
                // confirm although the trimmed name sent is "a". Likewise "A" disables the button
                // and "Al" enables it.
                if (s.length() >= 2 && s.length() <= 14) {
                    setEnable(true);
                } else {
                    setEnable(false);
                }
            }
        });
    }

    /**
     * Both the row and its label are click targets in onClick, so both are disabled. Alpha 0.5 and
     * the half-white text color show the disabled state.
     */
    private void setEnable(boolean enable) {
        if (enable) {
            rl_ibtn_sure.setEnabled(true);
            tv_ibtn_sure.setEnabled(true);
            rl_ibtn_sure.setAlpha(1.0f);
            tv_ibtn_sure.setTextColor(getResources().getColor(R.color.white));
        } else {
            rl_ibtn_sure.setEnabled(false);
            tv_ibtn_sure.setEnabled(false);
            rl_ibtn_sure.setAlpha(0.5f);
            tv_ibtn_sure.setTextColor(getResources().getColor(R.color.half_ffffff));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_nick_name;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ibtn_back:
            case R.id.rl_back_btn:
                onBackPressed();
                break;
            case R.id.rl_right_btn:
            case R.id.tv_confirm:
                changeNickName();
                break;
            case R.id.ibtn_del:
            case R.id.rl_ibtn_del:
                // Clearing the field fires afterTextChanged with length 0, which disables confirm.
                et_changename.setText("");
                break;
        }
    }

    private void changeNickName() {
        // Leading and trailing spaces are trimmed before sending. The reply arrives in
        // controllinfo because this activity is passed as the callback.
        TBSmartHomeManager.getInstance().asynModifyUserNickName(et_changename.getText().toString().trim(), ChangeNickNameActivity.this);
    }

    @Override
    public void controllinfo(TBCallbackMsg tbCallbackMsg) {
        super.controllinfo(tbCallbackMsg);
        LogHelper.i(TAG, "tbCallbackMsg.getMsgName():" + tbCallbackMsg.getMsgName() + ",tbCallbackMsg.getDeviceType():" + tbCallbackMsg.getDeviceType() + ",tbCallbackMsg.getMsgResult():" + tbCallbackMsg.getMsgResult() + ",tbCallbackMsg.getMsgType():" + tbCallbackMsg.getMsgType());
        switch (tbCallbackMsg.getMsgName()) {
            // result of the nickname change request
            case TBMsgName.TBUserManager_asynModifyUserNickName:
                // Result 0 is success: the event tells subscribers the profile changed and the
                // screen closes. ERR_INVALID_PARAM gets a specific invalid-name message, every
                // other code gets a generic one, and in both failure cases the screen stays open.
                if (tbCallbackMsg.getMsgResult() == 0) {
                    TS(getResources().getString(R.string.changesuccess));
                    EventBus.getDefault().post(new ChangeNickNameEvent("change"));
                    onBackPressed();
                } else if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_INVALID_PARAM) {
                    TS(getResources().getString(R.string.changeerrornewnameinvaild));
                } else {
                    TS(getResources().getString(R.string.changeerrorothers));
                }
                break;
            default:
                break;
        }
    }
}

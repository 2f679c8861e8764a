/*
 * Changes the account password: three fields collect the old password, the new one and its
 * repetition, and confirm sends the old and new values to TBSmartHomeManager. A shared TextWatcher
 * keeps confirm enabled only while all three fields are filled and the two new entries match.
 * onClick then requires each trimmed length to be 6 to 14 before sending. Each field has a
 * show/hide toggle, and changing it also installs that field's input filters. controllinfo handles
 * the reply, opening LoginActivity and finishing MainActivity on success or showing an inline
 * error on failure. initView must run first, because every listener and setEnable use the views it
 * finds.
 */
package com.velrivik.smartbjb.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velrivik.base.TBSdkError;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.AppManager;
import com.velrivik.smartbjb.base.BaseActivity;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.common.ErrorCode;
import com.velrivik.smartbjb.utils.ConstantsUtils;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;

public class ChangePassActivity extends BaseActivity implements TBSmartHomeManager.ControllCallback {

    private RelativeLayout rl_ibtn_back, rl_ibtn_sure, rl_togglebtn_old_passshow, rl_togglebtn_new_passshow, rl_togglebtn_new_repassshow;

    private ToggleButton togglebtn_old_passshow, togglebtn_new_passshow, togglebtn_new_repassshow;
    private ImageButton ibtn_back;
    private TextView tv_ibtn_sure, tv_error_tips;
    private EditText edt_old_pass, edt_new_pass, edt_new_repass;
    private ImageView img_error;
    /**
     * Trimmed copies of the three fields, refreshed by the watcher on every edit. Confirm and the
     * request read the fields directly rather than these copies.
     */
    private String oldpass, newpass, newrepass;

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
        edt_old_pass = (EditText) findViewById(R.id.edt_old_pass);
        // The same watcher object is attached to all three fields, so an edit to any one re-checks
        // all three. watcher is set by a field initializer, so it exists before initView runs even
        // though it is declared near the end of the class.
        edt_old_pass.addTextChangedListener(watcher);
        rl_togglebtn_old_passshow = (RelativeLayout) findViewById(R.id.rl_togglebtn_old_passshow);
        rl_togglebtn_old_passshow.setOnClickListener(this);
        togglebtn_old_passshow = (ToggleButton) findViewById(R.id.togglebtn_old_passshow);
        edt_new_pass = (EditText) findViewById(R.id.edt_new_pass);
        edt_new_pass.addTextChangedListener(watcher);
        rl_togglebtn_new_passshow = (RelativeLayout) findViewById(R.id.rl_togglebtn_new_passshow);
        rl_togglebtn_new_passshow.setOnClickListener(this);
        togglebtn_new_passshow = (ToggleButton) findViewById(R.id.togglebtn_new_passshow);
        edt_new_repass = (EditText) findViewById(R.id.edt_new_repass);
        edt_new_repass.addTextChangedListener(watcher);
        rl_togglebtn_new_repassshow = (RelativeLayout) findViewById(R.id.rl_togglebtn_new_repassshow);
        rl_togglebtn_new_repassshow.setOnClickListener(this);
        togglebtn_new_repassshow = (ToggleButton) findViewById(R.id.togglebtn_new_repassshow);
        img_error = (ImageView) findViewById(R.id.img_error);
        tv_error_tips = (TextView) findViewById(R.id.tv_error_tips);
        // Confirm starts disabled and the error row hidden, because the fields are empty and the
        // watcher has not run yet.
        setEnable(false);
        hideError();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // The three toggle listeners differ only in the field they act on.
        togglebtn_old_passshow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it.
                if (isChecked) {
                    edt_old_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edt_old_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Redraws the field and puts the cursor at the end of the text after the display
                // mode changes.
                edt_old_pass.postInvalidate();
                edt_old_pass.setSelection(edt_old_pass.getText().toString().length());
                // setFilters replaces the whole filter array, so each toggle change installs a
                // fresh 14-character cap and a character check. The check calls
                // checkLegalCharacters with true, and a single failing character rejects the whole
                // inserted chunk.
                edt_old_pass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14), new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            if (!ConstantsUtils.checkLegalCharacters(Character.toString(source.charAt(i)), true)) {
                                return "";
                            }
                        }
                        return null;
                    }
                }});
            }
        });

        togglebtn_new_passshow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edt_new_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edt_new_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                edt_new_pass.postInvalidate();
                edt_new_pass.setSelection(edt_new_pass.getText().toString().length());
                edt_new_pass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14), new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            if (!ConstantsUtils.checkLegalCharacters(Character.toString(source.charAt(i)), true)) {
                                return "";
                            }
                        }
                        return null;
                    }
                }});
            }
        });

        togglebtn_new_repassshow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edt_new_repass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edt_new_repass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                edt_new_repass.postInvalidate();
                edt_new_repass.setSelection(edt_new_repass.getText().toString().length());
                edt_new_repass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14), new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            if (!ConstantsUtils.checkLegalCharacters(Character.toString(source.charAt(i)), true)) {
                                return "";
                            }
                        }
                        return null;
                    }
                }});
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_changepass;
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
                // Lengths are checked on trimmed text, and the watcher can enable confirm for
                // short input that is then refused here. For example, an old password of "abc"
                // fails because 3 < 6. A field outside 6..14 in any of the three gives the same
                // message.
                if (edt_old_pass.getText().toString().trim().length() < 6 || edt_old_pass.getText().toString().trim().length() > 14) {
                    TS(getResources().getString(R.string.pleasecheckpass));
                    return;
                } else if (edt_new_pass.getText().toString().trim().length() < 6 || edt_new_pass.getText().toString().trim().length() > 14) {
                    TS(getResources().getString(R.string.pleasecheckpass));
                    return;
                } else if (edt_new_repass.getText().toString().trim().length() < 6 || edt_new_repass.getText().toString().trim().length() > 14) {
                    TS(getResources().getString(R.string.pleasecheckpass));
                    return;
                } else if (!edt_new_repass.getText().toString().trim().equals(edt_new_pass.getText().toString().trim())) {
                    TS(getResources().getString(R.string.passnotequal));
                    return;
                }
                changePass();
                break;
            case R.id.rl_togglebtn_new_passshow:
                // A tap on the row around a toggle forwards that toggle to showOrHidePass.
                showOrHidePass(togglebtn_new_passshow);
                break;
            case R.id.rl_togglebtn_new_repassshow:
                showOrHidePass(togglebtn_new_repassshow);
                break;
            case R.id.rl_togglebtn_old_passshow:
                showOrHidePass(togglebtn_old_passshow);
                break;
        }
    }

    private void changePass() {
        // Only the old and new passwords are sent; the repeated entry serves just the local match
        // check. The reply comes to controllinfo because this activity is passed as the callback.
        TBSmartHomeManager.getInstance().asynModifyPassword(edt_old_pass.getText().toString().trim(), edt_new_pass.getText().toString().trim(), ChangePassActivity.this);
    }

    @Override
    public void controllinfo(TBCallbackMsg tbCallbackMsg) {
        super.controllinfo(tbCallbackMsg);
        LogHelper.i(TAG, "tbCallbackMsg.getMsgName():" + tbCallbackMsg.getMsgName() + ",tbCallbackMsg.getDeviceType():" + tbCallbackMsg.getDeviceType() + ",tbCallbackMsg.getMsgResult():" + tbCallbackMsg.getMsgResult() + ",tbCallbackMsg.getMsgType():" + tbCallbackMsg.getMsgType());
        switch (tbCallbackMsg.getMsgName()) {
            // result of the password change request
            case TBMsgName.TBUserManager_asynModifyPassword:
                // On result 0 the success text goes to TS and the error row is hidden.
                // LoginActivity is then started with extra SALOGIN set to "changepass" through
                // SA(i, true), and MainActivity is finished through AppManager.
                if (tbCallbackMsg.getMsgResult() == 0) {
                    TS(getResources().getString(R.string.changesuccess));
                    hideError();
                    Intent i = new Intent(this, LoginActivity.class);
                    i.putExtra("SALOGIN", "changepass");
                    SA(i, true);
                    AppManager.getInstance().finishActivity(MainActivity.class);
                } else {
                    // Failures are shown inline through ErrorCode.getErrorDes, which takes the
                    // code as a string. The password-error code passes an empty second argument,
                    // while other codes pass a fixed communication-error text.
                    if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_PASSWORD_ERROR) {
                        showError(ErrorCode.getErrorDes(TBSdkError.ERR_PASSWORD_ERROR + "", ""));
                    } else if (tbCallbackMsg.getMsgResult() == 0) {
                        showError(ErrorCode.getErrorDes("0", ""));
                    } else {
                        showError(ErrorCode.getErrorDes(tbCallbackMsg.getMsgResult() + "", "通信异常"));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs after each edit to any of the three fields and sets confirm's state from all three at
     * once.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            oldpass = edt_old_pass.getText().toString().trim();
            newpass = edt_new_pass.getText().toString().trim();
            newrepass = edt_new_repass.getText().toString().trim();
            // Confirm is enabled only when all three trimmed fields are non-empty and the new
            // entries match; lengths are not checked here. Old "abc", new "x" and repeat "x"
            // enable it, and onClick then refuses the input.
            if (!TextUtils.isEmpty(oldpass) && !TextUtils.isEmpty(newpass) && !TextUtils.isEmpty(newrepass)) {
                if (newpass.equals(newrepass)) {
                    setEnable(true);
                } else {
                    // A mismatch shows the not-equal text inline, and once the entries match,
                    // setEnable(true) hides it. Emptying a field only disables confirm and leaves
                    // any error already shown in place.
                    showError(getResources().getString(R.string.passnotequal));
                    setEnable(false);
                }
            } else {
                setEnable(false);
            }
        }
    };

    /**
     * 显示错误信息
     */
    protected void showError(String errText) {
        // The icon and the message are shown together here, and hideError hides both.
        img_error.setVisibility(View.VISIBLE);
        tv_error_tips.setVisibility(View.VISIBLE);
        tv_error_tips.setText(errText);
    }

    private void hideError() {
        // INVISIBLE keeps the error row's space in the layout, so showing the error does not shift
        // the fields.
        img_error.setVisibility(View.INVISIBLE);
        tv_error_tips.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置控件按钮是否可用
     */
    protected void setEnable(boolean enable) {
        // Enabling always hides the error first. Only the row's enabled state and the label color
        // change here.
        if (enable) {
            hideError();
            rl_ibtn_sure.setEnabled(true);
            tv_ibtn_sure.setTextColor(getResources().getColor(R.color.white));
        } else {
            rl_ibtn_sure.setEnabled(false);
            tv_ibtn_sure.setTextColor(getResources().getColor(R.color.half_ffffff));
        }
    }

}

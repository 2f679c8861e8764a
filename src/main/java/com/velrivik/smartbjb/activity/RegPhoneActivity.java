/*
 * Runs a phone-number sign-up screen that also serves as a password-reset screen, choosing the
 * mode from the intent extra read in initData. One shared TextWatcher copies every input into the
 * phone, code, pass, repass and name fields on each edit, and it enables the submit button only
 * when those inputs pass its checks. onClick then sends either the verification-code request or
 * the register/reset call to TBSmartHomeManager, with this activity as the callback. Replies
 * arrive in controllinfo, which turns result codes into error text, stops the registering
 * animation and closes the screen on success. After each code request a worker thread counts down
 * 60 seconds and posts each value to a Handler that relabels the code button.
 */
package com.velrivik.smartbjb.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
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
import com.velrivik.smartbjb.base.BaseActivity;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.common.ConstantsData;
import com.velrivik.smartbjb.common.ErrorCode;
import com.velrivik.smartbjb.utils.ConstantsUtils;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;

/**
 * 注册Activity
 */
public class RegPhoneActivity extends BaseActivity implements TBSmartHomeManager.ControllCallback {

    private EditText edt_reg_phone;
    private EditText edt_reg_checkcode;
    private EditText edt_reg_pass;
    private EditText edt_reg_name;
    private RelativeLayout rl_tv_getcheckcode;
    private TextView tv_getcheckcode;
    private ImageView img_error;
    private TextView tv_error_tips;
    private ToggleButton togglebtn_reg_passshow;
    private RelativeLayout rl_togglebtn_reg_repassshow;
    private RelativeLayout rl_togglebtn_reg_passshow;
    private EditText edt_reg_repass;
    private RelativeLayout rl_nickname;
    private ToggleButton togglebtn_reg_repassshow;
    private View v_nickname_line;
    private RelativeLayout btn_sure;
    private TextView tv_sure;
    private ImageView img_reg_status;
    private ImageButton ibtn_back;
    private RelativeLayout rl_ibtn_back;
    private TextView tv_title;
    /**
     * Set from the intent in initData. Every branch compares it with TYPE_REG or TYPE_FORGET, so
     * any other value leaves the nickname row, the titles and the submit handling unchanged.
     */
    private int type = 0;//0为注册，1为找回密码
    /**
     * Copies of the field texts taken by the watcher on every edit. registerFunction and
     * resetPassFunction send these copies rather than reading the views, so they hold whatever the
     * last edit left.
     */
    private String phone;
    private String code;

    private String pass;
    private String repass;
    /**
     * The only copy that is trimmed. It starts as an empty string so it is non-null before the
     * first edit.
     */
    private String name = "";
    /**
     * Seconds left in the code-request countdown. sendCode sets it to 60 and the TimeThread worker
     * lowers it.
     */
    private int time = 0;

    /**
     * Binds the views and routes the back, code, toggle-row and submit clicks to onClick. The same
     * watcher goes on all five inputs, so an edit in any one of them re-runs the full validation.
     * It ends with the registering indicator hidden, the submit button disabled and the error row
     * hidden.
     */
    public void initView() {
        TAG = ConstantsUtils.getClassName();
        rl_ibtn_back = findViewById(R.id.rl_back_btn);
        ibtn_back = findViewById(R.id.ibtn_back);
        rl_ibtn_back.setOnClickListener(this);
        ibtn_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        edt_reg_phone = findViewById(R.id.edt_reg_phone);
        edt_reg_checkcode = findViewById(R.id.edt_reg_checkcode);
        edt_reg_phone.addTextChangedListener(watcher);
        edt_reg_checkcode.addTextChangedListener(watcher);
        edt_reg_pass = findViewById(R.id.edt_reg_pass);
        edt_reg_pass.addTextChangedListener(watcher);
        rl_togglebtn_reg_passshow = findViewById(R.id.rl_togglebtn_reg_passshow);
        rl_togglebtn_reg_passshow.setOnClickListener(this);
        togglebtn_reg_passshow = findViewById(R.id.togglebtn_reg_passshow);
        edt_reg_repass = findViewById(R.id.edt_reg_repass);
        edt_reg_repass.addTextChangedListener(watcher);
        rl_togglebtn_reg_repassshow = findViewById(R.id.rl_togglebtn_reg_repassshow);
        rl_togglebtn_reg_repassshow.setOnClickListener(this);
        togglebtn_reg_repassshow = findViewById(R.id.togglebtn_reg_repassshow);
        v_nickname_line = findViewById(R.id.v_nickname_line);
        rl_nickname = findViewById(R.id.rl_nickname);
        edt_reg_name = findViewById(R.id.edt_reg_name);
        edt_reg_name.addTextChangedListener(watcher);
        rl_tv_getcheckcode = findViewById(R.id.rl_tv_getcheckcode);
        rl_tv_getcheckcode.setOnClickListener(this);
        tv_getcheckcode = findViewById(R.id.tv_getcheckcode);
        tv_getcheckcode.setOnClickListener(this);
        img_error = findViewById(R.id.img_error);
        tv_error_tips = findViewById(R.id.tv_error_tips);
        btn_sure = findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        img_reg_status = findViewById(R.id.img_reg_status);
        tv_sure = findViewById(R.id.tv_sure);
        showReg();
        setEnable(false);
        hideError();
    }

    protected void showError(String errortips) {
        img_error.setVisibility(View.VISIBLE);
        tv_error_tips.setVisibility(View.VISIBLE);
        tv_error_tips.setText(errortips);
    }

    /**
     * INVISIBLE rather than GONE keeps the error row's space in the layout, so showing and hiding
     * it does not shift the views around it.
     */
    private void hideError() {
        img_error.setVisibility(View.INVISIBLE);
        tv_error_tips.setVisibility(View.INVISIBLE);
    }

    /**
     * Enabling also clears any error text. The label switches between white and the half_ffffff
     * colour so that the disabled state can be seen.
     */
    protected void setEnable(boolean enable) {
        if (enable) {
            hideError();
            btn_sure.setEnabled(true);
            tv_sure.setTextColor(getResources().getColor(R.color.white));
        } else {
            btn_sure.setEnabled(false);
            tv_sure.setTextColor(getResources().getColor(R.color.half_ffffff));
        }
    }

    /**
     * Uses views bound in initView, so it must run after that method. A missing extra counts as
     * registration. Registration shows the nickname row with the register labels, and reset hides
     * that row and uses the reset labels.
     */
    public void initData() {
        type = getIntent().getIntExtra(ConstantsData.REGTYPE, ConstantsData.TYPE_REG);
        if (type == ConstantsData.TYPE_REG) {
            v_nickname_line.setVisibility(View.VISIBLE);
            rl_nickname.setVisibility(View.VISIBLE);
            tv_title.setText(getResources().getString(R.string.newuserregister));
            tv_sure.setText(getResources().getString(R.string.register));
        } else if (type == ConstantsData.TYPE_FORGET) {
            v_nickname_line.setVisibility(View.GONE);
            rl_nickname.setVisibility(View.GONE);
            tv_title.setText(getResources().getString(R.string.forgetpass));
            tv_sure.setText(getResources().getString(R.string.resetpass));
        }
    }

    /**
     * The nickname field gets its filters once, here. Each password field gets its filters each
     * time its toggle changes, so their 14-character cap and character check apply only after the
     * first toggle change.
     */
    public void initListener() {
        togglebtn_reg_passshow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edt_reg_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edt_reg_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                edt_reg_pass.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence charSequence = edt_reg_pass.getText().toString();
                edt_reg_pass.setSelection(charSequence.length());
                // Replaces the whole filter array with a 14-character cap plus a filter that drops
                // the entire inserted chunk if any character fails checkLegalCharacters(...,
                // true). Returning null keeps the input unchanged. For example, pasting four
                // characters where the third fails inserts none of the four.
                edt_reg_pass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14), new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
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

        togglebtn_reg_repassshow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edt_reg_repass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edt_reg_repass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                edt_reg_repass.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence charSequence = edt_reg_repass.getText().toString();
                edt_reg_repass.setSelection(charSequence.length());
                edt_reg_repass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14), new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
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

        // Same filter shape as the password fields, but it calls checkLegalCharacters with false,
        // so the nickname is held to that other character rule.
        edt_reg_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!ConstantsUtils.checkLegalCharacters(Character.toString(source.charAt(i)), false)) {
                        return "";
                    }
                }
                return null;
            }
        }});
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_tv_getcheckcode:
            case R.id.tv_getcheckcode://请求验证码
                // The phone is checked here as well as in the watcher, because the code button can
                // be tapped before the other fields are filled. A valid number starts the
                // 60-second countdown before the request is sent, and the first tick locks the
                // button.
                if (ConstantsUtils.isCellphone(edt_reg_phone.getText().toString().trim())) {//判断电话号码是否正确
                    hideError();
                    sendCode();
                    getCodeFunction();
                    break;
                } else {
                    showError(getResources().getString(R.string.error_phone));
                    break;
                }
            case R.id.rl_togglebtn_reg_passshow:
                showOrHidePass(togglebtn_reg_passshow);
                break;
            case R.id.rl_togglebtn_reg_repassshow:
                showOrHidePass(togglebtn_reg_repassshow);
                break;
            case R.id.btn_sure://注册或找回密码
                // Lengths are measured on trimmed text: 6 to 14 for both password fields and, for
                // registration, 2 to 14 for the nickname. For example, a 5-character password
                // shows pleasecheckpass and sends nothing. Only registration shows the registering
                // animation and disables the button; the reset path sends the request directly.
                if (edt_reg_pass.getText().toString().trim().length() >= 6 && edt_reg_pass.getText().toString().trim().length() <= 14) {
                    if (edt_reg_repass.getText().toString().trim().length() >= 6 && edt_reg_repass.getText().toString().trim().length() <= 14) {
                        if (type == ConstantsData.TYPE_REG) {
                            if (edt_reg_name.getText().toString().trim().length() >= 2 && edt_reg_name.getText().toString().trim().length() <= 14) {
                                showReging();
                                registerFunction();

                            } else {
                                TS(getResources().getString(R.string.pleasechecknickname));
                            }
                        } else if (type == ConstantsData.TYPE_FORGET) {
                            resetPassFunction();
                        }
                    } else {
                        TS(getResources().getString(R.string.pleasecheckpass));
                    }
                } else {
                    TS(getResources().getString(R.string.pleasecheckpass));
                }

                break;
            case R.id.ibtn_back:
            case R.id.rl_back_btn:
                onBackPressed();
                break;
        }
    }

    /**
     * Sends the watcher's copies of the fields, not the current view text. The reply comes back to
     * controllinfo under TBUserManager_asynRegisterUserWithPhoneNumber.
     */
    private void registerFunction() {
        //注册手机用户
        TBSmartHomeManager.getInstance().asynRegisterUserWithPhoneNumber(phone, name, pass, code, this);
    }

    /**
     * The reply comes back under TBUserManager_asynFindBackPasswordWithPhoneAuthCode; no nickname
     * is sent on this path.
     */
    private void resetPassFunction() {
        //找回密码
        TBSmartHomeManager.getInstance().asynFindBackPasswordWithPhoneAuthCode(phone, code, pass, this);
    }

    /**
     * Reads the trimmed phone number straight from the view. Which request is sent depends on the
     * mode, and controllinfo matches each reply by its message name.
     */
    private void getCodeFunction() {
        if (type == ConstantsData.TYPE_REG) {
            //获取手机号注册验证码
            TBSmartHomeManager.getInstance().asynPhoneRegisterAuthCodeRequest(edt_reg_phone.getText().toString().trim(), this);
        } else if (type == ConstantsData.TYPE_FORGET) {
            //手机号获取验证码用于找回密码
            TBSmartHomeManager.getInstance().asynFindBackPasswordPhoneAuthCodeRequest(edt_reg_phone.getText().toString().trim(), this);
        }
    }

    /**
     * Frame position in loginingLoadingImg, cycling 0 to 29. It is not reset between runs, so a
     * new run resumes where the last one stopped.
     */
    private int index = 0;
    /**
     * Created during construction on the activity's thread, so every animation frame is set on
     * that thread.
     */
    private android.os.Handler reghandler = new android.os.Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // loginingLoadingImg must hold at least 30 entries, because index reaches 29 before it
            // wraps to 0.
            img_reg_status.setBackgroundResource(ConstantsData.loginingLoadingImg[index]);
            index++;
            if (index > 29) {
                index = 0;
            }
            // Reposts itself every 60 ms, so one 30-frame loop takes about 1.8 s. It keeps running
            // until controllinfo removes it on message 601, or onDestroy does.
            reghandler.postDelayed(this, 60);
        }
    };

    /**
     * Paired with the register-result branch of controllinfo. That branch removes the runnable,
     * calls showReg and re-enables the button whatever the result.
     */
    private void showReging() {
        img_reg_status.setVisibility(View.VISIBLE);
        tv_sure.setText(getResources().getString(R.string.registering));
        reghandler.postDelayed(runnable, 60);
        setEnable(false);
    }

    /**
     * Runs from initView and again after each register result. In reset mode, initData overwrites
     * this register label afterwards.
     */
    private void showReg() {
        img_reg_status.setVisibility(View.GONE);
        tv_sure.setText(getResources().getString(R.string.register));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable ends the self-reposting frame loop after the activity is
        // destroyed.
        reghandler.removeCallbacks(runnable);
    }

    /**
     * Starts a worker thread that lowers time from 60 to 0, one step per second.
     */
    private void sendCode() {
        time = 60;
        new Thread(TimeThread).start();
    }

    /**
     * Built during construction on the activity's thread, so setSend runs there even though
     * TimeThread posts from a worker thread. A what value of 1 marks a countdown tick, and arg1
     * carries the seconds left.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setSend(msg.arg1);
            }
        }
    };
    /**
     * Trace with time at 60: the first message carries 59 at once, then one message follows per
     * second. The last message carries 0 about 59 seconds later, and that one re-enables the
     * button.
     */
    Runnable TimeThread = new Runnable() {
        @Override
        public void run() {
            // Sleeps after every message but the one carrying 0, so the thread ends with it and a
            // new request right after counts down alone.
            while (time > 0) {
                time--;
                Message message = handler.obtainMessage();
                message.what = 1;
                message.arg1 = time;
                handler.sendMessage(message);
                try {
                    if (time > 0) {
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * For example, a value of 42 disables both the row and the text and shows "42" followed by
     * regetcheckcode in half white. A value of 0 or less restores the underlined getcheckcode
     * label in white and re-enables both views; Html.fromHtml renders the u tag as an underline.
     */
    public void setSend(int time) {
        if (time <= 0) {
            rl_tv_getcheckcode.setEnabled(true);
            tv_getcheckcode.setEnabled(true);
            tv_getcheckcode.setText(Html.fromHtml("<u>" + getResources().getString(R.string.getcheckcode) + "</u>"));
            tv_getcheckcode.setTextColor(getResources().getColor(R.color.white));
        } else {
            rl_tv_getcheckcode.setEnabled(false);
            tv_getcheckcode.setEnabled(false);
            tv_getcheckcode.setText(time + getResources().getString(R.string.regetcheckcode));
            tv_getcheckcode.setTextColor(getResources().getColor(R.color.half_ffffff));
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs after every edit in any of the five fields. While a required field is empty, the
        // button is only disabled and no error is shown. Once all are filled, an invalid phone
        // takes priority over a password mismatch, so only one error shows at a time. Example in
        // registration: a valid phone, code "1234", pass "abc123", repass "abc124" and name "Al"
        // show passnotequal and disable the button. The phone is not in the emptiness check;
        // isCellphone alone decides it.
        @Override
        public void afterTextChanged(Editable editable) {
            phone = edt_reg_phone.getText().toString();
            code = edt_reg_checkcode.getText().toString();
            pass = edt_reg_pass.getText().toString();
            repass = edt_reg_repass.getText().toString();
            name = edt_reg_name.getText().toString().trim();
            if (type == ConstantsData.TYPE_REG) {
                if (!(TextUtils.isEmpty(code) || TextUtils.isEmpty(pass) || TextUtils.isEmpty(repass) || TextUtils.isEmpty(name))) {
                    if (ConstantsUtils.isCellphone(phone) && pass.equals(repass)) {
                        setEnable(true);
                    } else {
                        if (!ConstantsUtils.isCellphone(phone)) {
                            showError(getResources().getString(R.string.error_phone));
                            setEnable(false);
                        } else if (!pass.equals(repass)) {
                            showError(getResources().getString(R.string.passnotequal));
                            setEnable(false);
                        }
                    }
                } else {
                    setEnable(false);

                }
            } else if (type == ConstantsData.TYPE_FORGET) {
                // Same checks without the nickname, because the reset form hides that row.
                if (!(TextUtils.isEmpty(code) || TextUtils.isEmpty(pass) || TextUtils.isEmpty(repass))) {
                    if (ConstantsUtils.isCellphone(phone) && pass.equals(repass)) {
                        setEnable(true);
                    } else {
                        if (!ConstantsUtils.isCellphone(phone)) {
                            showError(getResources().getString(R.string.error_phone));
                            setEnable(false);
                        } else if (!pass.equals(repass)) {
                            showError(getResources().getString(R.string.passnotequal));
                            setEnable(false);
                        }
                    }
                } else {
                    setEnable(false);

                }
            }

        }
    };

    /**
     * Dispatches on the message name, where a result of 0 means success. Each listed error code
     * looks up its text with an empty fallback, and any other code uses the communication-error
     * fallback text.
     */
    @Override
    public void controllinfo(TBCallbackMsg tbCallbackMsg) {
        super.controllinfo(tbCallbackMsg);
        LogHelper.i(TAG, "tbCallbackMsg.getMsgName():" + tbCallbackMsg.getMsgName() + ",tbCallbackMsg.getDeviceType():" + tbCallbackMsg.getDeviceType() + ",tbCallbackMsg.getMsgResult():" + tbCallbackMsg.getMsgResult() + ",tbCallbackMsg.getMsgType():" + tbCallbackMsg.getMsgType());
        if (tbCallbackMsg.getMsgName() == TBMsgName.TBUserManager_asynFindBackPasswordPhoneAuthCodeRequest) {
            if (tbCallbackMsg.getMsgResult() == 0) {
                hideError();
            } else if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_INVALID_PARAM) {
                showError(ErrorCode.getErrorDes(TBSdkError.ERR_INVALID_PARAM + "", ""));
            } else if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_COMMUNICATION_FAIL) {
                showError(ErrorCode.getErrorDes(TBSdkError.ERR_COMMUNICATION_FAIL + "", ""));
            } else {
                showError(ErrorCode.getErrorDes(tbCallbackMsg.getMsgResult() + "", "通信异常"));
            }
        } else if (tbCallbackMsg.getMsgName() == TBMsgName.TBUserManager_asynPhoneRegisterAuthCodeRequest) {
            if (tbCallbackMsg.getMsgResult() == 0) {
                hideError();
            } else if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_INVALID_PARAM) {
                showError(ErrorCode.getErrorDes(TBSdkError.ERR_INVALID_PARAM + "", ""));
            } else {
                showError(ErrorCode.getErrorDes(tbCallbackMsg.getMsgResult() + "", "通信异常"));
            }
        } else if (tbCallbackMsg.getMsgName() == TBMsgName.TBUserManager_asynRegisterUserWithPhoneNumber) {//注册结果
            // Runs before the result check, so the animation stops, the label returns and the
            // button re-enables on failure as well as success, which lets the user retry.
            reghandler.removeCallbacks(runnable);
            showReg();
            setEnable(true);
            if (tbCallbackMsg.getMsgResult() == 0) {
                TS(getResources().getString(R.string.registersuccess));
                onBackPressed();
                hideError();
            } else if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_INVALID_AUTH_CODE) {
                showError(ErrorCode.getErrorDes(TBSdkError.ERR_INVALID_AUTH_CODE + "", ""));
            } else if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_COMMUNICATION_FAIL) {
                showError(ErrorCode.getErrorDes(TBSdkError.ERR_COMMUNICATION_FAIL + "", ""));
            } else if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_PHONE_REGISTERED) {
                showError(ErrorCode.getErrorDes(TBSdkError.ERR_PHONE_REGISTERED + "", ""));
            } else {
                showError(ErrorCode.getErrorDes(tbCallbackMsg.getMsgResult() + "", "通信异常"));
            }
        } else if (tbCallbackMsg.getMsgName() == TBMsgName.TBUserManager_asynFindBackPasswordWithPhoneAuthCode) {//找回密码结果
            // Unlike the registration branch, this one touches neither the animation nor the
            // button state, because the reset path never started them.
            if (tbCallbackMsg.getMsgResult() == 0) {
                TS(getResources().getString(R.string.changecomplete));
                onBackPressed();
                hideError();
            } else if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_INVALID_AUTH_CODE) {
                showError(ErrorCode.getErrorDes(TBSdkError.ERR_INVALID_AUTH_CODE + "", ""));
            } else if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_COMMUNICATION_FAIL) {
                showError(ErrorCode.getErrorDes(TBSdkError.ERR_COMMUNICATION_FAIL + "", ""));
            } else if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_INVALID_PARAM) {
                showError(ErrorCode.getErrorDes(TBSdkError.ERR_INVALID_PARAM + "", ""));
            } else {
                showError(ErrorCode.getErrorDes(tbCallbackMsg.getMsgResult() + "", "通信异常"));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.regphone_activity;
    }
}

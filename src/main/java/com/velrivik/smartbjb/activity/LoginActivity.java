/*
 * Drives the phone and password sign-in screen. A text watcher re-checks both fields on every edit
 * and enables the login button only when the password is non-empty and the phone passes the
 * cellphone check. Tapping login checks the password's trimmed length, starts a frame animation
 * from a self-reposting Handler runnable, and calls the manager's asynchronous login with this
 * activity as the callback. The result arrives in controllinfo, which stops the animation and
 * either opens MainActivity or re-enables the button with an error tip. With the "kick" extra, the
 * fields are prefilled with the history account and a placeholder password that Login swaps for
 * the stored history password.
 */
package com.velrivik.smartbjb.activity;

import android.content.Intent;
import android.os.Handler;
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

public class LoginActivity extends BaseActivity implements TBSmartHomeManager.ControllCallback {
	// 输入框
	private EditText edt_login_name, edt_login_pass;
	// 显示密码图
	private RelativeLayout rl_togglebtn_login_passshow;
	private ToggleButton togglebtn_login_passshow;
	// 忘记密码
	private TextView tv_passforget;
	// 登录按钮
	private RelativeLayout btn_login;
	private ImageView img_error, img_login_status;
	private TextView tv_error_tips, tv_login_status;
	// 微信登录
	private ImageView btn_login_weixin;
	private View view_login_weixin;
	private TextView tv_login_weixin;
	// 注册
	private RelativeLayout rl_tv_register;
	private TextView tv_register;

	/**
	 * Snapshots of both fields, refreshed by the watcher on every edit; Login reads the EditTexts
	 * directly rather than these.
	 */
	private String phone = "", pass = "";

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// One watcher serves both inputs, so it re-reads both fields whichever one changed.
			// Example: password "abc" with an empty phone shows the phone-empty tip and disables
			// the button. An empty password only disables the button and shows no tip.
			phone = edt_login_name.getText().toString();
			pass = edt_login_pass.getText().toString();

			if (!TextUtils.isEmpty(pass)) {
				if (ConstantsUtils.isCellphone(phone)) {
					setEnable(true);
				} else if (TextUtils.isEmpty(phone)) {
					showError(getResources().getString(R.string.phonenull));
					setEnable(false);
				} else {
					showError(getResources()
							.getString(R.string.error_phoneorpass));
					setEnable(false);
				}
			} else {
				setEnable(false);
			}
		}
	};
	/**
	 * Sign-in mode, read from the SALOGIN extra in initData. The value "kick" turns on the prefill
	 * there and the placeholder swap in Login.
	 */
	String type = "normal";// 判断是否是互踢

	@Override
	public void initView() {
		TAG = ConstantsUtils.getClassName();

		// 输入框
		edt_login_name = (EditText) findViewById(R.id.edt_login_name);
		edt_login_name.addTextChangedListener(watcher);
		edt_login_pass = (EditText) findViewById(R.id.edt_login_pass);
		edt_login_pass.addTextChangedListener(watcher);
		// 显示密码图
		rl_togglebtn_login_passshow = (RelativeLayout) findViewById(R.id.rl_togglebtn_login_passshow);
		togglebtn_login_passshow = (ToggleButton) findViewById(R.id.togglebtn_login_passshow);
		rl_togglebtn_login_passshow.setOnClickListener(this);
		img_error = (ImageView) findViewById(R.id.img_error);
		tv_error_tips = (TextView) findViewById(R.id.tv_error_tips);
		// 忘记密码
		tv_passforget = (TextView) findViewById(R.id.tv_passforget);
		tv_passforget.setOnClickListener(this);
		// 登录
		btn_login = (RelativeLayout) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		img_login_status = (ImageView) findViewById(R.id.img_login_status);
		tv_login_status = (TextView) findViewById(R.id.tv_login_status);
		// 微信登录
		btn_login_weixin = (ImageView) findViewById(R.id.btn_login_weixin);
		view_login_weixin = (View) findViewById(R.id.view_login_weixin);
		tv_login_weixin = (TextView) findViewById(R.id.tv_login_weixin);
		btn_login_weixin.setOnClickListener(this);
		view_login_weixin.setOnClickListener(this);
		tv_login_weixin.setOnClickListener(this);
		// 注册
		rl_tv_register = (RelativeLayout) findViewById(R.id.rl_tv_register);
		rl_tv_register.setOnClickListener(this);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);

		// Starts with the idle label, a disabled button and no tip; the watcher enables the button
		// once the inputs are valid.
		showLogin();
		setEnable(false);
		hideError();
	}

	@Override
	public void initListener() {
		// 密码显示按钮
		togglebtn_login_passshow
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked shows the password as plain text and unchecked masks it.
						// Afterwards the cursor is put at the end of the text, so further typing
						// appends.
						if (isChecked) {
							edt_login_pass
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						} else {
							edt_login_pass
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						}

						edt_login_pass.postInvalidate();
						edt_login_pass.setSelection(edt_login_pass.getText()
								.toString().length());
						// 限制密码长度和可输入字符
						edt_login_pass.setFilters(new InputFilter[] {
								new InputFilter.LengthFilter(14),
								new InputFilter() {
									@Override
									public CharSequence filter(
											CharSequence source, int start,
											int end, Spanned dest, int dstart,
											int dend) {
										// If any one character of the inserted chunk fails the
										// legality check, the whole chunk is rejected: returning
										// "" drops it, while null keeps the input as typed. These
										// filters are set inside the checked-change listener, so
										// they apply from the first toggle onward.
										for (int i = start; i < end; i++) {
											if (!ConstantsUtils.checkLegalCharacters(
													Character.toString(source.charAt(i)),
													true)) {
												return "";
											}
										}
										return null;
									}
								} });
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending animation runnable so it stops reposting itself after the activity
		// is destroyed.
		handler.removeCallbacks(runnable);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 显示隐藏密码
		case R.id.rl_togglebtn_login_passshow:
			showOrHidePass(togglebtn_login_passshow);
			break;
		// 忘记密码
		case R.id.tv_passforget:
			Intent forget = new Intent(LoginActivity.this,
					RegPhoneActivity.class);
			forget.putExtra(ConstantsData.REGTYPE, ConstantsData.TYPE_FORGET);
			SA(forget);
			break;
		// 登录
		case R.id.btn_login:
			// 检测密码
			if ((edt_login_pass.getText().toString().trim().length() < 6)
					|| (edt_login_pass.getText().toString().trim().length() > 14)) {
				// The trimmed length must lie in 6..14, matching the 14-character LengthFilter.
				// For example, "12345" is refused here with a toast and no login call.
				TS(getResources().getString(R.string.pleasecheckpass));
				return;
			}
			// The button is disabled before the async call, so a second tap cannot start another
			// login until the result callback re-enables it.
			showLogining();
			Login();
			break;
		// 微信登录
		case R.id.btn_login_weixin:
		case R.id.view_login_weixin:
		case R.id.tv_login_weixin:
			weChatLogin();
			break;
		// 注册
		case R.id.rl_tv_register:
		case R.id.tv_register:
			Intent intent = new Intent(LoginActivity.this,
					RegPhoneActivity.class);
			intent.putExtra(ConstantsData.REGTYPE, ConstantsData.TYPE_REG);
			SA(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		// 互踢时填入历史账号和占位密码
		type = getIntent().getStringExtra("SALOGIN");
		if (type.equals("normal")) {

		} else if (type.equals("kick")) {
			edt_login_name.setText(TBSmartHomeManager.getInstance()
					.getHistoryAccout());
			// Setting text fires the watcher, which enables the button if the history account
			// passes the cellphone check. The eight dots act as a placeholder that Login compares
			// against.
			edt_login_pass.setText("........");
		}

	}

	// 显示登录时错误提示
	protected void showError(String tips) {
		img_error.setVisibility(View.VISIBLE);
		tv_error_tips.setVisibility(View.VISIBLE);
		tv_error_tips.setText(tips);
	}

	// 隐藏登录时错误提示
	private void hideError() {
		// GONE takes the tip out of the layout, so the views below it shift up while it is hidden.
		img_error.setVisibility(View.GONE);
		tv_error_tips.setVisibility(View.GONE);
	}

	// 设置登录按钮状态
	protected void setEnable(boolean enable) {
		// Enabling also clears any tip. Disabling only dims the label to half-transparent white
		// and leaves a shown tip in place.
		if (enable) {
			hideError();
			btn_login.setEnabled(true);
			tv_login_status.setTextColor(getResources()
					.getColor(R.color.white));
		} else {
			btn_login.setEnabled(false);
			tv_login_status.setTextColor(getResources().getColor(
					R.color.half_ffffff));
		}
	}

	/** 登录 */
	private void Login() {
		// In kick mode, an unedited placeholder is replaced by the manager's stored history
		// password, and any edit sends the typed password instead. The account is trimmed in every
		// branch.
		if (type.equals("kick")) {
			LogHelper.i("LoginActivity  type kick", "asynLogin");
			if (edt_login_pass.getText().toString().trim().equals("........")) {
				TBSmartHomeManager.getInstance().asynLogin(
						edt_login_name.getText().toString().trim(),
						TBSmartHomeManager.getInstance().getHistoryPass(), this);
			} else {
				TBSmartHomeManager.getInstance().asynLogin(
						edt_login_name.getText().toString().trim(),
						edt_login_pass.getText().toString().trim(), this);
			}
		} else {
			LogHelper.i("LoginActivity  type ！kick", "asynLogin");
			TBSmartHomeManager.getInstance().asynLogin(
					edt_login_name.getText().toString().trim(),
					edt_login_pass.getText().toString().trim(), this);
		}
	}

	// 显示登录中状态
	private void showLogining() {
		img_login_status.setVisibility(View.VISIBLE);
		tv_login_status.setText(getResources().getString(R.string.logining));
		// The runnable reposts itself, so the animation runs until
		// handler.removeCallbacks(runnable) is called (on the result or in onDestroy).
		handler.postDelayed(runnable, 60L);
		setEnable(false);
	}

	// 显示正常登录状态
	private void showLogin() {
		img_login_status.setVisibility(View.GONE);
		tv_login_status.setText(getResources().getString(R.string.login));
	}

	/**
	 * Index of the next frame. The runnable wraps it from 29 back to 0, so loginingLoadingImg must
	 * hold at least 30 entries.
	 */
	private int index = 0;// 帧动画显示第几张图片
	private Handler handler = new Handler();
	// gif动画轮询定时器
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Each run shows one frame and reposts itself after 60 ms, so a full cycle of 30
			// frames takes 1800 ms.
			img_login_status
					.setBackgroundResource(ConstantsData.loginingLoadingImg[index]);
			index++;
			if (index > 29) {
				index = 0;
			}
			handler.postDelayed(runnable, 60L);
		}
	};

	/**
	 * controllinfo登录回调
	 * 
	 * @param msg
	 *            回调信息
	 */
	@Override
	public void controllinfo(TBCallbackMsg msg) {
		super.controllinfo(msg);
		LogHelper.i(
				TAG,
				"tbCallbackMsg.getMsgName():" + msg.getMsgName()
						+ ",tbCallbackMsg.getDeviceType():"
						+ msg.getDeviceType()
						+ ",tbCallbackMsg.getMsgResult():"
						+ msg.getMsgResult() + ",tbCallbackMsg.getMsgType():"
						+ msg.getMsgType());
		// 登录接口返回的错误码处理
		if (msg.getMsgName() == TBMsgName.TBUserManager_asynLogin) {
			if (msg.getMsgResult() == 0L) {
				handler.removeCallbacks(runnable);
				hideError();
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("LOGINACCOUNT", "success");
				SA(intent, true);
			} else if (msg.getMsgResult() == TBSdkError.ERR_ACCOUNT_NOT_EXISTS) {
				handler.removeCallbacks(runnable);
				showLogin();
				setEnable(true);
				showError(ErrorCode.getErrorDes(TBSdkError.ERR_ACCOUNT_NOT_EXISTS + "", ""));
			} else if (msg.getMsgResult() == TBSdkError.ERR_PASSWORD_ERROR) {
				handler.removeCallbacks(runnable);
				showLogin();
				setEnable(true);
				showError(ErrorCode.getErrorDes(TBSdkError.ERR_PASSWORD_ERROR + "", ""));
			} else if (msg.getMsgResult() == TBSdkError.ERR_COMMUNICATION_FAIL) {
				handler.removeCallbacks(runnable);
				showLogin();
				setEnable(true);
				showError(ErrorCode.getErrorDes(TBSdkError.ERR_COMMUNICATION_FAIL + "", ""));
			} else if (msg.getMsgResult() == TBSdkError.ERR_PASSWORD_CONTINUOUS_ERROR_LOCK) {
				handler.removeCallbacks(runnable);
				showLogin();
				setEnable(true);
				showError(ErrorCode.getErrorDes(TBSdkError.ERR_PASSWORD_CONTINUOUS_ERROR_LOCK + "", ""));
			} else {
				handler.removeCallbacks(runnable);
				showLogin();
				setEnable(true);
				// An unlisted code is passed as its decimal string, with a communication-error
				// text as the second argument.
				showError(ErrorCode.getErrorDes(msg.getMsgResult() + "", "通信异常"));
			}
		}
	}

	/**
	 * 微信登录
	 */
	private void weChatLogin() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.login_activity;
	}
}

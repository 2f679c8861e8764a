/*
 * Collects a new password and its confirmation, either for registration or for resetting a
 * forgotten password, chosen by the REGTYPE extra read in initData. A shared watcher enables the
 * confirm button only when both fields are non-empty and identical, and shows a mismatch tip
 * otherwise. Each field has a toggle that switches it between masked and plain text, and the
 * toggle can also be reached through its surrounding layout. Confirming rechecks both trimmed
 * lengths against 6..18, and in registration mode moves on to RegNameActivity.
 */
package com.velrivik.smartbjb.activity;

import android.text.Editable;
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

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseActivity;
import com.velrivik.smartbjb.common.ConstantsData;
import com.velrivik.smartbjb.utils.ConstantsUtils;

public class RegPassActivity extends BaseActivity {
	/**
	 * Defaults to registration, both here and in initData when the extra is missing.
	 */
	private int type = 0;// 从哪里跳转过来，0注册，1忘记密码
	// 标题栏
	private RelativeLayout rl_ibtn_back;
	private ImageButton ibtn_back;
	private TextView tv_title;
	// 输入框
	private EditText edt_reg_pass, edt_reg_repass;
	// 显示密码图
	private RelativeLayout rl_togglebtn_reg_passshow,
			rl_togglebtn_reg_repassshow;
	private ToggleButton togglebtn_reg_passshow, togglebtn_reg_repassshow;
	// 错误提示
	private ImageView img_error;
	private TextView tv_error_tips;
	// 确定按钮
	private RelativeLayout btn_sure;
	private TextView tv_sure;

	/**
	 * Null until the watcher first runs; only the watcher reads these.
	 */
	private String pass;
	private String repass;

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
			// The comparison uses untrimmed text, so "abc123" and "abc123 " count as different and
			// show the mismatch tip, while the length check on confirm trims.
			pass = edt_reg_pass.getText().toString();
			repass = edt_reg_repass.getText().toString();

			if (!TextUtils.isEmpty(pass) && !TextUtils.isEmpty(repass)) {
				if (pass.equals(repass)) {
					setEnable(true);
				} else {
					showError(getResources().getString(R.string.passnotequal));
					setEnable(false);
				}
			} else {
				setEnable(false);
			}
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.regpass_activity;
	}

	@Override
	public void initView() {
		TAG = ConstantsUtils.getClassName();

		// 标题栏
		rl_ibtn_back = (RelativeLayout) findViewById(R.id.rl_back_btn);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		rl_ibtn_back.setOnClickListener(this);
		ibtn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// 输入框
		edt_reg_pass = (EditText) findViewById(R.id.edt_reg_pass);
		edt_reg_pass.addTextChangedListener(watcher);
		rl_togglebtn_reg_passshow = (RelativeLayout) findViewById(R.id.rl_togglebtn_reg_passshow);
		// A click on the layout around each toggle goes to onClick, which passes the matching
		// toggle to showOrHidePass.
		rl_togglebtn_reg_passshow.setOnClickListener(this);
		togglebtn_reg_passshow = (ToggleButton) findViewById(R.id.togglebtn_reg_passshow);
		edt_reg_repass = (EditText) findViewById(R.id.edt_reg_repass);
		edt_reg_repass.addTextChangedListener(watcher);
		rl_togglebtn_reg_repassshow = (RelativeLayout) findViewById(R.id.rl_togglebtn_reg_repassshow);
		rl_togglebtn_reg_repassshow.setOnClickListener(this);
		togglebtn_reg_repassshow = (ToggleButton) findViewById(R.id.togglebtn_reg_repassshow);
		// 错误提示
		img_error = (ImageView) findViewById(R.id.img_error);
		tv_error_tips = (TextView) findViewById(R.id.tv_error_tips);
		// 确定按钮
		btn_sure = (RelativeLayout) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		tv_sure = (TextView) findViewById(R.id.tv_sure);

		// The button starts disabled with the tip hidden, until the watcher sees two matching
		// non-empty entries.
		setEnable(false);
		hideError();
	}

	@Override
	public void initData() {
		type = getIntent().getIntExtra(ConstantsData.REGTYPE, ConstantsData.TYPE_REG);
		// Only these two modes set the title and button label; any other value keeps the text from
		// the layout.
		if (type == ConstantsData.TYPE_REG) {
			tv_title.setText(getResources().getString(R.string.setpass));
			tv_sure.setText(getResources().getString(R.string.nextstep));
		} else if (type == ConstantsData.TYPE_FORGET) {
			tv_title.setText(getResources().getString(R.string.resetpass));
			tv_sure.setText(getResources().getString(R.string.complete));
		}

	}

	protected void showError(String tips) {
		img_error.setVisibility(View.VISIBLE);
		tv_error_tips.setVisibility(View.VISIBLE);
		tv_error_tips.setText(tips);
	}

	// 隐藏提示
	private void hideError() {
		// INVISIBLE keeps the tip's space in the layout, so showing or hiding it does not shift
		// the views below.
		img_error.setVisibility(View.INVISIBLE);
		tv_error_tips.setVisibility(View.INVISIBLE);
	}

	protected void setEnable(boolean enable) {
		if (enable) {
			// Enabling hides any tip, so the mismatch tip disappears as soon as the two fields
			// match again.
			hideError();
			btn_sure.setEnabled(true);
			tv_sure.setTextColor(getResources().getColor(R.color.white));
		} else {
			btn_sure.setEnabled(false);
			tv_sure.setTextColor(getResources().getColor(R.color.half_ffffff));
		}
	}

	@Override
	public void initListener() {
		// 密码显示按钮
		togglebtn_reg_passshow
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							edt_reg_pass
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						} else {
							edt_reg_pass
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						}

						// The cursor is moved to the end after the transformation changes, so
						// further typing appends.
						edt_reg_pass.postInvalidate();
						edt_reg_pass.setSelection(edt_reg_pass.getText()
								.toString().length());
					}
				});
		// 确认密码显示按钮
		togglebtn_reg_repassshow
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							edt_reg_repass
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						} else {
							edt_reg_repass
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						}

						edt_reg_repass.postInvalidate();
						edt_reg_repass.setSelection(edt_reg_repass.getText()
								.toString().length());
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 确定
		case R.id.btn_sure:
			// 检测密码
			if ((edt_reg_pass.getText().toString().trim().length() < 6)
					|| (edt_reg_pass.getText().toString().trim().length() > 18)) {
				// The trimmed length must be 6..18. For example, a 20-character password is
				// refused here with a toast and no navigation.
				TS(getResources().getString(R.string.pleasecheckpass));
				return;
			}
			if ((edt_reg_repass.getText().toString().trim().length() < 6)
					|| (edt_reg_repass.getText().toString().trim().length() > 18)) {
				TS(getResources().getString(R.string.pleasecheckpass));
				return;
			}

			// Only registration mode moves on to the account-name screen.
			if (type == ConstantsData.TYPE_REG) {
				SA(RegNameActivity.class);// 跳转到设置账户名页面
			}

			break;
		// 返回上一页
		case R.id.ibtn_back:
		case R.id.rl_back_btn:
			this.onBackPressed();
			break;
		// 显示隐藏密码
		case R.id.rl_togglebtn_reg_passshow:
			showOrHidePass(togglebtn_reg_passshow);
			break;
		// 确认显示隐藏密码
		case R.id.rl_togglebtn_reg_repassshow:
			showOrHidePass(togglebtn_reg_repassshow);
			break;
		default:
			break;
		}
	}
}

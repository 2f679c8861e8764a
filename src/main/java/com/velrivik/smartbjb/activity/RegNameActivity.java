/*
 * Handles the account-name entry screen. A text watcher keeps the confirm button enabled only
 * while the trimmed name is non-empty, and both back controls return through onBackPressed.
 */
package com.velrivik.smartbjb.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseActivity;
import com.velrivik.smartbjb.utils.ConstantsUtils;

public class RegNameActivity extends BaseActivity {
	// 标题栏
	private RelativeLayout rl_ibtn_back;
	private ImageButton ibtn_back;
	private TextView tv_title;
	// 输入框
	private EditText edt_reg_name;
	// 错误提示
	private ImageView img_error;
	private TextView tv_error_tips;
	// 确定按钮
	private RelativeLayout btn_sure;
	private TextView tv_sure;

	private String name = "";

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
			// Trimming means whitespace-only input, such as three spaces, leaves the button
			// disabled.
			name = edt_reg_name.getText().toString().trim();
			if (!TextUtils.isEmpty(name)) {
				setEnable(true);
			} else {
				setEnable(false);
			}
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.regname_activity;
	}

	@Override
	public void initView() {
		TAG = ConstantsUtils.getClassName();

		// 标题栏
		rl_ibtn_back = (RelativeLayout) findViewById(R.id.rl_back_btn);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		// Both the back image and the layout around it are clickable, and onClick gives them the
		// same back action.
		rl_ibtn_back.setOnClickListener(this);
		ibtn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// 输入框
		edt_reg_name = (EditText) findViewById(R.id.edt_reg_name);
		edt_reg_name.addTextChangedListener(watcher);
		img_error = (ImageView) findViewById(R.id.img_error);
		tv_error_tips = (TextView) findViewById(R.id.tv_error_tips);
		// 确定按钮
		btn_sure = (RelativeLayout) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_sure:

			break;
		case R.id.ibtn_back:
		case R.id.rl_back_btn:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	/**
	 * The disabled state dims the confirm label to half-transparent white. A disabled button does
	 * not deliver its click to onClick.
	 */
	protected void setEnable(boolean enable) {
		if (enable) {
			btn_sure.setEnabled(true);
			tv_sure.setTextColor(getResources().getColor(R.color.white));
		} else {
			btn_sure.setEnabled(false);
			tv_sure.setTextColor(getResources().getColor(R.color.half_ffffff));
		}
	}
}

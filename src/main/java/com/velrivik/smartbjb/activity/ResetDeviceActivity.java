/*
 * Loops a 30-frame device-reset animation taken from addDeviceLoseImg. The screen closes when the
 * confirm button or either back control is tapped. initView starts the animation, a Handler
 * created with the activity drives it and onDestroy stops it, while initData and initListener do
 * nothing.
 */
package com.velrivik.smartbjb.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseActivity;
import com.velrivik.smartbjb.common.ConstantsData;
import com.velrivik.smartbjb.utils.ConstantsUtils;

/**
 * 重置设备Activity
 */
public class ResetDeviceActivity extends BaseActivity {

    private RelativeLayout rl_sure;
    private ImageView img_addnewdevice_anim;
    /**
     * Current frame, cycling 0 to 29, so addDeviceLoseImg must hold at least 30 images.
     */
    private int index = 0;
    private Handler handler = new Handler();
    private RelativeLayout rl_ibtn_back;
    private ImageButton ibtn_back;

    public void initView() {
        TAG = ConstantsUtils.getClassName();
        rl_ibtn_back = (RelativeLayout) findViewById(R.id.rl_back_btn);
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        rl_ibtn_back.setOnClickListener(this);
        ibtn_back.setOnClickListener(this);
        img_addnewdevice_anim = (ImageView) findViewById(R.id.img_addnewdevice_anim);
        rl_sure = (RelativeLayout) findViewById(R.id.btn_sure);
        rl_sure.setOnClickListener(this);
        // The animation starts as soon as the views are bound and reposts itself every 60 ms,
        // about 1.8 s per 30-frame loop, until onDestroy removes it.
        handler.postDelayed(runnable, 60);

    }

    public void initData() {

    }

    public void initListener() {

    }

    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable ends the self-reposting loop, so it stops setting frames
        // once the activity is destroyed.
        handler.removeCallbacks(runnable);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            img_addnewdevice_anim.setBackgroundResource(ConstantsData.addDeviceLoseImg[index]);
            index++;
            if (index > 29) {
                index = 0;
            }
            handler.postDelayed(this, 60);
        }
    };

    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // All three controls close the screen, and every other click is only passed to the base
        // class above.
        if (viewId == R.id.btn_sure || viewId == R.id.ibtn_back || viewId == R.id.rl_back_btn) {
            onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_resetdevice;
    }

}

/*
 * Lets the user pick a seat temperature on a seek bar with six snap points: off, 32, 34, 36, 38
 * and 40. initData places the bar from the TEMP string passed in, and releasing the bar snaps it
 * and updates seattemperature. Confirming sends that value to the current device through the
 * manager and returns it to the caller as SEATTEM. The device's reply comes back in controllinfo,
 * which reports only a failure.
 */
package com.velrivik.smartbjb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseActivity;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.utils.ConstantsUtils;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;

public class TemSettingActivity extends BaseActivity implements TBSmartHomeManager.ControllCallback  {

    private RelativeLayout rl_ibtn_back,rl_ibtn_sure;
    private ImageButton ibtn_back;
    private TextView tv_ibtn_sure;
    private SeekBar mSeekBar;
    /**
     * initData sets it to the temperature the screen opened with, and each release of the seek bar
     * replaces it; confirming sends it.
     */
    private int seattemperature = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_temsetting;
    }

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
        mSeekBar = (SeekBar) findViewById(R.id.seekbar_temsetting);
    }

    @Override
    public void initData() {
        // TEMP is either the tem_close string, which leaves the bar at 0 and seattemperature at 0,
        // or text whose first two characters are the degrees; for example, text starting with 36
        // parses to 36 and sets progress 70.
        String tem = getIntent().getStringExtra("TEMP");
        if (tem.equals(getResources().getString(R.string.tem_close))){
            mSeekBar.setProgress(0);
        }else{
            int te = Integer.parseInt(tem.substring(0,2));
            seattemperature = te;
            // Only 32 to 40 in steps of 2 move the bar; any other parsed number still becomes
            // seattemperature while the progress stays where it was.
            if (te == 32){
                mSeekBar.setProgress(30);
            }else if (te == 34){
                mSeekBar.setProgress(50);
            }else if (te == 36){
                mSeekBar.setProgress(70);
            }else if (te == 38){
                mSeekBar.setProgress(90);
            }else if (te == 40){
                mSeekBar.setProgress(110);
            }
        }

    }

    @Override
    public void initListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the released position to the nearest preset: below 15 is off, 15-39,
                // 40-59, 60-79 and 80-99 map to 30, 50, 70 and 90, and 100 or more maps to 110.
                // For example, a release at 65 snaps to 70 and sets 36 degrees.
                int progress = mSeekBar.getProgress();
                if (progress < 15){
                    mSeekBar.setProgress(0);
                    seattemperature = 0;
                }else if (progress >= 15 && progress < 40){
                    mSeekBar.setProgress(30);
                    seattemperature = 32;
                }else if (progress >= 40 && progress < 60){
                    mSeekBar.setProgress(50);
                    seattemperature = 34;
                }else if (progress >= 60 && progress < 80){
                    mSeekBar.setProgress(70);
                    seattemperature = 36;
                }else if (progress >= 80 && progress < 100){
                    mSeekBar.setProgress(90);
                    seattemperature = 38;
                }else if (progress >= 100){
                    mSeekBar.setProgress(110);
                    seattemperature = 40;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ibtn_back:
            case R.id.rl_back_btn:
                onBackPressed();
                break;
            case R.id.rl_right_btn:
            case R.id.tv_confirm:
                // The result carries the chosen value even when setSeatTemperature stops at its
                // device checks, and it is returned before the device's reply arrives.
                setSeatTemperature();
                toResultBack(seattemperature);
                break;
        }
    }

    public void setSeatTemperature(){
        // MainActivity holds the current device statically; a missing or offline device only shows
        // a toast and sends nothing.
        if (MainActivity.getCurrentDevice1() == null) {
            Toast.makeText(this, getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MainActivity.getCurrentDevice1().isOnLine()) {
            Toast.makeText(this, getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            return;
        }
        // Passing this as the callback routes the device's reply to controllinfo.
        TBSmartHomeManager.getInstance().asynSetSeatTemperature(MainActivity.getCurrentDevice1(),seattemperature,this);
    }

    public void toResultBack(int temperature){
        Intent it = new Intent();
        it.putExtra("SEATTEM",temperature);
        // RESULT_OK with SEATTEM lets the opening screen read the value, and onBackPressed then
        // closes this screen.
        setResult(RESULT_OK,it);
        onBackPressed();
    }

    @Override
    public void controllinfo(TBCallbackMsg tbCallbackMsg) {
        super.controllinfo(tbCallbackMsg);
        LogHelper.i(TAG,"tbCallbackMsg.getMsgName():"+tbCallbackMsg.getMsgName()+",tbCallbackMsg.getDeviceType():"+tbCallbackMsg.getDeviceType()+
                ",tbCallbackMsg.getMsgResult():"+tbCallbackMsg.getMsgResult()+",tbCallbackMsg.getMsgType():"+tbCallbackMsg.getMsgType());
        // 718: seat temperature set reply
        if(tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynSetSeatTemperature){
            // A non-zero result counts as failure and shows the seterror text; success stays
            // silent.
            if (tbCallbackMsg.getMsgResult() != 0){
                TS(getResources().getString(R.string.seterror));
            }
        }
    }
}

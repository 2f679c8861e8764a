/*
 * Lets the user pick an avatar from a grid and submit it to TBSmartHomeManager, then handles the
 * asynchronous reply. initView finds the views, initData reads the stored avatar index and fills
 * the grid from ConstantsData.headernormal, and initListener tracks taps on the grid. initData
 * uses the grid found by initView, and initListener uses the adapter built by initData, so the
 * three must run in that order. The chosen grid position is kept in selectid and sent on confirm,
 * and controllinfo receives the reply, posts an event on success and leaves the screen.
 */
package com.velrivik.smartbjb.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.adapter.HeaderAdapter;
import com.velrivik.smartbjb.base.BaseActivity;
import com.velrivik.smartbjb.base.ChangeNickNameEvent;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.common.ConstantsData;
import com.velrivik.smartbjb.utils.ConstantsUtils;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChangeHeaderActivity extends BaseActivity implements TBSmartHomeManager.ControllCallback {

    private RelativeLayout rl_ibtn_back, rl_ibtn_sure;
    private ImageButton ibtn_back;
    private TextView tv_ibtn_sure;
    private GridView gv;
    private HeaderAdapter mAdapter;
    /**
     * Grid position of the chosen avatar, which is also the value sent on confirm; it is -1 only
     * until initData replaces it with the stored avatar index.
     */
    private int selectid = -1;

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
        gv = (GridView) findViewById(R.id.gridview_header);
    }

    @Override
    public void initData() {
        // Seeding the selection from the stored avatar means that confirming without tapping
        // resends the current avatar unchanged.
        selectid = TBSmartHomeManager.getInstance().getAvatars();
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < ConstantsData.headernormal.length; i++) {
            list.add(ConstantsData.headernormal[i]);
        }
        mAdapter = new HeaderAdapter(this, list);
        gv.setAdapter(mAdapter);
        // A grid position equals the array index, so a stored value of 3 highlights the cell
        // showing headernormal[3].
        mAdapter.setIsSelected(selectid);
    }

    @Override
    public void initListener() {
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates both the highlight and selectid, so the next confirm sends the tapped
                // index; tapping the fifth cell sends 4.
                mAdapter.setIsSelected(position);
                selectid = position;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_head;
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
                changeHeaderImage();
                break;
        }
    }

    private void changeHeaderImage() {
        // Passes this activity as the callback, so the reply arrives in controllinfo below.
        TBSmartHomeManager.getInstance().asynModifyAvatars(selectid, ChangeHeaderActivity.this);
    }

    @Override
    public void controllinfo(TBCallbackMsg tbCallbackMsg) {
        super.controllinfo(tbCallbackMsg);
        LogHelper.i(TAG, "tbCallbackMsg.getMsgName():" + tbCallbackMsg.getMsgName() + ",tbCallbackMsg.getDeviceType():" + tbCallbackMsg.getDeviceType() + ",tbCallbackMsg.getMsgResult():" + tbCallbackMsg.getMsgResult() + ",tbCallbackMsg.getMsgType():" + tbCallbackMsg.getMsgType());
        switch (tbCallbackMsg.getMsgName()) {
            // result of the avatar change request
            case TBMsgName.TBUserManager_asynModifyAvatars:
                // Result 0 means success: the nickname screen posts the same ChangeNickNameEvent,
                // so subscribers learn of either profile change before this screen closes. Any
                // other result leaves the screen open with a generic error text, so the user can
                // pick again and retry.
                if (tbCallbackMsg.getMsgResult() == 0) {
                    TS(getResources().getString(R.string.changesuccess));
                    EventBus.getDefault().post(new ChangeNickNameEvent("change"));
                    onBackPressed();
                } else {
                    TS(getResources().getString(R.string.changeerrorothers));
                }
                break;
            default:
                break;
        }
    }
}

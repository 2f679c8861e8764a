/*
 * Shows the devices known to TBSmartHomeManager in a swipe-menu list and lets the user pick,
 * rename or delete one, or refresh by searching again. onCreate builds the views, fills the list
 * and starts a search. The search callbacks refill the same list object the adapter was built with
 * and stop the spinning refresh icon. Picking a row saves its MAC under USEDMAC and closes the
 * screen. A confirmed delete runs asynchronously, and its callback posts message 2 so the handler
 * removes the row.
 */
package com.velrivik.smartbjb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.adapter.DeviceListAdapter;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.base.XApp;
import com.velrivik.smartbjb.swipelistview.SwipeMenu;
import com.velrivik.smartbjb.swipelistview.SwipeMenuListView;
import com.velrivik.smartbjb.utils.ConstantsUtils;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smartbjb.utils.SharedPreferenceUtil;
import com.velrivik.smartbjb.view.CustomDialog;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.netdevice.TBDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends Activity implements View.OnClickListener, TBSmartHomeManager.SearchDeviceCallback {

    /**
     * Handed to the adapter in initData; initData and searchDeviceResult clear and refill it from
     * getAllDeviceList(true), and the delete callback looks up rows in it with indexOf.
     */
    private List<TBDevice> list = new ArrayList<TBDevice>();

    private SwipeMenuListView mSwipeListView;
    private DeviceListAdapter mDeviceListAdapter;

    private ImageView img_ibtn_refresh;
    private ImageButton ibtn_back;

    private RelativeLayout rl_ibtn_back;
    private RelativeLayout rl_ibtn_refresh;
    private EditText rt_rename;

    private CustomDialog delDialog;
    private RelativeLayout dia_btn_cancel;
    private RelativeLayout dia_btn_sure;

    /**
     * Spin animation for the refresh icon, created on the first search and reused after that;
     * showRefreshEnd cancels it.
     */
    ObjectAnimator rot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_devicelist);
        // Order matters: initData needs mSwipeListView from initView, searchShow needs
        // img_ibtn_refresh, and the item click listener set in initListener reads
        // mDeviceListAdapter from initData.
        initSystemBar();
        initView();
        initData();
        initListener();
    }

    public void initView() {
        rl_ibtn_back = (RelativeLayout) findViewById(R.id.rl_back_btn);
        rl_ibtn_back.setOnClickListener(this);
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(this);

        rl_ibtn_refresh = (RelativeLayout) findViewById(R.id.rl_right_btn);
        rl_ibtn_refresh.setOnClickListener(this);
        img_ibtn_refresh = (ImageView) findViewById(R.id.id_btn_refresh);
        img_ibtn_refresh.setOnClickListener(this);

        mSwipeListView = (SwipeMenuListView) findViewById(R.id.lv_devicelist);
    }

    public void initData() {
            // Shows the devices the manager already knows right away; searchShow then looks for
            // more.
            list.clear();
            for (TBDevice tbDevice : TBSmartHomeManager.getInstance().getAllDeviceList(true)) {
                list.add(tbDevice);
            }
            mDeviceListAdapter = new DeviceListAdapter(this, list);
            mSwipeListView.setAdapter(mDeviceListAdapter);
            mDeviceListAdapter.notifyDataSetChanged();
            LogHelper.i("DeviceListActivity,initData", "" + list.size());
            searchShow();
    }

    public void initListener() {
        mSwipeListView.setOnMenuStateChangeListener(onMenuStateChangeListener);
        // The menu comes from ConstantsUtils; the click handler below acts only on index 0
        // (rename) and index 2 (delete), so any other index does nothing.
        mSwipeListView.setMenuCreator(ConstantsUtils.getEditCreator(this));
        mSwipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                if (index == 2) {
                    // Delete mode: the dialog shows a confirmation text, and the right button
                    // starts asynchronous deletion of the row's device.
                    showDelDialog(getResources().getString(R.string.delete_title),
                            getResources().getString(R.string.delete_content),
                            false,
                            position);
                } else if (index == 0) {
                    // Rename mode: the content text is empty and hidden, and the dialog shows an
                    // edit field instead.
                    showDelDialog(getResources().getString(R.string.rename),
                            "",
                            true,
                            position);
                }
                return false;
            }
        });

        mSwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen device's MAC is stored in user preferences under USEDMAC before the
                // screen closes; the delete callback clears this key when the stored device is
                // removed.
                String mac = ((TBDevice) mDeviceListAdapter.getItem(position)).getMac();
                    SharedPreferenceUtil.keepShared(XApp.userSharedPreferences, "USEDMAC", mac);
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after finish, so the closing activity uses popwin_topout and the screen revealed
        // underneath gets no enter animation (0).
        overridePendingTransition(0, R.anim.popwin_topout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back_btn:
            case R.id.ibtn_back:
                onBackPressed();
                break;
            case R.id.rl_right_btn:
            case R.id.id_btn_refresh:
                searchShow();
                break;
        }
    }

    private void searchShow() {
        // The animator is restarted only when it is not running, so repeated taps keep one steady
        // spin, but every call still starts a new search.
        if (rot == null) {
            // Turns from 0 to 359 degrees every 500 ms with a linear pace and repeats forever,
            // which gives about two turns per second until it is cancelled.
            rot = ObjectAnimator.ofFloat(img_ibtn_refresh, "rotation", 0f, 359.0f);
            rot.setDuration(500);
            rot.setRepeatCount(ValueAnimator.INFINITE);
            rot.setInterpolator(new LinearInterpolator());
            rot.start();
        } else {
            if (!rot.isRunning()) {
                rot.setDuration(500);
                rot.setRepeatCount(ValueAnimator.INFINITE);
                rot.setInterpolator(new LinearInterpolator());
                rot.start();
            }
        }
        // Passing this activity as the callback means searchDeviceResult, searchDeviceTimeout or
        // searchDeviceError will stop the spin.
        TBSmartHomeManager.getInstance().asynSearchDevice(3000, this);
    }

    public void initSystemBar() {
        // Lets the layout draw under a translucent status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }


    private SwipeMenuListView.OnMenuStateChangeListener onMenuStateChangeListener = new SwipeMenuListView.OnMenuStateChangeListener() {

        @Override
        public void onMenuOpen(SwipeMenuListView view, int position) {

        }

        @Override
        public void onMenuClose(SwipeMenuListView view, int position) {

        }
    };

    /**
     * The tbDevice argument is ignored; the whole list is rebuilt from the manager, so devices
     * found earlier stay and duplicates depend only on what the manager returns.
     */
    @Override
    public void searchDeviceResult(TBDevice tbDevice) {
        list.clear();
        for (TBDevice dev : TBSmartHomeManager.getInstance().getAllDeviceList(true)) {
            list.add(dev);
        }
        LogHelper.i("DeviceListActivity,searchDeviceResult", "" + list.size());
        mDeviceListAdapter.notifyDataSetChanged();
        // The spin is stopped through the handler, which was created on the thread that built the
        // activity, rather than directly in this callback.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void searchDeviceTimeout() {
        LogHelper.i("DeviceListActivity,searchDeviceTimeout");
        showRefreshEnd();
    }

    @Override
    public void searchDeviceError(int error) {
        LogHelper.i("DeviceListActivity,searchDeviceError");
        showRefreshEnd();
    }

    /**
     * 刷新结束
     */
    private void showRefreshEnd() {
        if (rot != null) {
            // cancel leaves the icon at whatever angle it had reached instead of snapping back to
            // 0.
            rot.cancel();
        }
    }


    /**
     * Message 1 ends the refresh animation; message 2 removes the row at delpos, which the delete
     * callback sets before sending.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showRefreshEnd();
                      break;
                case 2:
                    LogHelper.i("CallbackMsg,tbCallbackMsg","delpos===>"+delpos);
                    // removeItem works on the adapter, so the index in delpos must match the
                    // adapter's rows, which come from list.
                    mDeviceListAdapter.removeItem(delpos);
                    mDeviceListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    int delpos=0;

    /**
     * 删除、重命名等对话框
     */
    protected void showDelDialog(String diaTitle, String diaContent, final boolean isEdit, final int position) {
        // A new dialog is built on each call and replaces the field, so the cancel and confirm
        // buttons always dismiss the dialog they belong to.
        delDialog = new CustomDialog(this,
                R.layout.dialog_onekeysave,
                R.style.Theme_dialog);
        // Only the two buttons close the dialog; tapping outside it does nothing.
        delDialog.setCanceledOnTouchOutside(false);
        delDialog.show();

        TextView title = (TextView) delDialog.findViewById(R.id.dialog_title);
        TextView content = (TextView) delDialog.findViewById(R.id.dialog_content);
        title.setText(diaTitle);
        content.setText(diaContent);
        // The device is taken by position when the dialog opens, and both rename and delete act on
        // this object even if the list is refilled while the dialog is showing.
        final TBDevice tb = (TBDevice) mDeviceListAdapter.getItem(position);
        if (isEdit) {
            content.setVisibility(View.GONE);
            rt_rename = (EditText) delDialog.findViewById(R.id.id_edittext);
            rt_rename.setVisibility(View.VISIBLE);
            // The edit field starts with the current name, so confirming without changes passes
            // the same name back, trimmed.
            rt_rename.setText(tb.getName());
        }
        dia_btn_cancel = (RelativeLayout) delDialog.findViewById(R.id.btn_pop_left);
        dia_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delDialog != null) {
                    delDialog.dismiss();
                }

            }
        });

        dia_btn_sure = (RelativeLayout) delDialog.findViewById(R.id.btn_pop_right);
        dia_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delDialog != null) {
                    delDialog.dismiss();
                }
                LogHelper.i("TBCallbackMsg,tbCallbackMsg","isEdit"+isEdit);
                if (isEdit) {
                    // The trimmed text goes to the manager as typed, including an empty string;
                    // notifyDataSetChanged redraws the rows so a new name can show.
                    TBSmartHomeManager.getInstance().reDeviceName(rt_rename.getText().toString().trim(), tb);
                    mDeviceListAdapter.notifyDataSetChanged();
                } else {
                    TBSmartHomeManager.getInstance().asynDeleteDevice(tb, new TBSmartHomeManager.ControllCallback() {
                        @Override
                        public void controllinfo(TBCallbackMsg tbCallbackMsg) {
                            LogHelper.i("TBCallbackMsg,tbCallbackMsg","tbCallbackMsg.getMsgName():"+tbCallbackMsg.getMsgName()+",tbCallbackMsg.getMsgResult():"+tbCallbackMsg.getMsgResult());
                            // Only a success result (0) for the delete message changes anything;
                            // any other result leaves the list and USEDMAC untouched.
                            if( tbCallbackMsg.getMsgName()==TBMsgName.TB_MSG_NAME_TBSmartHome_asynDeleteDevice&&  tbCallbackMsg.getMsgResult()==0L) {
                                String macmark = SharedPreferenceUtil.queryValue(XApp.userSharedPreferences, "USEDMAC");
                                // If the removed device was the one picked earlier, USEDMAC is
                                // reset to an empty string so no deleted MAC remains selected.
                                if (macmark.equals(tb.getMac())) {
                                    SharedPreferenceUtil.keepShared(XApp.userSharedPreferences, "USEDMAC", "");
                                }
                                // The row is looked up again (a search may have refilled the list
                                // since the dialog opened) and stored in a field because message 2
                                // carries no data. The handler reads delpos when it runs, not when
                                // the message is sent.
                                delpos = list.indexOf(tb);
                                // indexOf returns -1 when tb is no longer in the list, and in that
                                // case no removal message is sent.
                                if (delpos >= 0) {
                                    mHandler.sendEmptyMessage(2);
                                }
                            }
                        }
                    });
                }
            }
        });
    }
}

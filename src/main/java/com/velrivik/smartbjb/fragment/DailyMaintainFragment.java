/*
 * Drives a device's daily maintenance screen, which has a tips panel with a confirm checkbox and a
 * panel whose circular progress fills over a two-minute run. Pressing confirm while idle chains
 * asynchronous manager calls: a state refresh that checks the device is free, a pre-maintenance
 * refresh that checks CanUnkeep, then the start request sent through controlHandler.
 * progressRunnable counts steps from 0 to 360, at a fixed pace after a start. On resume, a state
 * refresh reaching controllinfo moves the counter and re-paces it from the remaining time the
 * device reports.
 */
package com.velrivik.smartbjb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.activity.MainActivity;
import com.velrivik.smartbjb.base.BaseFragment;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.interfaces.IOnMenuToggleListener;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smartbjb.view.CircleProgress;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.netdevice.TBDevice;

/**
 * 功  能 ：日常保养界面
 */
public class DailyMaintainFragment extends BaseFragment implements TBSmartHomeManager.ControllCallback {
    /**
     * Html.fromHtml renders these strings in onViewCreated: white body text with the key phrases
     * in yellow, one string per numbered tip.
     */
    public static final String TIP1 = "<font  color=\"#ffffff\">1、保养过程中，请</font><font  color=\"#ffff00\">切勿令水进入内部</font>";
    public static final String TIP2 = "<font  color=\"#ffffff\">2、保养时可用柔软的湿布或柔软的刷子进行清洗（注意清洗喷管时）</font><font  color=\"#ffff00\">不可用力过猛</font><font  color=\"#ffffff\">，以免损坏产品，引起故障）</font>";
    public static final String TIP3 = "<font  color=\"#ffffff\">3、设备配合保养的时间为2min,</font><font  color=\"#ffff00\">2min后</font><font  color=\"#ffffff\">自动恢复待使用状态</font>";
    public static final String TIP4 = "<font  color=\"#ffffff\">4、请</font><font  color=\"#ffff00\">每个月</font><font  color=\"#ffffff\">保养一次设备</font>";
    private View dailymaintain_view;
    private RelativeLayout rl_ibtn_back;
    private ImageButton ibtn_back;
    private LinearLayout ll_nomaintain_view, ll_maintain_view;
    private CircleProgress pb_maintain;
    private TextView tv_pb;
    private RelativeLayout rl_radio_maintain;
    private CheckBox cb_maintain;
    private TextView tv_maintaining;
    private TextView tv_tips1, tv_tips2, tv_tips3, tv_tips4;//提示
    private RelativeLayout rl_btn_sure;
    private TextView tv_sure;
    private MainActivity parentActivity;
    private TBDevice currentDevice;
    /**
     * Decides what the confirm button does: start the check chain when false, stop locally when
     * true. Set from the device in initData, by the pre-maintenance callback, and cleared on a
     * stop click.
     */
    private boolean isMaintaining = false;
    /**
     * Remaining maintenance time in seconds, as reported by the manager after a state refresh; it
     * is multiplied by 1000 wherever it is compared with the millisecond values.
     */
    private int restTime = 0;
    /**
     * When false the runnable uses the fixed time / 360 pacing; controllinfo sets it after a
     * refresh so the runnable paces by restTime instead, and showPb clears it.
     */
    private boolean isRefresh = false;//是否刷新剩余维护时间
    /**
     * Shows or hides the fragment's root view on the handler's looper. Message 1 shows it and 2
     * hides it; any other code is ignored.
     */
    private Handler slideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    dailymaintain_view.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    dailymaintain_view.setVisibility(View.GONE);
                    break;

                default:

                    break;
            }
        }
    };
    /**
     * Total maintenance run in milliseconds (120000), so the fixed step delay is 120000 / 360 =
     * 333 ms.
     */
    private int time = 2 * 60 * 1000;
    /**
     * Step counter for the circle: 360 steps make a full circle, and the percent label is derived
     * from it.
     */
    int progress = 0;
    /**
     * Step reached when the fragment was last paused. controllinfo uses it as a floor so a refresh
     * never moves the circle backwards.
     */
    int progressed = 0;
    private Handler progressHandler = new Handler();
    /**
     * Each run advances one step, draws it, then posts itself again. Only removeCallbacks ends the
     * loop, in onStop, showPb, onResume and the stop click.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progress++;
            if (progress <= 360) {
                pb_maintain.addProgress(progress);
                // Math.floor yields a double whose string always holds a '.', and the text before
                // it is the whole percent; for example, step 90 gives 25.0, shown as "25%".
                String progressString = String.valueOf(Math.floor(progress * 1f / 360 * 100));
                tv_pb.setText(progressString.substring(0, progressString.indexOf('.')) + "%");
                // At the last step the button text switches to the finished label, while the
                // button stays enabled as the stop action.
                if (progress == 360) {
                    if (getActivity() != null) {
                        tv_sure.setText(getActivity().getResources().getString(R.string.maintainned));
                    }
                }
            }
            if (isRefresh == false) {
                progressHandler.postDelayed(progressRunnable, time / 360);
            } else {
                if (progress < 360) {
                    // Paces the steps still left across the time the device reports as remaining.
                    // For example, restTime 60 and progressed 180 give 60000 / 180 = 333 ms per
                    // step. The check above keeps the divisor above zero.
                    progressHandler.postDelayed(progressRunnable, restTime * 1000 / (360 - progressed));
                } else {
                    // Past the full circle nothing is left to pace, so the fixed pacing goes on.
                    progressHandler.postDelayed(progressRunnable, time / 360);
                }
            }
        }
    };
    /**
     * Runs the reactions to the pre-maintenance checks on this handler's looper rather than in the
     * manager callback: 0 starts maintenance and 1 refuses it.
     */
    private Handler controlHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {//可以进入维护模式
                    // The flag is set before the start request; controllinfo already set it when
                    // the 724 result came, so a second 724 result cannot send another start.
                    isMaintaining = true;

                    asynStartUnkeep();//开启维护
                    // showMaintaining restarts the circle from step 0 at the fixed pace, even if
                    // the start request above returned early because the device was missing or
                    // offline.
                    showMaintaining();
                }
                break;
                // Sent when the device is not free (asynRefreshState1) or when CanUnkeep is false
                // (controllinfo); both show the same toast.
                case 1: {//不可以进入维护模式
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.newfunctiontips), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogHelper.i("DailyMaintainFragment", "--------------------------onAttach-------------------");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogHelper.i("DailyMaintainFragment", "--------------------------onDetach-------------------");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.i("DailyMaintainFragment", "--------------------------onCreateView-------------------");
        // BaseFragment inflates the given layout; the view lookups in onViewCreated depend on the
        // ids in that layout.
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_dailymaintain);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogHelper.i("DailyMaintainFragment", "--------------------------onViewCreated-------------------");
        rl_ibtn_back = (RelativeLayout) view.findViewById(R.id.rl_back_btn);
        ibtn_back = (ImageButton) view.findViewById(R.id.ibtn_back);
        // The fragment is the click listener for all of these, and onClick tells them apart by
        // view id.
        rl_ibtn_back.setOnClickListener(this);
        ibtn_back.setOnClickListener(this);

        ll_nomaintain_view = (LinearLayout) view.findViewById(R.id.ll_nomaintain_view);
        tv_tips1 = (TextView) view.findViewById(R.id.tv_tips1);
        tv_tips1.setText(Html.fromHtml(TIP1));
        tv_tips2 = (TextView) view.findViewById(R.id.tv_tips2);
        tv_tips2.setText(Html.fromHtml(TIP2));
        tv_tips3 = (TextView) view.findViewById(R.id.tv_tips3);
        tv_tips3.setText(Html.fromHtml(TIP3));
        tv_tips4 = (TextView) view.findViewById(R.id.tv_tips4);
        tv_tips4.setText(Html.fromHtml(TIP4));
        rl_radio_maintain = (RelativeLayout) view.findViewById(R.id.rl_radio_maintain);
        rl_radio_maintain.setOnClickListener(this);
        cb_maintain = (CheckBox) view.findViewById(R.id.radiobtn_maintain);
        tv_maintaining = (TextView) view.findViewById(R.id.tv_maintaining);

        ll_maintain_view = (LinearLayout) view.findViewById(R.id.ll_maintain_view);
        pb_maintain = (CircleProgress) view.findViewById(R.id.pb_maintain);
        tv_pb = (TextView) view.findViewById(R.id.tv_pb);

        rl_btn_sure = (RelativeLayout) view.findViewById(R.id.btn_sure);
        rl_btn_sure.setOnClickListener(this);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        dailymaintain_view = view.findViewById(R.id.dailymaintain_view);
        // A click on the root view is handled like the back button, so tapping it calls the
        // activity's onLeftClick.
        dailymaintain_view.setOnClickListener(DailyMaintainFragment.this);
    }

    /**
     * Posts rather than changes visibility directly, so it can be called from outside the
     * handler's thread; the change happens when the message is handled.
     */
    public void setView(boolean isVis) {
        if (isVis) {
            slideHandler.sendEmptyMessage(1);
        } else {
            slideHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogHelper.i("DailyMaintainFragment", "--------------------------onActivityCreated-------------------");
        // initData needs the activity to be attached to read the current device; the checkbox
        // listener is added afterwards, so the setChecked(false) in showNotMaintaining does not go
        // through it.
        initData();
        initListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.i("DailyMaintainFragment", "--------------------------onStop-------------------");
        // Stops the step loop while the fragment is off screen; onResume restarts it only when
        // maintenance is running and some progress was made.
        progressHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.i("DailyMaintainFragment", "--------------------------onResume-------------------");
        if (isMaintaining) {//目前正在维护
            // Step 0 means the circle never advanced, so there is nothing to resync and no refresh
            // is sent.
            if (progress != 0) {//判断是否有维护过
                //刷新维护时间
                asynRefreshState();//flag=104
                //重置进度条，progress<=360
                progressHandler.removeCallbacks(progressRunnable);
                // The loop restarts at once from the current step; the refresh answer arrives
                // later through controllinfo and then moves the step and switches the pacing.
                progressHandler.postDelayed(progressRunnable, 0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.i("DailyMaintainFragment", "--------------------------onPause-------------------");
        // Kept as the lower bound for the step controllinfo computes after the refresh that
        // onResume sends.
        progressed = progress;
    }

    /**
     * If the activity has no current device, the method returns before either panel is chosen, so
     * the layout's default visibility stays.
     */
    private void initData() {
        parentActivity = (MainActivity) getActivity();
        currentDevice = parentActivity.getCurrentDevice();
        if (currentDevice == null) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            return;
        }
        // The manager reports whether the device is already in maintenance, so reopening the
        // screen during a run shows the progress panel.
        isMaintaining = TBSmartHomeManager.getInstance().GetUnkeepingState(currentDevice);
        LogHelper.i("DailyMaintainFragment", "ismaintainging" + isMaintaining);
        if (!isMaintaining) {
            showNotMaintaining();
        } else {
            showMaintaining();
        }
    }

    private void initListener() {
        // Checking the box enables the confirm button; clearing it disables the button again.
        cb_maintain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setEnable(true);
                } else {
                    setEnable(false);
                }
            }
        });
    }

    /**
     * Enables or disables the confirm button and dims its text to half white when disabled.
     */
    protected void setEnable(boolean isEnable) {
        if (isEnable) {
            rl_btn_sure.setEnabled(true);
            tv_sure.setTextColor(getResources().getColor(R.color.white));

        } else {
            rl_btn_sure.setEnabled(false);
            tv_sure.setTextColor(getResources().getColor(R.color.half_ffffff));
        }
    }

    /**
     * Switches to the progress panel. The checkbox is hidden and its row disabled so selectOrNot
     * cannot be reached, and the button becomes the stop action.
     */
    public void showMaintaining() {
        ll_nomaintain_view.setVisibility(View.GONE);
        ll_maintain_view.setVisibility(View.VISIBLE);
        //重置进度条，progress<=360
        showPb();

        cb_maintain.setVisibility(View.GONE);
        rl_radio_maintain.setEnabled(false);
        tv_maintaining.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            tv_sure.setText(getActivity().getResources().getString(R.string.stopmaintaining));
        }
        setEnable(true);
    }

    /**
     * Sends a state refresh whose result comes back to this fragment's controllinfo, where it
     * resyncs the progress. A missing or offline device gets a toast and no request.
     */
    private void asynRefreshState() {
        if (currentDevice == null) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!currentDevice.isOnLine()) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        TBSmartHomeManager.getInstance().asynRefreshState(currentDevice, this);
    }

    /**
     * First step of the start chain. Its refresh result goes to the anonymous callback here, not
     * to controllinfo, so it does not touch the progress pacing.
     */
    private void asynRefreshState1() {
        if (currentDevice == null) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!currentDevice.isOnLine()) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        TBSmartHomeManager.getInstance().asynRefreshState(currentDevice, new TBSmartHomeManager.ControllCallback() {

            @Override
            public void controllinfo(TBCallbackMsg tbCallbackMsg) {
                if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState) {
                    if (tbCallbackMsg.getMsgResult() == 0) {
                        // Only a successful refresh goes on; for any other result the chain stops
                        // without a message. A false result from IsNobodyLock refuses maintenance.
                        boolean isnobodylock = TBSmartHomeManager.getInstance().IsNobodyLock(currentDevice);
                        LogHelper.i("FragmentButtocksSelected", "isnobodylock:" + isnobodylock);
                        if (!isnobodylock) {//不空闲
                            controlHandler.sendEmptyMessage(1);
                        } else {
                            asynRefreshStateBeforeUpkeep();
                        }
                    }
                }
            }
        });
    }

    /**
     * Second step of the start chain. Its result reaches controllinfo, where CanUnkeep decides
     * between start and refusal.
     */
    private void asynRefreshStateBeforeUpkeep() {
        if (currentDevice == null) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!currentDevice.isOnLine()) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        TBSmartHomeManager.getInstance().asynRefreshStateBeforeUpkeep(currentDevice, this);
    }

    /**
     * Resets the circle to step 0 at the fixed pace. removeCallbacks first keeps only one runnable
     * queued, so steps do not advance twice as fast.
     */
    private void showPb() {
        isRefresh = false;//按固定的保养时长推进进度
        progress = 0;
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.postDelayed(progressRunnable, 0);
    }

    /**
     * Restores the idle panel with the checkbox cleared and the button disabled, so a new start
     * always needs the box to be ticked again.
     */
    public void showNotMaintaining() {
        ll_nomaintain_view.setVisibility(View.VISIBLE);
        ll_maintain_view.setVisibility(View.GONE);
        cb_maintain.setVisibility(View.VISIBLE);
        rl_radio_maintain.setEnabled(true);
        tv_maintaining.setVisibility(View.GONE);
        tv_sure.setText(getActivity().getResources().getString(R.string.startmaintain));
        cb_maintain.setChecked(false);
        setEnable(false);
    }

    /**
     * Back-button clicks, the root view and the checkbox row are handled here, and the confirm
     * button starts or stops maintenance depending on isMaintaining.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back_btn:
            case R.id.ibtn_back:
            case R.id.dailymaintain_view: {
                if (getActivity() instanceof IOnMenuToggleListener) {
                    ((IOnMenuToggleListener) getActivity()).onLeftClick();
                }
                break;
            }
            // Toggling the box from its row fires the checkbox listener, which enables or disables
            // the confirm button.
            case R.id.rl_radio_maintain: {
                selectOrNot();
                break;
            }
            case R.id.btn_sure: {
                // Starting is asynchronous: the flag and the panels change only once both checks
                // pass in the callbacks.
                if (!isMaintaining) {
                    if (currentDevice == null) {
                        Toast.makeText(getActivity(), "当前没有设备", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    asynRefreshState1();//检测是否适用于进入维护模式
                } else {//维护中结束了
                    // Stopping switches the UI at once without waiting for the device: the flag is
                    // cleared, the loop is halted and the idle panel is shown before the stop
                    // request goes out.
                    isMaintaining = false;
                    progressHandler.removeCallbacks(progressRunnable);
                    showNotMaintaining();
                    asynStopUnkeep();
                }
                break;
            }
            default:
        }
    }

    /**
     * Sends the start request with this fragment as the callback; controllinfo ignores its result.
     */
    private void asynStartUnkeep() {
        if (currentDevice == null) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!currentDevice.isOnLine()) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        TBSmartHomeManager.getInstance().asynStartUnkeep(currentDevice, this);
    }

    /**
     * Sends the stop request; as with start, controllinfo ignores the result, so a failed stop
     * leaves the screen idle anyway.
     */
    private void asynStopUnkeep() {
        if (currentDevice == null) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.nodevice), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!currentDevice.isOnLine()) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.notonline), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        TBSmartHomeManager.getInstance().asynStopUnkeep(currentDevice, this);
    }

    /**
     * Inverts the checkbox, for clicks that land on its row instead of the box.
     */
    private void selectOrNot() {
        if (cb_maintain.isChecked()) {
            cb_maintain.setChecked(false);
        } else {
            cb_maintain.setChecked(true);
        }
    }

    /**
     * Handles the results of requests sent with this fragment as the callback: the resume refresh
     * resyncs the progress, and the pre-maintenance refresh decides whether to start.
     */
    @Override
    public void controllinfo(TBCallbackMsg tbCallbackMsg) {
        LogHelper.i("DailyMaintainFragment", "tbCallbackMsg.getMsgName():" + tbCallbackMsg.getMsgName() + "," +
                "tbCallbackMsg.getDeviceType():" + tbCallbackMsg.getDeviceType() + "," +
                "tbCallbackMsg.getMsgResult():" + tbCallbackMsg.getMsgResult() + "," +
                "tbCallbackMsg.getMsgType():" + tbCallbackMsg.getMsgType());
        // Start and stop results change nothing here, because the click and controlHandler have
        // already updated the UI.
        if (tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynStartUnkeep
                || tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynStopUnkeep) {
            return;
        }
        if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState) {
            if (tbCallbackMsg.getMsgResult() == 0) {
                restTime = TBSmartHomeManager.getInstance().getTheRestOfTime(currentDevice);
                LogHelper.i("DailyMaintainFragment", "restTime:" + restTime);

                isRefresh = true;//表示需刷新维护剩余时间
                // Snapshot the current step so the pacing below can spread the remaining time over
                // the steps still left.
                // At most 359, so the runnable still draws the last step when no time is left.
                int elapsedSteps = Math.min((time - restTime * 1000) * 360 / time, 359);
                // The larger of the step derived from time and the step at pause is kept. For
                // example, a derived 150 with 180 at pause resumes at 180, and a restTime above
                // 120 gives a negative derived step, so the paused step wins.
                progress = elapsedSteps >= progressed ? elapsedSteps : progressed;
                progressed = progress;
            }
        } else if (tbCallbackMsg.getMsgName() == TBMsgName.TBBJBClosestool_asynRefreshStateBeforeUpkeep) {
            if (tbCallbackMsg.getMsgResult() == 0) {
                // Results that arrive once maintenance is already running are dropped, so only a
                // pending start acts on them.
                if (!isMaintaining) {
                    boolean iscanunkeep = TBSmartHomeManager.getInstance().CanUnkeep(currentDevice);
                    LogHelper.i("DailyMaintainFragment", "iscanunkeep" + iscanunkeep);
                    if (iscanunkeep) {
                        //可以开进入维护
                        isMaintaining = true;
                        // The start request and the switch of panels are done in controlHandler
                        // case 0, on the handler's looper.
                        controlHandler.sendEmptyMessage(0);
                    } else {
                        //提示不能进入维护
                        controlHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }
}

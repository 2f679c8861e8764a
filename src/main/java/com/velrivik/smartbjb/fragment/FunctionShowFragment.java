/*
 * Shows a panel of seven wash and dry mode buttons above a content frame, and swaps a child
 * fragment into that frame to match the current selection. A click on one of the six flagged mode
 * buttons clears the other five flags, toggles its own, repaints every mode button's background,
 * and then replaces the frame's content with that mode's fragment or the no-selection fragment.
 * The flush button changes no flag and only swaps in its fragment when nothing is selected. After
 * any mode or flush click, clickHandler disables all seven buttons and re-enables them 100 ms
 * later. The back button and the overlay view ask the host activity to toggle its menu, and
 * setView shows or hides that overlay through slideHandler.
 */
package com.velrivik.smartbjb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseFragment;
import com.velrivik.smartbjb.interfaces.IOnMenuToggleListener;
import com.velrivik.smartbjb.utils.LogHelper;

/**
 * 功能展示
 */
public class FunctionShowFragment extends BaseFragment {


    //返回
    private RelativeLayout rl_ibtn_back;
    /**
     * Both the back container and this image button map to the same branch in onClick, so a tap on
     * either one toggles the menu.
     */
    private ImageButton ibtn_back;

    // 主显示框
    private LinearLayout ll_devicemanage_deviceview;
    // 显示内容
    private FrameLayout ll_view_showcontent;

    // 臀部清洗
    private RelativeLayout rl_btn_buttocks;
    // 女性清洗
    private RelativeLayout rl_btn_womenswash;
    // 儿童清洗
    private RelativeLayout rl_btn_child;
    // 烘干
    private RelativeLayout rl_btn_dry;
    // 男洗自动
    private RelativeLayout rl_btn_maleauto;
    // 女洗自动
    private RelativeLayout rl_btn_femaleauto;
    //冲盆
    private RelativeLayout rl_btn_flush;

    //隐藏
    private View functionshow_view;

    /**
     * Each content fragment is created once per FunctionShowFragment instance, and the same
     * instance is reused on every replace into ll_view_showcontent. A mode that is selected again
     * shows the object it showed before, not a fresh one.
     */
    public FunctionShowFragmentNoSelected mFragmentNoSelected = new FunctionShowFragmentNoSelected();
    public FunctionShowFragmentButtocksSelected mFragmentButtocksSelected = new FunctionShowFragmentButtocksSelected();
    public FunctionShowFragmentWomenWashSelected mFragmentWomenWashSelected = new FunctionShowFragmentWomenWashSelected();
    public FunctionShowFragmentChildSelected mFragmentChildSelected = new FunctionShowFragmentChildSelected();
    public FunctionShowFragmentDrySelected mFragmentDrySelected = new FunctionShowFragmentDrySelected();
    public FunctionShowFragmentMaleautoSelected mFragmentMaleautoSelected = new FunctionShowFragmentMaleautoSelected();
    public FunctionShowFragmentFemaleautoSelected mFragmentFemaleautoSelected = new FunctionShowFragmentFemaleautoSelected();
    public FunctionShowFragmentFlushSelected mFragmentFlushSelected = new FunctionShowFragmentFlushSelected();


    /**
     * At most one of these six flags is true at any time. Each show...Status method clears the
     * other five before toggling its own, and replaceNoSelected and onDetach clear all six. Flush
     * has no flag of its own.
     */
    private boolean isButtockSelected = false;      //是否是臀部清洗
    private boolean isWomenWashSelected = false;      //是否是女性清洗
    private boolean isChildSelected = false;      //是否是儿童清洗
    private boolean isDrySelected = false;      //是否是烘干
    private boolean isMaleautoSelected = false;      //是否是男洗自动
    private boolean isFemaleautoSelected = false;      //是否是女洗自动

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The flags live on the fragment object, so they would survive a detach and reattach of this
     * instance. Clearing them here means the next onViewCreated, which shows mFragmentNoSelected,
     * starts with state that matches what is on screen.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        isButtockSelected = false;
        isWomenWashSelected = false;
        isChildSelected = false;
        isDrySelected = false;
        isMaleautoSelected = false;
        isFemaleautoSelected = false;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passes the layout id to the BaseFragment overload and returns the view that
        // onViewCreated then searches by id.
        return super.onCreateView(inflater, container, savedInstanceState,
                R.layout.fragment_functionshow);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogHelper.i("DeviceManageFragment", "--------------------onViewCreated-------------------");

        // 返回按钮
        rl_ibtn_back = (RelativeLayout) view.findViewById(R.id.rl_back_btn);
        // The fragment itself is the listener, and onClick below dispatches on the clicked view's
        // id.
        rl_ibtn_back.setOnClickListener(this);

        ibtn_back = (ImageButton) view.findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(this);

        // 设备显示
        ll_devicemanage_deviceview = (LinearLayout) view.findViewById(R.id.ll_devicemanage_deviceview);

        // 显示内容
        ll_view_showcontent = (FrameLayout) view.findViewById(R.id.ll_view_showcontent);

        //臀部清洗
        rl_btn_buttocks = (RelativeLayout) view.findViewById(R.id.rl_btn_buttocks);
        rl_btn_buttocks.setOnClickListener(this);
        //女性清洗
        rl_btn_womenswash = (RelativeLayout) view.findViewById(R.id.rl_btn_womenswash);
        rl_btn_womenswash.setOnClickListener(this);
        //儿童清洗
        rl_btn_child = (RelativeLayout) view.findViewById(R.id.rl_btn_child);
        rl_btn_child.setOnClickListener(this);
        //烘干
        rl_btn_dry = (RelativeLayout) view.findViewById(R.id.rl_btn_dry);
        rl_btn_dry.setOnClickListener(this);
        //男洗自动
        rl_btn_maleauto = (RelativeLayout) view.findViewById(R.id.rl_btn_maleauto);
        rl_btn_maleauto.setOnClickListener(this);
        //女洗自动
        rl_btn_femaleauto = (RelativeLayout) view.findViewById(R.id.rl_btn_femaleauto);
        rl_btn_femaleauto.setOnClickListener(this);
        //冲盆
        rl_btn_flush = (RelativeLayout) view.findViewById(R.id.rl_btn_flush);
        rl_btn_flush.setOnClickListener(this);
        //隐藏
        functionshow_view = view.findViewById(R.id.functionshow_view);
        // A tap on the overlay is routed to the same onLeftClick call as the back button.
        functionshow_view.setOnClickListener(this);

        // 初始化数据
        initData();
    }

    /**
     * Posts rather than setting visibility directly, so the change happens when slideHandler
     * handles the message. true sends 1 (VISIBLE) and false sends 2 (GONE). functionshow_view must
     * already be set by onViewCreated when the message is handled, because handleMessage
     * dereferences it.
     */
    public void setView(boolean isshow) {
        if (isshow) {
            slideHandler.sendEmptyMessage(1);
        } else {
            slideHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Runs at the end of onViewCreated, so the frame starts with the no-selection content. The
        // flags are not touched here; they are already clear after construction or onDetach.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
        transaction.commit();
    }

    /**
     * 恢复初始状态
     */
    public void replaceNoSelected() {
        // Public reset for callers outside this class. It puts back the no-selection content,
        // clears all six flags and repaints all six mode buttons to their normal backgrounds. The
        // flush button and the buttons' enabled state are left as they are.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
        transaction.commit();
        isButtockSelected = false;
        isWomenWashSelected = false;
        isChildSelected = false;
        isDrySelected = false;
        isMaleautoSelected = false;
        isFemaleautoSelected = false;
        showButtockSelected(isButtockSelected);
        showWomenWashSelected(isWomenWashSelected);
        showChildSelected(isChildSelected);
        showDrySelected(isDrySelected);
        showMaleautoSelected(isMaleautoSelected);
        showFemaleautoSelected(isFemaleautoSelected);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // For each mode button, the ...Status call must come before the ...Contents call, because
        // the contents method reads the flag that the status method just toggled. For example,
        // with buttocks selected, a tap on women wash clears the buttock flag, sets
        // isWomenWashSelected, and shows mFragmentWomenWashSelected. A second tap on women wash
        // clears that flag and shows mFragmentNoSelected.
        switch (v.getId()) {
            // 响应返回按钮
            case R.id.rl_back_btn:
            case R.id.ibtn_back:
                // The activity is only told about the click if it implements
                // IOnMenuToggleListener; otherwise the click does nothing.
                if (getActivity() instanceof IOnMenuToggleListener) {
                    ((IOnMenuToggleListener) getActivity()).onLeftClick();
                }
                break;
            case R.id.rl_btn_buttocks:
                showButtockStatus();
                showButtockContents();
                // Message 0 disables the seven mode buttons, and they come back after 100 ms. This
                // disable happens when the message is handled, after onClick returns, not during
                // it.
                clickHandler.sendEmptyMessage(0);
                break;
            case R.id.functionshow_view:
                if (getActivity() instanceof IOnMenuToggleListener) {
                    ((IOnMenuToggleListener) getActivity()).onLeftClick();
                }

                break;
            case R.id.rl_btn_womenswash:
                showWomenWashStatus();
                showWomenWashContents();
                clickHandler.sendEmptyMessage(0);
                break;
            case R.id.rl_btn_child:
                showChildStatus();
                showChildContents();
                clickHandler.sendEmptyMessage(0);
                break;

            case R.id.rl_btn_dry:
                showDryStatus();
                showDryContents();
                clickHandler.sendEmptyMessage(0);
                break;
            case R.id.rl_btn_maleauto:
                showMaleautoStatus();
                showMaleautoContents();
                clickHandler.sendEmptyMessage(0);
                break;
            case R.id.rl_btn_femaleauto:
                showFemaleautoStatus();
                showFemaleautoContents();
                clickHandler.sendEmptyMessage(0);
                break;
            case R.id.rl_btn_flush:
                // Flush never changes a flag, so it does nothing to the mode buttons' backgrounds.
                // Its content only appears when no mode is selected, but the 100 ms disable is
                // still triggered either way.
                showFlushContents();
                clickHandler.sendEmptyMessage(0);
                break;
            default:
                break;
        }
    }

    /**
     * 显示女性自动状态
     */
    private void showFemaleautoStatus() {
        // 点击清空其他状态
        isButtockSelected = false;
        // Clearing the other five flags and repainting them first keeps the one-selection rule.
        // The mode's own flag is left alone here so the toggle below can read its old value.
        isChildSelected = false;
        isDrySelected = false;
        isWomenWashSelected = false;
        isMaleautoSelected = false;
        showButtockSelected(isButtockSelected);     //臀部清洗
        showWomenWashSelected(isWomenWashSelected);    //女性清洗
        showChildSelected(isChildSelected);   //儿童清洗
        showDrySelected(isDrySelected);    //烘干加热
        showMaleautoSelected(isMaleautoSelected);   //男洗自动
        // 设置当前选中状态
        if (isFemaleautoSelected) {
            isFemaleautoSelected = false;
        } else {
            isFemaleautoSelected = true;
        }

        showFemaleautoSelected(isFemaleautoSelected);     //女洗自动
    }

    /**
     * 修改男洗自动状态
     */
    private void showMaleautoStatus() {
        // 点击清空其他状态
        isButtockSelected = false;
        isChildSelected = false;
        isWomenWashSelected = false;
        isDrySelected = false;
        isFemaleautoSelected = false;
        showButtockSelected(isButtockSelected);     //臀部清洗
        showWomenWashSelected(isWomenWashSelected);    //女性清洗
        showChildSelected(isChildSelected);   //儿童清洗
        showDrySelected(isDrySelected);    //烘干加热
        showFemaleautoSelected(isFemaleautoSelected);   //女洗自动
        // 设置当前选中状态
        if (isMaleautoSelected) {
            isMaleautoSelected = false;
        } else {
            isMaleautoSelected = true;
        }

        showMaleautoSelected(isMaleautoSelected);     //男洗自动
    }

    /**
     * 修改烘干状态
     */
    private void showDryStatus() {
        // 点击清空其他状态
        isButtockSelected = false;
        isChildSelected = false;
        isWomenWashSelected = false;
        isMaleautoSelected = false;
        isFemaleautoSelected = false;
        showButtockSelected(isButtockSelected);     //臀部清洗
        showWomenWashSelected(isWomenWashSelected);    //女性清洗
        showChildSelected(isChildSelected);   //儿童清洗
        showMaleautoSelected(isMaleautoSelected);   //男洗自动
        showFemaleautoSelected(isFemaleautoSelected);   //女洗自动
        // 设置当前选中状态
        if (isDrySelected) {
            isDrySelected = false;
        } else {
            isDrySelected = true;
        }

        showDrySelected(isDrySelected);    //烘干加热
    }

    /**
     * 修改儿童清洗状态
     */
    private void showChildStatus() {
        // 点击清空其他状态
        isButtockSelected = false;
        isWomenWashSelected = false;
        isDrySelected = false;
        isMaleautoSelected = false;
        isFemaleautoSelected = false;
        showButtockSelected(isButtockSelected);     //臀部清洗
        showWomenWashSelected(isWomenWashSelected);    //女性清洗
        showDrySelected(isDrySelected);    //烘干加热
        showMaleautoSelected(isMaleautoSelected);   //男洗自动
        showFemaleautoSelected(isFemaleautoSelected);   //女洗自动
        // 设置当前选中状态
        if (isChildSelected) {
            isChildSelected = false;
        } else {
            isChildSelected = true;
        }
        showChildSelected(isChildSelected);   //儿童清洗
    }

    /**
     * 修改女性清洗状态
     */
    private void showWomenWashStatus() {
        // 点击清空其他状态
        isButtockSelected = false;
        isChildSelected = false;
        isDrySelected = false;
        isMaleautoSelected = false;
        isFemaleautoSelected = false;
        showButtockSelected(isButtockSelected);     //臀部清洗
        showChildSelected(isChildSelected);   //儿童清洗
        showDrySelected(isDrySelected);    //烘干加热
        showMaleautoSelected(isMaleautoSelected);   //男洗自动
        showFemaleautoSelected(isFemaleautoSelected);   //女洗自动
        // 设置当前选中状态
        if (isWomenWashSelected) {
            isWomenWashSelected = false;
        } else {
            isWomenWashSelected = true;
        }
        showWomenWashSelected(isWomenWashSelected);    //女性清洗
    }

    /**
     * 修改臀部清洗状态
     */
    private void showButtockStatus() {
        // 点击清空其他状态
        isWomenWashSelected = false;
        isChildSelected = false;
        isDrySelected = false;
        isMaleautoSelected = false;
        isFemaleautoSelected = false;
        showWomenWashSelected(isWomenWashSelected);    //女性清洗
        showChildSelected(isChildSelected);   //儿童清洗
        showDrySelected(isDrySelected);    //烘干加热
        showMaleautoSelected(isMaleautoSelected);   //男洗自动
        showFemaleautoSelected(isFemaleautoSelected);   //女洗自动
        // 设置当前选中状态
        if (isButtockSelected) {
            isButtockSelected = false;
        } else {
            isButtockSelected = true;
        }

        showButtockSelected(isButtockSelected);     //臀部清洗
    }

    //手动冲便

    /***
     * 设置显示不同内容
     */
    private void showFlushContents() {
        // Replaces only when all six flags are false. For example, with isDrySelected true, a
        // flush tap leaves the dry content in place and changes nothing else.
        if (!isFemaleautoSelected && !isMaleautoSelected && !isDrySelected && !isChildSelected && !isWomenWashSelected && !isButtockSelected) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_view_showcontent, mFragmentFlushSelected);
            transaction.commit();
        }
    }

    /***
     * 设置显示不同内容
     */
    private void showFemaleautoContents() {
        // Each ...Contents method picks between its own mode fragment and mFragmentNoSelected
        // based only on its own flag, and commits a fresh transaction either way.
        if (isFemaleautoSelected) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_view_showcontent, mFragmentFemaleautoSelected);
            transaction.commit();
        } else {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
            transaction.commit();
        }
    }

    /***
     * 设置显示不同内容
     */
    private void showMaleautoContents() {
        // Reached right after showMaleautoStatus, so isMaleautoSelected already holds the toggled
        // value.
        if (isMaleautoSelected) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_view_showcontent, mFragmentMaleautoSelected);
            transaction.commit();
        } else {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
            transaction.commit();
        }
    }

    /***
     * 设置显示不同内容
     */
    private void showDryContents() {
        // Choosing false shows the no-selection content. No other mode's fragment can be wanted
        // here, because all other flags were cleared by showDryStatus.
        if (isDrySelected) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_view_showcontent, mFragmentDrySelected);
            transaction.commit();
        } else {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
            transaction.commit();
        }
    }

    /***
     * 设置显示不同内容
     */
    private void showChildContents() {
        // The replace puts the chosen fragment in place of whatever fragment was in
        // ll_view_showcontent before.
        if (isChildSelected) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_view_showcontent, mFragmentChildSelected);
            transaction.commit();
        } else {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
            transaction.commit();
        }
    }

    /***
     * 设置显示不同内容
     */
    private void showWomenWashContents() {
        // Driven only by isWomenWashSelected, as set by showWomenWashStatus just before.
        if (isWomenWashSelected) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_view_showcontent, mFragmentWomenWashSelected);
            transaction.commit();
        } else {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
            transaction.commit();
        }
    }

    /***
     * 设置显示不同内容
     */
    private void showButtockContents() {
        // Shows mFragmentButtocksSelected on the first tap and mFragmentNoSelected on the second
        // tap.
        if (isButtockSelected) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_view_showcontent, mFragmentButtocksSelected);
            transaction.commit();
        } else {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ll_view_showcontent, mFragmentNoSelected);
            transaction.commit();
        }
    }

    /**
     * 设置臀部状态
     *
     * @param isSelected
     **/
    private void showButtockSelected(Boolean isSelected) {
        // The Boolean parameter is auto-unboxed. Every caller passes one of the primitive flag
        // fields, so it is never null here.
        if (isSelected) {
            rl_btn_buttocks.setBackgroundResource(R.drawable.device_buttock_select_btn);
        } else {
            rl_btn_buttocks.setBackgroundResource(R.drawable.device_buttock_normal_btn);
        }
    }

    /**
     * 设置女性清洗状态
     *
     * @param isSelected
     **/
    private void showWomenWashSelected(Boolean isSelected) {
        if (isSelected) {
            // The women wash, child and female auto buttons share the device_child select/normal
            // drawables. The buttocks, dry and male auto buttons share the device_buttock pair.
            rl_btn_womenswash.setBackgroundResource(R.drawable.device_child_select_btn);
        } else {
            rl_btn_womenswash.setBackgroundResource(R.drawable.device_child_normal_btn);
        }
    }

    /**
     * 设置儿童清洗状态
     *
     * @param isSelected
     **/
    private void showChildSelected(Boolean isSelected) {
        if (isSelected) {
            rl_btn_child.setBackgroundResource(R.drawable.device_child_select_btn);
        } else {
            rl_btn_child.setBackgroundResource(R.drawable.device_child_normal_btn);
        }
    }

    /**
     * 设置烘干状态
     *
     * @param isSelected
     **/
    private void showDrySelected(Boolean isSelected) {
        if (isSelected) {
            // Uses the same device_buttock pair as the buttocks and male auto buttons.
            rl_btn_dry.setBackgroundResource(R.drawable.device_buttock_select_btn);
        } else {
            rl_btn_dry.setBackgroundResource(R.drawable.device_buttock_normal_btn);
        }
    }

    /**
     * 设置男洗自动状态
     *
     * @param isSelected
     **/
    private void showMaleautoSelected(Boolean isSelected) {
        if (isSelected) {
            // Same select/normal drawable pair as buttocks and dry.
            rl_btn_maleauto.setBackgroundResource(R.drawable.device_buttock_select_btn);
        } else {
            rl_btn_maleauto.setBackgroundResource(R.drawable.device_buttock_normal_btn);
        }
    }

    /**
     * 设置女洗自动状态
     *
     * @param isSelected
     **/
    private void showFemaleautoSelected(Boolean isSelected) {
        if (isSelected) {
            // Same select/normal drawable pair as women wash and child.
            rl_btn_femaleauto.setBackgroundResource(R.drawable.device_child_select_btn);
        } else {
            rl_btn_femaleauto.setBackgroundResource(R.drawable.device_child_normal_btn);
        }
    }
    //隐藏
    private Handler slideHandler = new Handler() {
        // An anonymous Handler subclass created with the no-argument constructor, so it handles
        // messages on the looper of the thread that constructs the fragment. Message codes other
        // than 1 and 2 are ignored.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:     // 显示左侧隐藏界面

                    // Makes the overlay visible, so a tap on it reaches onClick and calls
                    // onLeftClick.
                    functionshow_view.setVisibility(View.VISIBLE);
                    break;

                case 2:     // 隐藏左侧显示界面

                    // GONE removes the overlay from layout as well as hiding it, so it takes no
                    // space and gets no taps.
                    functionshow_view.setVisibility(View.GONE);
                    break;
            }
        }
    };

    //点击状态
    private Handler clickHandler = new Handler() {
        // Debounce for the mode buttons. Message 0 disables them and schedules message 1, and
        // message 1 re-enables them. A second tap within 100 ms is not delivered, because the
        // buttons are disabled. The back button and the overlay are never disabled.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:

                    // Each message 0 schedules its own delayed message 1. If several taps are
                    // queued before the first is handled, the buttons are re-enabled by the first
                    // message 1 to arrive.
                    rl_btn_buttocks.setEnabled(false);
                    rl_btn_womenswash.setEnabled(false);
                    rl_btn_child.setEnabled(false);
                    rl_btn_dry.setEnabled(false);
                    rl_btn_maleauto.setEnabled(false);
                    rl_btn_femaleauto.setEnabled(false);
                    rl_btn_flush.setEnabled(false);

                    // 100毫秒后恢复按钮可点击
                    clickHandler.sendEmptyMessageDelayed(1, 100);
                    break;
                case 1:

                    // Re-enables exactly the seven buttons that case 0 disabled, and schedules
                    // nothing further.
                    rl_btn_buttocks.setEnabled(true);
                    rl_btn_womenswash.setEnabled(true);
                    rl_btn_child.setEnabled(true);
                    rl_btn_dry.setEnabled(true);
                    rl_btn_maleauto.setEnabled(true);
                    rl_btn_femaleauto.setEnabled(true);
                    rl_btn_flush.setEnabled(true);

                    break;
            }
        }
    };
}

/*
 * Shows a fixed page whose only behaviour is closing: the back area, the back button and the page
 * root all call onLeftClick on the host when it implements IOnMenuToggleListener. setView posts 1
 * or 2 to slideHandler to show or hide the root view.
 */
package com.velrivik.smartbjb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseFragment;
import com.velrivik.smartbjb.interfaces.IOnMenuToggleListener;

/**
 *
 * Description:微信二维码界面
 * <p/>
 */
public class WeChatCodeFragment extends BaseFragment {

    private RelativeLayout rl_ibtn_back;
    private ImageButton ibtn_back;
    private View wechatcode_view;
    /**
     * Message 1 shows the root view and message 2 hides it. Other message codes do nothing.
     */
    private Handler slideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    wechatcode_view.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    wechatcode_view.setVisibility(View.GONE);
                    break;

            }
        }

    };

    @Override
    public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
    public void onDetach() {
		super.onDetach();
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_wechat_code);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        rl_ibtn_back = (RelativeLayout) v.findViewById(R.id.rl_back_btn);
        ibtn_back = (ImageButton) v.findViewById(R.id.ibtn_back);
        rl_ibtn_back.setOnClickListener(this);
        ibtn_back.setOnClickListener(this);
        // Clicks on the page root are handled like the back button.
        wechatcode_view = v.findViewById(R.id.wechatcode_view);
        wechatcode_view.setOnClickListener(this);
    }

    /**
     * Posts rather than changes visibility directly, so the change runs on slideHandler's looper
     * in queue order.
     */
    public void setView(boolean isVis){
        if(isVis){
            slideHandler.sendEmptyMessage(1);
        }else{
            slideHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_back_btn:
            case R.id.ibtn_back:
            // All three views share one branch. A host that does not implement
            // IOnMenuToggleListener makes the click do nothing.
            case R.id.wechatcode_view:
                if(getActivity() instanceof IOnMenuToggleListener){
                    ((IOnMenuToggleListener) getActivity()).onLeftClick();
                }
                break;
        }
    }
	
}

/*
 * Loops a frame animation on an image, offers two choice buttons, and forwards clicks to the
 * hosting activity's menu toggle or to the inherited saListener with an activity class. One
 * Runnable on a Handler drives the animation. onActivityCreated starts it, onResume restarts it,
 * onStop cancels it, and index keeps the current frame across those calls. A second Handler
 * applies the overlay visibility requested through setView.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.activity.AddDeviceActivity01;
import com.velrivik.smartbjb.activity.ResetDeviceActivity;
import com.velrivik.smartbjb.base.BaseFragment;
import com.velrivik.smartbjb.common.ConstantsData;
import com.velrivik.smartbjb.interfaces.IOnMenuToggleListener;
import com.velrivik.smartbjb.utils.LogHelper;

public class AddNewDeviceFragment extends BaseFragment{
	private View addnewdevice_view;
	private RelativeLayout rl_ibtn_back;
	private ImageButton ibtn_back;
	private RelativeLayout rl_left_no;
	private RelativeLayout rl_right_yes;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		LogHelper.i("AddNewDeviceFragment", "------------------------onAttach-----------------");
	}
	@Override
	public void onDetach() {
		super.onDetach();
		LogHelper.i("AddNewDeviceFragment", "------------------------onDetach-----------------");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogHelper.i("AddNewDeviceFragment", "------------------------onCreateView-----------------");
		// The base class inflates fragment_addnewdevice, and the views are looked up afterwards in
		// onViewCreated.
		return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_addnewdevice);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogHelper.i("AddNewDeviceFragment", "------------------------onViewCreated-----------------");
		
		rl_ibtn_back=(RelativeLayout)view.findViewById(R.id.rl_back_btn);
		ibtn_back=(ImageButton)view.findViewById(R.id.ibtn_back);
		rl_ibtn_back.setOnClickListener(this);
		ibtn_back.setOnClickListener(this);
		
		img_addnewdeviceanim=(ImageView)view.findViewById(R.id.img_addnewdevice_anim);
		rl_left_no=(RelativeLayout)view.findViewById(R.id.rl_btn_left_no);
		rl_left_no.setOnClickListener(this);
		rl_right_yes=(RelativeLayout)view.findViewById(R.id.rl_btn_right_yes);
		rl_right_yes.setOnClickListener(this);
		addnewdevice_view = view.findViewById(R.id.addnewdevice_view);
		addnewdevice_view.setOnClickListener(this);
	}
	
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the fragment. A message with what 1 shows the overlay, 2 hides it, and any other
	 * value is ignored.
	 */
	private Handler slideHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:addnewdevice_view.setVisibility(View.VISIBLE);
				break;
			case 2:addnewdevice_view.setVisibility(View.GONE);
				break;
			}
		}
		
	};
	
	/**
	 * Visibility is not changed here but queued. For example, setView(false) sends what 2, and the
	 * view becomes GONE only when the handler processes that message.
	 */
	public void setView(boolean isVis){
		if(isVis){
			slideHandler.sendEmptyMessage(1);
		}else{
			slideHandler.sendEmptyMessage(2);
		}
	}

	private ImageView img_addnewdeviceanim;
	/**
	 * Frame position in addDeviceImg, held in a field so that after onStop and onResume the
	 * animation continues from the last frame shown rather than frame 0.
	 */
	private int index = 0;
	private Handler handler = new Handler();
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogHelper.i("AddNewDeviceFragment", "------------------------onActivityCreated-----------------");
		initData();
	}

	private void initData() {
		handler.postDelayed(runnable, 100);// 每100毫秒执行一次runnable.
	}
	/**
	 * Shows one frame every 100 ms and re-posts itself, so it loops until onStop removes it and
	 * onResume posts it again;
	 * frames wrap after index 14, giving 15 frames (0 to 14) and a 1.5 s cycle, so addDeviceImg
	 * needs at least 15 entries.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			img_addnewdeviceanim.setBackgroundResource(ConstantsData.addDeviceImg[index]);
			index++;
			if (index > 14) {
				index = 0;
			}
			handler.postDelayed(this, 100);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		LogHelper.i("AddNewDeviceFragment", "------------------------onResume-----------------");
		// Removing first matters because initData already posted the runnable before the first
		// onResume. Without it two copies would run, each advancing index, so frames would step
		// twice per 100 ms.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 100);
	}

	@Override
	public void onPause() {
		super.onPause();
		LogHelper.i("AddNewDeviceFragment", "------------------------onPause-----------------");
	}
	@Override
	public void onStop() {
		super.onStop();
		LogHelper.i("AddNewDeviceFragment", "------------------------onstop-----------------");
		// Cancels the pending frame so the loop stops updating the image while the fragment is
		// stopped.
		handler.removeCallbacks(runnable);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		// The back button, its surrounding layout and the overlay view share one action. It is
		// forwarded only when the hosting activity implements IOnMenuToggleListener, and otherwise
		// the click does nothing here.
		case R.id.rl_back_btn:
		case R.id.ibtn_back:
		case R.id.addnewdevice_view:
				//返回
				if (getActivity() instanceof IOnMenuToggleListener) {
					((IOnMenuToggleListener) getActivity()).onLeftClick();
				}
			break;
		case R.id.rl_btn_left_no://没有设备通电，重置设备
			// The choice is not opened here. The activity class is handed to the inherited
			// saListener.
			saListener.onFragmentSA(ResetDeviceActivity.class);
			break;
		case R.id.rl_btn_right_yes://已经通电，添加设备流程
			saListener.onFragmentSA(AddDeviceActivity01.class);
			break;
		}
	}
	

}

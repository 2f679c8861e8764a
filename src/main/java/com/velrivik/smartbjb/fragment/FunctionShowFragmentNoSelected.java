/*
 * Shows the function demo's page for when no mode is chosen, and hides its maintenance-tips panel
 * as soon as the view exists.
 */
package com.velrivik.smartbjb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.BaseFragment;

/**
 * 功能展示-未选择模式. The demo has no device, so the maintenance tips stay hidden.
 */
public class FunctionShowFragmentNoSelected extends BaseFragment {
    private RelativeLayout rl_maintain_tips_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses BaseFragment's inflate helper, which does not attach the view to container.
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_noselected);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rl_maintain_tips_view = (RelativeLayout) view.findViewById(R.id.rl_maintain_tips_view);
        // GONE rather than INVISIBLE, so the panel also gives up its layout space.
        rl_maintain_tips_view.setVisibility(View.GONE);
    }
}

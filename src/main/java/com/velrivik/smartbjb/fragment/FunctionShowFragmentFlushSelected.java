package com.velrivik.smartbjb.fragment;

import com.velrivik.smartbjb.R;

/**
 * 功能展示-冲盆. The icon spins while the bar fills, and a full bar returns to the unselected view.
 */
public class FunctionShowFragmentFlushSelected extends FunctionShowFragmentMaleautoSelected {
    public FunctionShowFragmentFlushSelected() {
        super(R.layout.fragment_flush_selected, R.id.img_flush_icon, R.id.img_flush_timing_loading, 1);//1秒
    }
}

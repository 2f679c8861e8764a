package com.velrivik.smartbjb.fragment;

import com.velrivik.smartbjb.R;

/**
 * 功能展示-女洗自动. The icon spins while the bar fills, and a full bar returns to the unselected view.
 */
public class FunctionShowFragmentFemaleautoSelected extends FunctionShowFragmentMaleautoSelected {
    public FunctionShowFragmentFemaleautoSelected() {
        super(R.layout.fragment_femaleauto_selected, R.id.img_femaleauto_icon, R.id.img_femaleauto_timing_loading, 300);//5分钟
    }
}

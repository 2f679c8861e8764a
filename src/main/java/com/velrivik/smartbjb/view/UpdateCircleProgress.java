package com.velrivik.smartbjb.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 固件升级进度圈: the same ring as CircleProgress, shown in the view_update dialog.
 */
public class UpdateCircleProgress extends CircleProgress {

    public UpdateCircleProgress(Context context) {
        super(context);
    }

    public UpdateCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

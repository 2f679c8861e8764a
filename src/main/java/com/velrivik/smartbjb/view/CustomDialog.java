/*
 * Dialog that shows the given layout with the given theme, then resizes its window and centres it
 * on screen. The first two constructors size the window to the full display; the third scales each
 * side by a fraction.
 */
package com.velrivik.smartbjb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int layout, int style) {
        super(context, style);

        setContentView(layout);
        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) getw(context);
        layoutParams.height = (int) geth(context);
        layoutParams.gravity = Gravity.CENTER;
        // Changes to the LayoutParams take effect only once they are set back on the window.
        window.setAttributes(layoutParams);
    }

    public CustomDialog(Context context, int layout, int style, boolean cancelcent) {
        super(context, style);

        setContentView(layout);
        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) getw(context);
        layoutParams.height = (int) geth(context);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * width and heith are fractions of the display: 0.8 on a 1080-pixel-wide display gives 864
     * pixels, truncated by the int cast.
     */
    public CustomDialog(Context context, int layout, int style, double width, double heith) {
        super(context, style);

        setContentView(layout);
        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (getw(context)*width);
        layoutParams.height = (int) (geth(context)*heith);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * Sizes come from the given context's display metrics, in pixels.
     */
    private double getw(Context context){
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    private double geth(Context context){
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

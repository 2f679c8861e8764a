/*
 * Two-state slide switch drawn from four bitmaps that handles its own touches. setImageResource
 * must run before the view is measured or drawn, since onMeasure and onDraw read the decoded
 * bitmaps. A press inside the bounds starts a slide, moves update currentX, and release sets the
 * state by which half of the width it ended on, calling the listener only when the state changed.
 * The knob position follows isSlipping, isSwitchOn and currentX, while the background and knob
 * images are picked by currentX alone.
 */
package com.velrivik.smartbjb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velrivik.smartbjb.utils.LogHelper;

public class MySlipSwitch extends View implements View.OnTouchListener {
    private boolean isSwitchOn = false;
    private Bitmap switch_on_Bkg;
    private Bitmap switch_off_Bkg;
    private Bitmap slip_on_Btn;
    private Bitmap slip_off_Btn;
    private Rect on_Rect;
    private Rect off_Rect;
    private boolean isSlipping = false;
    /**
     * State before the latest release, compared with the new state to decide whether the listener
     * fires.
     */
    private boolean previousSwitchState;
    private float currentX;
    private float previousX;
    private boolean isSwitchListenerOn = false;
    private OnSwitchListener onSwitchListener;

    public MySlipSwitch(Context context) {
        super(context);
        init();
    }

    public MySlipSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnTouchListener(this);
    }

    public void setImageResource(int switchOnBg, int switchOffBg,
                                 int slipOnBtn, int slipOffBtn) {
        switch_on_Bkg = BitmapFactory.decodeResource(getResources(), switchOnBg);
        switch_off_Bkg = BitmapFactory.decodeResource(getResources(), switchOffBg);
        slip_on_Btn = BitmapFactory.decodeResource(getResources(), slipOnBtn);
        slip_off_Btn = BitmapFactory.decodeResource(getResources(), slipOffBtn);

        on_Rect = new Rect(
                switch_on_Bkg.getWidth() - slip_on_Btn.getWidth(),
                0,
                switch_on_Bkg.getWidth(),
                switch_on_Bkg.getHeight());
        off_Rect = new Rect(
                0,
                0,
                slip_off_Btn.getWidth(),
                switch_off_Bkg.getHeight());
    }

    /**
     * Sets the state without redrawing or calling the listener; because onDraw picks the images
     * from currentX, setCurrentX may also be needed for the matching look.
     */
    public void setSwitchState(boolean on) {
        isSwitchOn = on;
        previousSwitchState = isSwitchOn;
    }

    public void setCurrentX(float f) {
        currentX = f;
    }

    public boolean getSwitchState() {
        return isSwitchOn;
    }

    public void updateSwitchState(boolean on) {
        isSwitchOn = on;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float left_SlipBtn;

        // With a 200-pixel background and an 80-pixel knob: sliding at x 150 puts the knob at 100,
        // and x 60 gives -40, which the clamp below turns into 20; at rest, on gives 20 and off
        // gives 100.
        if (isSlipping) {
            if (currentX > (switch_on_Bkg.getWidth() / 2)) {
                left_SlipBtn = (switch_on_Bkg.getWidth() / 2);
            } else {
                left_SlipBtn = currentX - (switch_on_Bkg.getWidth() / 2);
            }
        } else {
            if (isSwitchOn) {
                left_SlipBtn = switch_on_Bkg.getWidth() / 2 - slip_off_Btn.getWidth();
            } else {
                left_SlipBtn = (switch_on_Bkg.getWidth() / 2);
            }
        }

        // Clamps a negative position to half the width minus the knob, and one past the right
        // limit to half the width.
        if (left_SlipBtn < 0) {
            left_SlipBtn = switch_on_Bkg.getWidth() / 2 - slip_off_Btn.getWidth();
        } else if (left_SlipBtn > switch_on_Bkg.getWidth()
                - slip_on_Btn.getWidth()) {
            left_SlipBtn = (switch_on_Bkg.getWidth() / 2);
        }

        // The images follow currentX, not isSwitchOn; currentX is not updated on release, so they
        // reflect the last touch position.
        if (currentX < (switch_on_Bkg.getWidth() / 2)) {
            canvas.drawBitmap(switch_off_Bkg, matrix, paint);
            canvas.drawBitmap(slip_off_Btn,
                    left_SlipBtn,
                    (switch_off_Bkg.getHeight() - slip_off_Btn.getHeight()) / 2,
                    paint);
        } else {
            canvas.drawBitmap(switch_on_Bkg, matrix, paint);
            canvas.drawBitmap(slip_on_Btn,
                    left_SlipBtn,
                    (switch_on_Bkg.getHeight() - slip_on_Btn.getHeight()) / 2,
                    paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed to the on-background bitmap, ignoring the parent's specs.
        setMeasuredDimension(switch_on_Bkg.getWidth(), switch_on_Bkg.getHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                break;
            case MotionEvent.ACTION_DOWN:
                // Only the right and bottom edges are checked; returning false leaves a press
                // outside them unconsumed and skips the redraw.
                if (event.getX() > switch_on_Bkg.getWidth() || event.getY() > switch_on_Bkg.getHeight()) {
                    return false;
                }
                isSlipping = true;
                previousX = event.getX();
                currentX = previousX;
                break;
            case MotionEvent.ACTION_UP:
                isSlipping = false;
                previousSwitchState = isSwitchOn;
                // Release in the right half, such as x 150 of 200, sets the switch off; anything
                // left of 100 sets it on.
                if (event.getX() >= (switch_on_Bkg.getWidth() / 2)) {
                    isSwitchOn = false;
                } else {
                    isSwitchOn = true;
                }
                LogHelper.i("MySlipSwitch", "event.getX()--->" + event.getX() + ",switch_on_Bkg.getWidth() / 2--->" + (switch_on_Bkg.getWidth() / 2));
                if (isSwitchListenerOn) {
                    if (previousSwitchState != isSwitchOn) {
                        onSwitchListener.onSwitched(isSwitchOn);
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        onSwitchListener = listener;
        isSwitchListenerOn = true;
    }

    public interface OnSwitchListener {
        abstract void onSwitched(boolean isSwitchOn);
    }
}

/*
 * Draws a square progress dial: a background bitmap scaled to the view's width and, inside it, a
 * ring of 36 dashes, one every 10 degrees clockwise from the top, whose first progress degrees
 * turn yellow. onMeasure makes the height equal the width, onSizeChanged rescales the bitmap and
 * sets the radius both draw steps use, and addProgress stores the value and requests a redraw.
 */
package com.velrivik.smartbjb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velrivik.smartbjb.R;

public class CircleProgress extends View {

    /**
     * Fraction of the view width that the background bitmap takes; at 1 it fills the view.
     */
    private float ratioPieceOfWidth = 1f;
    private int mPanelWidth;
    private int mPanelRadius;
    private Bitmap bg;

    private RectF rectBg = null;

    private Paint mPaintCircle1;

    private Paint mPaintCircle2;

    private Paint mPaintCircle3;

    private int progress = 0;
    private int angleOfMoveCircle = 180;
    private int startAngle = 180;
    private int endAngle = 360;
    public CircleProgress(Context context) {
        this(context, null);
    }

    @SuppressLint("NewApi")
    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        bg = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.add_loading_bg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored, so the view is always square at the width it is given.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mPanelWidth = w;
        // With a ratio of 1, a width of 600 scales the bitmap to 600x600 and gives a radius of
        // 300. Each size change scales the bitmap decoded afresh, never an earlier scaled copy.
        int scaledH = (int) (mPanelWidth * ratioPieceOfWidth);
        bg = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_loading_bg), scaledH, scaledH, false);
        mPanelRadius = bg.getWidth() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBg(canvas);
        drawSmallBg(canvas);

        // Invalidating from onDraw schedules another draw at once, so the view redraws every frame
        // even when progress does not change.
        invalidate();
    }

    private void drawSmallBg(Canvas canvas) {
        // With width 600 and radius 300 the ring box runs from 60 to 540 on both axes, a 480-pixel
        // square set 60 pixels in from the bitmap edge; the 30-pixel stroke is centred on that
        // oval.
        float ringInset = 60;
        rectBg = new RectF(mPanelWidth / 2 - mPanelRadius + (int)ringInset, mPanelWidth / 2- mPanelRadius + (int)ringInset, mPanelWidth  - ((mPanelWidth - (mPanelRadius * 2))/2 + (int)ringInset),
                mPanelWidth  - ((mPanelWidth - (mPanelRadius * 2))/2 + (int)ringInset));
        mPaintCircle1 = new Paint();
        mPaintCircle1.setAntiAlias(true);
        mPaintCircle1.setStyle(Paint.Style.STROKE);
        mPaintCircle1.setStrokeWidth(30);
        mPaintCircle1.setColor(0x7818FFFF);

        mPaintCircle2 = new Paint();
        mPaintCircle2.setAntiAlias(true);
        mPaintCircle2.setStyle(Paint.Style.STROKE);
        mPaintCircle2.setStrokeWidth(30);
        // The gap paint is fully transparent, so gaps show whatever is drawn beneath them.
        mPaintCircle2.setColor(0x00000000);

        mPaintCircle3 = new Paint();
        mPaintCircle3.setAntiAlias(true);
        mPaintCircle3.setStyle(Paint.Style.STROKE);
        mPaintCircle3.setStrokeWidth(30);
        mPaintCircle3.setColor(0xFFFFFF00);

        for(int i =0 ; i < 36; i++) {
            // Canvas angles run clockwise from three o'clock, so -90 puts the first 7-degree dash
            // at the top.
            canvas.drawArc(rectBg, i*10-90, 7, false, mPaintCircle1);
            canvas.drawArc(rectBg, i*10+8-90, 3, false, mPaintCircle2);
        }
        if(progress>0) {
            // Progress counts degrees: 125 gives 12 yellow dashes up to 120 degrees, then a
            // 5-degree partial dash starting at 120; at 128 the remainder is over 7, so the dash
            // is full and a 1-degree gap arc follows it.
            for (int i = 0; i < progress/10; i++) {
                canvas.drawArc(rectBg, i * 10 - 90, 7, false, mPaintCircle3);
                canvas.drawArc(rectBg, i * 10 + 8 - 90, 3, false, mPaintCircle2);
            }
            for (int i = 0; i < progress; i++) {
                int shang = progress/10;
                int mod = progress%10;
                if(mod!=0) {
                    if (mod <= 7) {
                        canvas.drawArc(rectBg, shang * 10 - 90, mod, false, mPaintCircle3);
                    } else {
                        canvas.drawArc(rectBg, shang * 10 - 90, 7, false, mPaintCircle3);
                        canvas.drawArc(rectBg, shang * 10 + 8 - 90, mod -7, false, mPaintCircle2);
                    }
                }
            }
        }else{
            canvas.drawArc(rectBg, -90, 0, false, mPaintCircle3);
        }

    }

    private void drawBg(Canvas canvas) {

        canvas.drawBitmap(bg, mPanelWidth / 2 - mPanelRadius, mPanelWidth / 2
                - mPanelRadius, null);
    }

    public void addProgress(int value) {
        progress = value;
        angleOfMoveCircle = progress +startAngle;
        // Values above 360 reset to 0, while 360 itself fills all 36 dashes; negative values fill
        // none.
        if (progress >endAngle){
            progress =0;
            angleOfMoveCircle = startAngle;
        }
        invalidate();
    }
    public int getProgress(){
        return progress;
    }
}

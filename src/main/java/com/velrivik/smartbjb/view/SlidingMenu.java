/*
 * Horizontal scroll container that keeps a menu and a content panel side by side and slides
 * between them. On the first measure it sizes the menu to the screen width minus a right padding
 * and the content to the full screen width, and layout then scrolls the menu out of sight.
 * Releasing a drag snaps the view fully open or closed, records that in isOpen and can post a
 * ChangeSlideStatusEvent on the default EventBus, while openMenu, closeMenu and toogle scroll
 * without posting. Every scroll change rescales and fades both panels.
 */
package com.velrivik.smartbjb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.ChangeSlideStatusEvent;

import org.greenrobot.eventbus.EventBus;

//侧滑菜单
public class SlidingMenu extends HorizontalScrollView {

    private int mScreenWidth;
    /**
     * Overwritten in the constructor only when rightPadding is present in attrs; onMeasure
     * subtracts it from the screen width to get the menu width.
     */
    private int mMenuRightPadding = 100;// dp
    private LinearLayout mWapper;
    private ViewGroup mMenu;
    private ViewGroup mContent;
    private int mMenuWidth;
    private boolean once = false;///是否已设置子View宽高
    private boolean isOpen = false;///打开关闭
    /**
     * downX is recorded on ACTION_DOWN and compared with upX on ACTION_UP, both as x coordinates
     * within this view.
     */
    float downX = 0;
    float upX = 0;

    /**
     * 未使用自定义属性时调用
     *
     * @param context
     * @param attrs
     */
    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 当使用了自定义样式时调用
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The index loop visits only attributes actually present in attrs, so mMenuRightPadding
        // keeps its initial value when rightPadding is absent.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlidingMenu, defStyle,
                0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.SlidingMenu_rightPadding:
                    mMenuRightPadding = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, mMenuRightPadding, context
                                    .getResources().getDisplayMetrics()));
                    break;
            }
        }
        a.recycle();
        // The screen width is read only here, so a later rotation or window resize does not change
        // the widths that onMeasure sets.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
    }

    public SlidingMenu(Context context) {
        this(context, null);
    }

    /**
     * 设置子View的宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (!once) {
            // Expects a LinearLayout as the first child, holding the menu at index 0 and the
            // content at index 1; other view types fail these casts.
            mWapper = (LinearLayout) getChildAt(0);
            mMenu = (ViewGroup) mWapper.getChildAt(0);
            mContent = (ViewGroup) mWapper.getChildAt(1);

            // For example, a 1080 px screen with a 100 px padding gives a 980 px menu, so 100 px
            // of content stays visible while the menu is open. The widths are set before
            // super.onMeasure so the wrapper is measured with them.
            mMenuWidth = mMenu.getLayoutParams().width = mScreenWidth - mMenuRightPadding;
            mContent.getLayoutParams().width = mScreenWidth;
            once = true;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 通过设置偏移量，将menu隐藏
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A scroll x equal to mMenuWidth puts the content flush with the left edge, and 0 shows
        // the whole menu; this reset runs only when the layout bounds change.
        if (changed) {
            // 将菜单隐藏
            this.scrollTo(mMenuWidth, 0);
        }
    }

    /**
     * 抬起时根据滑动距离决定显示或隐藏菜单
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();//0-按下；1-抬起
        switch (action) {
            case MotionEvent.ACTION_UP:
                upX = ev.getX();
                int scrollX = getScrollX();
                float dragDistance = Math.abs(upX - downX);
                // The threshold is half the menu width in integer pixels, 490 for a 980 px menu. A
                // 600 px drag that ends at scrollX 700 hides the menu because 700 >= 490, and one
                // that ends at scrollX 300 opens it.
                if (dragDistance > mMenuWidth / 2) {
                    // 当前隐藏的距离大于menu的一半，设置隐藏
                    if (scrollX >= mMenuWidth / 2) {
                        // 将菜单隐藏
                        this.smoothScrollTo(mMenuWidth, 0);
                        isOpen = false;

                    } else
                    {
                        // 显示菜单
                        this.smoothScrollTo(0, 0);
                        isOpen = true;
                    }
                    // Posted here when the drag passed the threshold and open or closed was
                    // decided.
                    EventBus.getDefault().post(new ChangeSlideStatusEvent("change"));
                }
                else
                {
                    // A short drag always snaps back to hidden, so an open menu is closed.
                    this.smoothScrollTo(mMenuWidth, 0);
                    if (isOpen) {
                        isOpen = false;
                        EventBus.getDefault().post(new ChangeSlideStatusEvent("change"));
                    }
                }
                // Returning true on release without calling super means the scroll view's own
                // fling never runs, so only the snap scroll above moves the view.
                return true;
            // Down only stores the start point and then falls through to super, so normal dragging
            // still begins.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setAllowedOpen(boolean isAllowed)
    {
    }

    /**
     * 菜单关闭时，不拦截屏幕中间区域的触摸
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // While the menu is closed, touches more than 135 px from both edges go straight to child
        // views. Touches near an edge, and all touches while the menu is open, go through the
        // normal drag interception.
        if(ev.getX()>135&&ev.getX()<mScreenWidth-135&&!isOpen){
            return false;
        }else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void openMenu()
    {
        // The isOpen guard makes repeated calls do nothing, and unlike a release in onTouchEvent,
        // neither this method nor closeMenu posts a ChangeSlideStatusEvent.
        if (isOpen)
        {
            return;
        }
        this.smoothScrollTo(0, 0);
        isOpen = true;
    }

    public void closeMenu()
    {
        if (!isOpen) {
            return;
        }
        this.smoothScrollTo(mMenuWidth, 0);
        isOpen = false;
    }

    /**
     * 切换菜单的打开关闭
     */
    public void toogle()
    {
        if (isOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    public boolean isOpenMenu(){
        return isOpen;
    }


    /************************************************
     * 根据滚动距离缩放菜单和内容
     **************************************************/
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // scale runs from 0 with the menu fully shown to 1 with it hidden. At l = 490 for a 980 px
        // menu, scale 0.5 gives menu and content scales of 0.85 and a menu shift of 980 × 0.5 ×
        // 0.7 = 343 px.
        float scale = l * 1.0f / mMenuWidth;
        float leftScale = 1 - 0.3f * scale;// 1 ~ 0.7
        float rightScale = 0.7f + 0.3f * scale;

        // 调用属性动画，设置TranslationX
        ViewHelper.setTranslationX(mMenu, mMenuWidth * scale * 0.7f);
        ViewHelper.setScaleX(mMenu, leftScale);
        ViewHelper.setScaleY(mMenu, leftScale);
        // Alpha goes from 0.6 when the menu is hidden to 1 when it is fully open, 0.8 at the
        // halfway point.
        ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));

        // 设置content的缩放的中心点
        ViewHelper.setPivotX(mContent, 0);
        // With the pivot on the left edge at half height, the content keeps its left side in place
        // next to the menu while it scales.
        ViewHelper.setPivotY(mContent, mContent.getHeight() / 2);
        ViewHelper.setScaleX(mContent, rightScale);
        ViewHelper.setScaleY(mContent, rightScale);
    }

}

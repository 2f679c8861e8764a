/*
 * Wraps each adapter row in a SwipeRow, which holds the adapter's view and a strip of menu buttons
 * laid out past the right edge. onInterceptTouchEvent records the down point, picks the row under
 * it, and decides whether the gesture only closes an open menu or becomes a horizontal swipe.
 * onTouchEvent then scrolls that row with the finger and snaps it open or shut on release. openRow
 * names the row whose menu counts as open. closeMenu is the only path that clears it.
 */
package com.velrivik.smartbjb.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * ListView whose rows sit beside a menu. Dragging a row left opens its menu, a tap on a menu item
 * reports (position, menu, index), and taps on a closed row reach the OnItemClickListener as
 * usual. While a menu is open, any touch outside that menu only closes it.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * @return false to close the menu
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(SwipeMenuListView view, int position);

        void onMenuClose(SwipeMenuListView view, int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnMenuStateChangeListener onMenuStateChangeListener;

    private int touchSlop;
    private float downX, downY;
    /**
     * The row's scroll at ACTION_DOWN, so dragging an open row continues from where its menu
     * stands.
     */
    private int downScrollX;
    private SwipeRow touchRow;  // 手指下的行
    private SwipeRow openRow;   // 菜单打开的行
    /**
     * Set by isSwipe and cleared on release, so each gesture is tested only until it qualifies.
     */
    private boolean swiping;
    private boolean closing;    // this touch only closes openRow

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Positions stay those of the given adapter, and its notifyDataSetChanged reaches the list.
     */
    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                // Observers go straight to the wrapped adapter, so its notifyDataSetChanged
                // refreshes the list without the wrapper relaying anything.
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every view this wrapper returns is a SwipeRow, so a recycled convertView can be
                // cast, and its inner content is offered to the adapter for reuse.
                SwipeRow row = (SwipeRow) convertView;
                View content = adapter.getView(position, row == null ? null : row.content, parent);
                // The menu is built here, when the row is first needed, so a creator set after
                // setAdapter is still used.
                if (row == null || content != row.content) {
                    // A new content view means a new row, which also calls the creator again for a
                    // fresh menu.
                    row = new SwipeRow(getContext(), content);
                }
                // Recycled rows move between positions, so position is refreshed on every bind.
                // Menu taps and the state callbacks read it.
                row.position = position;
                // A recycled row may have been left scrolled open, so it is shown closed.
                row.scrollTo(0, 0);
                return row;
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener onMenuStateChangeListener) {
        this.onMenuStateChangeListener = onMenuStateChangeListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition gives -1 off any row, and getChildAt then returns null. That
                // leaves touchRow null, so no swipe can start.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
                downScrollX = touchRow == null ? 0 : touchRow.getScrollX();
                // True when a menu is open and the touch lands on another row or on the open row
                // left of the menu. For example, with a width of 1080 and a menu of 360, the menu
                // starts at 720: a tap at 500 closes it, and a tap at 800 reaches a button.
                if (openRow != null && openRow.getScrollX() != 0
                        && (openRow != touchRow || downX < openRow.getWidth() - openRow.getScrollX())) {
                    closeMenu();
                    // Intercepting sends the rest of this gesture to onTouchEvent, which swallows
                    // it, so the closing tap fires no item click.
                    closing = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // While closing, every event is consumed, and the flag clears at UP or CANCEL.
        if (closing) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                closing = false;
            }
            return true;
        }
        // Taps, vertical drags and touches off any row keep ListView's normal scrolling and
        // clicking.
        if (!isSwipe(ev)) {
            return super.onTouchEvent(ev);
        }
        // The laid-out width of the menu strip. It is 0 when the creator added nothing, which
        // keeps the row from moving.
        int menuWidth = touchRow.menu.getWidth();
        if (action == MotionEvent.ACTION_MOVE) {
            // 跟随手指, between closed (0) and fully open (menuWidth)
            int x = (int) (downScrollX - (ev.getX() - downX));
            // For example, with a down scroll of 0 and the finger moved 100 px left, x is 100.
            // From 360 open, moving 50 px right gives 310. The result is clamped to 0..menuWidth.
            touchRow.scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swiping = false;
            // Released past half the menu width opens it, otherwise it closes.
            if (menuWidth > 0 && touchRow.getScrollX() > menuWidth / 2) {
                // For example, with menuWidth 360, a release at 200 snaps open and becomes
                // openRow, while a release at 150 falls to the close branches.
                touchRow.scrollTo(menuWidth, 0);
                openRow = touchRow;
                if (onMenuStateChangeListener != null) {
                    onMenuStateChangeListener.onMenuOpen(this, openRow.position);
                }
            } else if (touchRow == openRow) {
                // The open row closes through closeMenu, so openRow is cleared and the listener is
                // told. Any other row snaps back with no callback.
                closeMenu();
            } else {
                touchRow.scrollTo(0, 0);
            }
        }
        return true;
    }

    /**
     * A drag becomes a swipe once it is mostly horizontal and past the touch slop. The list's own
     * tap and long-press handling is cancelled then.
     */
    private boolean isSwipe(MotionEvent ev) {
        if (!swiping && touchRow != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            // For example, with touchSlop 16, a drag of dx 30 and dy 10 is a swipe, while dx 30
            // and dy 40 stays a list scroll.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                swiping = true;
                // A CANCEL copy is fed to ListView so it drops the pressed row and its pending
                // click or long press. The copy is recycled afterwards.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        return swiping;
    }

    private void closeMenu() {
        if (openRow == null) {
            return;
        }
        SwipeRow row = openRow;
        // Cleared before the scroll and callback, so a second call returns at once.
        openRow = null;
        row.scrollTo(0, 0);
        if (onMenuStateChangeListener != null) {
            onMenuStateChangeListener.onMenuClose(this, row.position);
        }
    }

    /**
     * One row: the adapter's view at the list width, then its menu just past the right edge.
     * Scrolling the row left brings the menu in.
     */
    private class SwipeRow extends ViewGroup {
        View content;
        LinearLayout menu;
        /**
         * Each row fills its own SwipeMenu at construction, so a creator set later does not change
         * rows already built.
         */
        SwipeMenu swipeMenu = new SwipeMenu();
        int position;

        SwipeRow(Context context, View content) {
            super(context);
            this.content = content;
            if (menuCreator != null) {
                menuCreator.create(swipeMenu);
            }
            menu = new LinearLayout(context);
            List<SwipeMenuItem> items = swipeMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView tv = new TextView(context);
                tv.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundDrawable(item.getBackground());
                tv.setText(item.getTitle());
                tv.setTextSize(item.getTitleSize());
                tv.setTextColor(item.getTitleColor());
                final int index = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap reads the row's current position, so recycled rows report
                        // correctly.
                        if (onMenuItemClickListener == null
                                || !onMenuItemClickListener.onMenuItemClick(position, swipeMenu, index)) {
                            closeMenu();
                        }
                    }
                });
                menu.addView(tv);
            }
            addView(content);
            addView(menu);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Content is forced to the exact list width, and its own layout height is honoured.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            int height = content.getMeasuredHeight();
            // The menu takes its width from its items and is forced to the content's height.
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The row reports only the content width, so the menu lies outside its bounds until
            // the row is scrolled.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            content.layout(0, 0, width, content.getMeasuredHeight());
            // Placed from x = width. A scrollX of menuWidth brings it fully into view.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }
}

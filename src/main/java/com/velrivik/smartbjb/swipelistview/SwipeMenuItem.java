/*
 * Holds the look of one swipe-menu button. SwipeMenuListView reads it through the package-private
 * getters when it builds each row's buttons.
 */
package com.velrivik.smartbjb.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One menu button: background, width in px and an optional title.
 */
public class SwipeMenuItem {

    private Context context;
    private Drawable background;
    /**
     * Left unset, the width stays 0 and the button takes no space.
     */
    private int width;
    private String title;
    private int titleSize;
    /**
     * Left unset, the color stays 0, which Android draws as fully transparent text.
     */
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The string is resolved right away through the stored context, so the item needs a non-null
     * context.
     */
    public void setTitle(int resId) {
        this.title = context.getString(resId);
    }

    /**
     * @param titleSize 单位 sp
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    String getTitle() {
        return title;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getTitleColor() {
        return titleColor;
    }
}

package com.velrivik.smartbjb.interfaces;

/**
 * 标题栏左右按钮: implemented by the activity that hosts the side menu.
 */
public interface IOnMenuToggleListener {

    void onLeftClick();

    void onRightClick();
}

package com.velrivik.smartbjb.base;

/**
 * EventBus 事件: 侧滑菜单已打开或关闭. Subscribers read nothing from it.
 */
public class ChangeSlideStatusEvent {

    private String msg;

    public ChangeSlideStatusEvent(String msg) {
        this.msg = msg;
    }
}

package com.velrivik.smartbjb.base;

/**
 * EventBus 事件: 当前设备状态已改变. Subscribers read nothing from it.
 */
public class ChangeStatusEvent {

    private String msg;

    public ChangeStatusEvent(String msg) {
        this.msg = msg;
    }
}

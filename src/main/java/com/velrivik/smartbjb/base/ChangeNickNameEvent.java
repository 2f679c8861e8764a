package com.velrivik.smartbjb.base;

/**
 * EventBus 事件: 昵称或头像已修改. Subscribers read nothing from it.
 */
public class ChangeNickNameEvent {

    private String msg;

    public ChangeNickNameEvent(String msg) {
        this.msg = msg;
    }
}

/*
 * Abstract device discovery: set a callback, start a search by device name, and found devices
 * arrive through that callback one per call; getAllDevice returns them as a list.
 */
package com.velrivik.cloud;

import java.util.List;

public abstract class SdkDeviceManager {
    /**
     * 设置回调
     */
    public abstract void setCallback(SdkDeviceManagerCallback callback);

    /**
     * 异步搜索设备，搜索到的设备列表会在setCallback的回调中返回
     */
    public abstract void asynSearchDevice(String deviceName);

    /**
     * 获取所有设备列表
     */
    public abstract List<SdkCloudDevice> getAllDevice();
}

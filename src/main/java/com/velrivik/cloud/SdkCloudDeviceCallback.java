package com.velrivik.cloud;

/**
 * The first argument of every method is a context object, usually the one passed to setCallback.
 * Receivers check its type before casting it.
 */
public interface SdkCloudDeviceCallback {
    /**
     * 设备连接结果回调
     *  setCallback方法异步设置
     * @param cloudDevice
     * @param result 连接结果
     */
    void connectCallback(Object cloudDevice, int result);

    /**
     * 接收数据回调
     *
     * @param cloudDevice
     * @param rcvData
     */
    void rcvDataCallback(Object cloudDevice, byte[] rcvData);

    /**
     * 固件版本检测结果回调
     *
     * @param cloudDevice
     * @param fwCurVersion
     * @param newFwVersion
     */
    void firewareVersionCheckCallback(Object cloudDevice, String fwCurVersion, String newFwVersion);

    /**
     * 连接状态回调
     *
     * @param cloudDevice
     * @param onLine
     */
    void deviceStatusChangeCallback(Object cloudDevice, int onLine);
}

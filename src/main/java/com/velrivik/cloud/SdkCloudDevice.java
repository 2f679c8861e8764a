package com.velrivik.cloud;

/**
 * Base for cloud devices. Subclasses set mDeviceString, isCloud and isOnline, and the getters below
 * only return what was stored.
 */
public abstract class SdkCloudDevice {
    protected String mDeviceString;
    protected boolean isCloud;
    protected boolean isOnline;

    /**
     * 获取设备MAC地址
     *
     * @return 设备MAC地址
     */
    public abstract String getMac();

    public abstract String getIP();

    /**
     * 是否处于云端直连模式下
     *
     * @return true 处于云端直连模式
     */
    public boolean isCloudLinkMode() {
        return isCloud;
    }

    /**
     * 是否已经上线
     *
     * @return true 已经上线
     */
    public boolean isOnLine() {
        return isOnline;
    }

    /**
     * Returns mDeviceString as a subclass stored it. It stays null until a subclass assigns it.
     */
    public String ToDeviceString() {
        return mDeviceString;
    }

    /**
     * 设置连接状态回调，设备状态回调，数据接收回调
     */
    public abstract void setCallback(SdkCloudDeviceCallback callback, Object obj);

    /**
     * 异步连接设备，连接结果会在setCallback的回到connectCallback中通知
     */
    public abstract void asynConnect();

    /* 发送数据*/
    public abstract void sendPipeData(byte[] data);

    /**
     * 异步检测固件升级，检测结果在setCallback的回调中通知
     */
    public abstract void asynCheckFirewareVersion();

    /**
     * 异步升级固件，升级结果在setCallback的回调中通知
     */
    public abstract void AsynUpgradeFirewareVersion();
}

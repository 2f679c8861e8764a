/*
 * Receives devices found by a search, one device in each call.
 */
package com.velrivik.cloud;

public interface SdkDeviceManagerCallback {
    /**
     * 获取搜索到的设备列表
     */
    void searchDeviceCallback(SdkCloudDevice device);
}

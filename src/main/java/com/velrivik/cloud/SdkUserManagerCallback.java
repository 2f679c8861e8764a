package com.velrivik.cloud;

/**
 * Single int outcome. Its values are set by the implementations that call it.
 */
public interface SdkUserManagerCallback {
    /**
     * 获取处理结果
     *
     * @param result
     */
    void callback(int result);
}

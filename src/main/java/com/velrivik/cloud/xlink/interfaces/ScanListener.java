/*
 * Receives each device found by a local-network scan, one call per device.
 */
package com.velrivik.cloud.xlink.interfaces;

import com.velrivik.cloud.xlink.entity.Device;

public interface ScanListener {

    /**
     * 局域网扫描返回消息
     *
     * @param device 局域网扫描返回消息
     */
    void setDevice(Device device);

}

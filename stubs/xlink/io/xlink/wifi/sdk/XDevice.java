// Stand-in for the xlink Wi-Fi SDK's device handle: what the SDK knows of one device (see XlinkAgent).
package io.xlink.wifi.sdk;

import java.net.InetAddress;

public class XDevice {
    private final String macAddress;
    private final int deviceId;
    private final String productId;
    /** -1 until XlinkAgent.setDeviceAccessKey sets it. */
    int accessKey;
    private final InetAddress localAddress;

    public XDevice(String macAddress, int deviceId, String productId, int accessKey, InetAddress localAddress) {
        this.macAddress = macAddress;
        this.deviceId = deviceId;
        this.productId = productId;
        this.accessKey = accessKey;
        this.localAddress = localAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getProductId() {
        return productId;
    }

    public int getAccessKey() {
        return accessKey;
    }

    public InetAddress getLocalAddress() {
        return localAddress;
    }
}

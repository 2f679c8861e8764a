// Stand-in for the xlink Wi-Fi SDK's LAN scan result listener.
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public interface ScanDeviceListener {
    void onGotDeviceByScan(XDevice device);
}

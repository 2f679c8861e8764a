// Stand-in for the xlink Wi-Fi SDK's connect result listener.
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public interface ConnectDeviceListener {
    void onConnectDevice(XDevice device, int stateCode);
}

// Stand-in for the xlink Wi-Fi SDK's subscribe result listener.
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public interface SubscribeDeviceListener {
    void onSubscribeDevice(XDevice device, int state);
}

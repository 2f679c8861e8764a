// Stand-in for the xlink Wi-Fi SDK's set-access-key result listener.
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public interface SetDeviceAccessKeyListener {
    void onSetLocalDeviceAccessKey(XDevice device, int code, int messageId);
}

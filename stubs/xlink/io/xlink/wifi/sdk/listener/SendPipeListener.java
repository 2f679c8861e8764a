// Stand-in for the xlink Wi-Fi SDK's pipe data send result listener.
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public interface SendPipeListener {
    void onSendLocalPipeData(XDevice device, int statusCode, int messageId);
}

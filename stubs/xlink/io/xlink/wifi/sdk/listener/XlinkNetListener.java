// Stand-in for the xlink Wi-Fi SDK's agent listener (SDK state, login and pipe data events).
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.bean.EventNotify;

public interface XlinkNetListener {
    void onStart(int code);

    void onDisconnect(int code);

    void onDataPointUpdate(XDevice device, int key, Object value, int channel, int type);

    void onRecvPipeData(XDevice device, byte flags, byte[] data);

    void onRecvPipeSyncData(XDevice device, byte flags, byte[] data);

    void onEventNotify(EventNotify eventNotify);

    void onLocalDisconnect(int code);

    void onLogin(int code);

    void onDeviceStateChanged(XDevice device, int state);
}

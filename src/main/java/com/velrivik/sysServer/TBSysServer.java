/*
 * Holds the three network-state codes passed to the native setNetStateNotify. It answers the SSID,
 * WiFi and is3rd queries by delegating to NetWorkUtil with the library's context.
 */
package com.velrivik.sysServer;

import com.velrivik.TBLibManager;

public class TBSysServer {
    public static final int CONNECT_WIFI = 0;
    public static final int CONNECT_MOBILE = 1;
    public static final int CONNECT_NONE = 2;

    public native void setNetStateNotify(int arg);

    public String getSSID() {
        return NetWorkUtil.getSSID(TBLibManager.getContext());
    }

    public boolean isWiFiConnected() {
        return NetWorkUtil.IsWiFiConnected(TBLibManager.getContext());
    }

    public boolean is3rd() {
        return NetWorkUtil.is3rd(TBLibManager.getContext());
    }
}

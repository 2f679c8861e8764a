package com.velrivik.sysServer;

import android.content.Context;

import com.velrivik.TBLibManager;

public class TBSysServer {
    /**
     * Connection codes passed to setNetStateNotify: 0 is Wi-Fi, 1 is mobile, 2 is no connection.
     */
    public static final int CONNECT_WIFI = 0;
    public static final int CONNECT_MOBILE = 1;
    public static final int CONNECT_NONE = 2;

    /**
     * Native receiver for the connection codes above, called once for each reported change.
     */
    public native void setNetStateNotify(int arg);

    public String getSSID() {
        Context ctx = TBLibManager.getContext();
        return NetWorkUtil.getSSID(ctx);
    }

    public boolean isWiFiConnected() {
        Context ctx = TBLibManager.getContext();
        return NetWorkUtil.IsWiFiConnected(ctx);
    }

    public boolean is3rd() {
        Context ctx = TBLibManager.getContext();
        return NetWorkUtil.is3rd(ctx);
    }
}

/*
 * Brings up and tears down the native smart-home library and the inherited xlink SDK together.
 * Each start is paired with registering the network receiver, and each stop with removing it.
 */
package com.velrivik;

import android.content.Context;

import com.velrivik.cloud.xlink.base.XLinkSdk;
import com.velrivik.sysServer.NetworkBroadcastReceiver;

public class TBLibManager extends XLinkSdk {
    static {
        // Loading both libraries when the class loads lets the native innerInit bind before
        // initLibManager calls it.
        System.loadLibrary("cooee");
        System.loadLibrary("TBSmartHome");
    }

    private static String mAppCatchPath;
    private static Context mAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
    }

    public void initLibManager() {
        innerInit();
        initXlink();
        NetworkBroadcastReceiver
                .getInstance()
                .registerReceiver(getApplicationContext());
    }

    public void freeLibManager() {
        stopXlink();
        NetworkBroadcastReceiver
                .getInstance()
                .unregisterReceiver();
    }

    public boolean hasInit() {
        return isXlinkStarted();
    }

    private static native void innerInit();
}

package com.velrivik.sysServer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velrivik.smartbjb.utils.ConstantsUtils;

/**
 * Network state for TBSysServer.
 */
public class NetWorkUtil {

    /**
     * The SSID as WifiInfo reports it, quotes included.
     */
    public static String getSSID(Context context) {
        return ConstantsUtils.getWifiSsid(context);
    }

    public static boolean IsWiFiConnected(Context context) {
        return ConstantsUtils.isWiFiConnected(context);
    }

    /**
     * True when the active network is mobile data.
     */
    public static boolean is3rd(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}

package com.velrivik.smartbjb.base;

import android.content.SharedPreferences;

import com.velrivik.TBLibManager;
import com.velrivik.smartbjb.utils.SharedPreferenceUtil;

/**
 * The Application. The library itself is started later, by StartActivity through initLibManager.
 */
public class XApp extends TBLibManager {

    private static XApp ins;

    public static SharedPreferences userSharedPreferences;

    /**
     * 背景选择: true shows bg_2, false bg_1. Stored under "BG".
     */
    public static boolean isDefaultBg;

    public static XApp getIns() {
        return ins;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ins = this;
        userSharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        isDefaultBg = SharedPreferenceUtil.queryBooleanValue(userSharedPreferences, "BG");
    }
}

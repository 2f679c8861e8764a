/*
 * Forwards to android.util.Log only while ConstantsData.DEBUG_MODLE is true, so with the flag off
 * nothing is printed. One-argument overloads log under the fixed tag "tag"; two-argument ones use
 * the caller's tag, whose parameter named TAG shadows the field inside those methods.
 */
package com.velrivik.smartbjb.utils;

import android.util.Log;

import com.velrivik.smartbjb.common.ConstantsData;

public class LogHelper {

    private final static String TAG = "tag";

    public static void i(String TAG, String msg) {
        if (ConstantsData.DEBUG_MODLE)
            Log.i(TAG, msg);
    }

    public static void w(String TAG, String msg) {
        if (ConstantsData.DEBUG_MODLE)
            Log.w(TAG, msg);
    }

    public static void e(String TAG, String msg) {
        if (ConstantsData.DEBUG_MODLE)
            Log.e(TAG, msg);
    }

    public static void d(String TAG, String msg) {
        if (ConstantsData.DEBUG_MODLE)
            Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (ConstantsData.DEBUG_MODLE)
            Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (ConstantsData.DEBUG_MODLE)
            Log.d(TAG, msg);
    }

    public static void w(String msg) {
        if (ConstantsData.DEBUG_MODLE)
            Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (ConstantsData.DEBUG_MODLE)
            Log.e(TAG, msg);
    }
}

/*
 * Asks for runtime permissions on API 23 and later and returns a code for the outcome: -1 when no
 * request is needed, -2 when it cannot ask, or the caller's request code when the system dialog
 * was started. The answer then reaches the Activity's permission result callback with that code,
 * so request codes of -1 or -2 would be ambiguous.
 */
package com.velrivik.smartbjb.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static final int Request_permission_unneed = -1;

    public static final int Request_permission_failurd = -2;

    public static int needRequestPermission(Object host,
                                            @NonNull String[] requestedPermissions, int requestedCode) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only an Activity host is accepted; any other host, or a null array, gives -2.
            if (requestedPermissions != null && host instanceof Activity) {
                return requesPermissions((Activity) host,
                        requestedPermissions, requestedCode);
            } else {
                return Request_permission_failurd;
            }
        } else {
            return Request_permission_unneed;
        }
    }

    private static int requesPermissions(Activity activity, @NonNull String[] requestedPermissions, int requestedCode) {

        List<String> requestPermissions = new ArrayList<>();

        for (int i = 0; i < requestedPermissions.length; i++) {
            int permissionResult = ContextCompat.checkSelfPermission(activity, requestedPermissions[i]);

            // Only ungranted permissions are collected, so once all are granted a repeat call
            // returns -1 without showing anything.
            if(permissionResult != PackageManager.PERMISSION_GRANTED){
                requestPermissions.add(requestedPermissions[i]);

            }
        }

        if (requestPermissions.size() > 0) {
            String[] requestPermission = new String[requestPermissions.size()];
            requestPermissions.toArray(requestPermission);
            ActivityCompat.requestPermissions(activity, requestPermission, requestedCode);
            return requestedCode;
        }

        return Request_permission_unneed;
    }
}

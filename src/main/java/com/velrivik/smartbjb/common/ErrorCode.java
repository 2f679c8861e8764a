/*
 * Maps SDK error codes to localized messages and formats them for display. A static initializer
 * fills one HashMap, keyed by the string form of each TBSdkError constant, with text read from the
 * app's string resources through XApp's application context. getErrorDes then looks up a code and
 * appends the code itself to whichever message it picks. The map is built once, when the class is
 * first initialized, and is only read afterwards, so XApp.getIns() must already return an instance
 * with a context before any code touches ErrorCode.
 */
package com.velrivik.smartbjb.common;

import com.velrivik.base.TBSdkError;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.XApp;
import com.velrivik.smartbjb.utils.LogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * If anything in the static block throws, for instance because XApp.getIns() returns null, class
 * initialization fails with ExceptionInInitializerError, and every later use of ErrorCode in the
 * same process fails with NoClassDefFoundError.
 */
public class ErrorCode {
    /**
     * 创建错误编码描述表
     */
    private static Map<String, String> errorDes = new HashMap<String, String>();
    static {
        // 手机sdk本地错误码
        errorDes
                .put(TBSdkError.ERR_OBJECT_NOT_INIT
                        + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_ERR_OBJECT_NOT_INIT));
        // Each key is the constant concatenated with "", so callers must pass the code as that
        // same text, for example the value run through + "" or String.valueOf; differently
        // formatted text, such as with leading zeros, finds no entry.
        errorDes
                .put(TBSdkError.ERR_OBJECT_FREED + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_ERR_OBJECT_FREED));
        // Each message is resolved once, in the configuration current at class initialization, and
        // the map keeps those strings; a later language change does not alter what getErrorDes
        // returns while the process lives.
        errorDes
                .put(TBSdkError.ERR_INVALID_FUN + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_ERR_INVALID_FUN));
        errorDes
                .put(TBSdkError.ERR_INVALID_PARAM + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_ERR_INVALID_PARAM));
        errorDes
                .put(TBSdkError.ERR_REPEAT_DO + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_ERR_REPEAT_DO));
        errorDes
                .put(TBSdkError.ERR_MEMORY_INSUFFICIENT + "",
                        XApp.getIns().getApplicationContext().getString(
                                R.string.error_ERR_MEMORY_INSUFFICIENT));
        errorDes
                .put(TBSdkError.ERR_SYS_LIMIT + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_ERR_SYS_LIMIT));
        errorDes
                .put(TBSdkError.ERR_DEATH_LOCK + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_ERR_DEATH_LOCK));

        // From here on, the resource names drop the ERR_ prefix that the entries above use, so
        // each resource id has to be read from its own line rather than derived from the
        // constant's name.
        errorDes
                .put(TBSdkError.ERR_ADDR_IN_USE + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_ADDR_IN_USE));
        errorDes
                .put(TBSdkError.ERR_ADDR_NOT_AVAILABLE + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_ADDR_NOT_AVAILABLE));
        errorDes
                .put(TBSdkError.ERR_DATA_TOO_LONG
                        + "", XApp
                                .getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_DATA_TOO_LONG));

        errorDes
                .put(TBSdkError.ERR_BROADCAST_NOT_ENABLE + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_BROADCAST_NOT_ENABLE));
        errorDes
                .put(TBSdkError.ERR_NET_UNREACH
                        + "", XApp
                                .getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_NET_UNREACH));
        errorDes
                .put(TBSdkError.ERR_SYSTEM_IO_EXCEPTION
                        + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_SYSTEM_IO_EXCEPTION));
        errorDes
                .put(TBSdkError.ERR_LINK_REFUSED
                        + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_LINK_REFUSED));
        errorDes
                .put(TBSdkError.ERR_CONNECT_TIMEOUT
                        + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_CONNECT_TIMEOUT));
        errorDes.put(TBSdkError.ERR_NET_NOT_CONNECT + "",
                XApp.getIns().getApplicationContext()
                        .getString(R.string.error_NET_NOT_CONNECT));
        errorDes.put(TBSdkError.ERR_LINK_TIMEOUT_CLOSE
                + "", XApp
                .getIns()
                .getApplicationContext()
                .getString(
                        R.string.error_LINK_TIMEOUT_CLOSE));
        errorDes
                .put(TBSdkError.ERR_REMOTE_HOST_CLOSE
                        + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_REMOTE_HOST_CLOSE));
        errorDes.put(TBSdkError.ERR_HANGUP_LEADTO_ERROR
                + "", XApp
                .getIns()
                .getApplicationContext()
                .getString(
                        R.string.error_HANGUP_LEADTO_ERROR));
        errorDes
                .put(TBSdkError.ERR_OBJECT_DESTROYED
                        + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_OBJECT_DESTROYED));
        errorDes.put(TBSdkError.ERR_UNSTART_PRECONDITION
                + "", XApp
                .getIns()
                .getApplicationContext()
                .getString(
                        R.string.error_UNSTART_PRECONDITION));
        errorDes
                .put(TBSdkError.ERR_INVALID_CALL + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_INVALID_CALL));
        errorDes
                .put(TBSdkError.ERR_NON_EXPECTATION_LOGIC
                        + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_NON_EXPECTATION_LOGIC));
        errorDes
                .put(TBSdkError.ERR_TIMER_ENV_NOT_INIT
                        + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_TIMER_ENV_NOT_INIT));
        errorDes
                .put(TBSdkError.ERR_LIB_LIMIT + "",
                        XApp.getIns()
                                .getApplicationContext()
                                .getString(
                                        R.string.error_LIB_LIMIT));

        // Keys must be distinct: if two TBSdkError constants had the same value, the later put
        // would replace the earlier message, and the map would keep only one entry for them.
        errorDes
                .put(TBSdkError.ERR_DEVICE_NOT_ONLINE
                        + "",
                        XApp.getIns().getApplicationContext().getString(
                                R.string.error_DEVICE_NOT_ONLINE));
        errorDes
                .put(TBSdkError.ERR_PHONE_REGISTERED + "",
                        XApp.getIns().getApplicationContext().getString(
                                R.string.error_PHONE_REGISTERED));
        errorDes
                .put(TBSdkError.ERR_EMAIL_REGISTERED + "",
                        XApp.getIns().getApplicationContext().getString(
                                R.string.error_EMAIL_REGISTERED));
        errorDes
                .put(TBSdkError.ERR_INVALID_AUTH_CODE + "",
                        XApp.getIns()
                                .getApplicationContext().getString(
                                        R.string.error_INVALID_AUTH_CODE));
        errorDes
                .put(TBSdkError.ERR_PASSWORD_ERROR + "",
                        XApp.getIns().getApplicationContext().getString(
                                R.string.error_PASSWORD_ERROR));
        errorDes
                .put(TBSdkError.ERR_COMMUNICATION_FAIL + "",
                        XApp.getIns()
                                .getApplicationContext().getString(
                                        R.string.error_COMMUNICATION_FAIL));
        errorDes
                .put(TBSdkError.ERR_INVALID_SERVER_DATA + "",
                        XApp.getIns()
                                .getApplicationContext().getString(
                                        R.string.error_INVALID_SERVER_DATA));
        errorDes
                .put(TBSdkError.ERR_SERVER_EXCEPTION + "",
                        XApp.getIns().getApplicationContext().getString(
                                R.string.error_SERVER_EXCEPTION));
        errorDes
                .put(TBSdkError.ERR_PRODUCT_NOT_EXISTS
                        + "",
                        XApp.getIns().getApplicationContext().getString(
                                R.string.error_PRODUCT_NOT_EXISTS));
        errorDes
                .put(TBSdkError.ERR_FIRMWARE_NOT_EXISTS
                        + "",
                        XApp.getIns().getApplicationContext().getString(
                                R.string.error_FIRMWARE_NOT_EXISTS));
        errorDes
                .put(TBSdkError.ERR_ACCOUNT_NOT_EXISTS
                        + "",
                        XApp.getIns().getApplicationContext().getString(
                                R.string.error_ACCOUNT_NOT_EXISTS));
        errorDes
                .put(TBSdkError.ERR_USER_NOT_LOGIN + "",
                        XApp.getIns().getApplicationContext().getString(
                                R.string.error_USER_NOT_LOGIN));
        // Adding a code needs both one more put in this block and a matching string resource; a
        // code left out here falls back to the caller's default text in getErrorDes.
        errorDes
                .put(TBSdkError.ERR_PASSWORD_CONTINUOUS_ERROR_LOCK
                        + "",
                        XApp.getIns()
                                .getApplicationContext().getString(
                                        R.string.error_PASSWORD_CONTINUOUS_ERROR_LOCK));
    }
    /**
     * Returns a message ending with the code in both branches: a known code gives its resource
     * text followed by the code, and an unknown one gives defaultDes followed by the code.
     */
    public static String getErrorDes(String errorCode, String defaultDes){
        // Sends each requested code to LogHelper.i with the tag "test" before the lookup, so codes
        // that turn out to be unknown are recorded too.
        LogHelper.i("test", "getErrorDes==" + errorCode);
        // HashMap.get returns null both for a code with no entry and for a null errorCode, since
        // no null key is ever stored; either case takes the fallback branch.
        String des = errorDes.get(errorCode);
        if (des == null) {
            // Worked case: if "9999" has no entry and defaultDes is "Failed:", the result is
            // "Failed:9999". String concatenation turns null into the text "null", so a null
            // defaultDes gives "null9999" and a null errorCode gives "Failed:null".
            des = defaultDes + errorCode;
            return des;
        }
        // No separator is inserted, so any spacing or punctuation before the code must already end
        // the resource text; a message "Msg " with code "5" returns "Msg 5".
        return des + errorCode;
    }
}

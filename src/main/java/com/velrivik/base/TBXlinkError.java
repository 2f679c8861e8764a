package com.velrivik.base;

/**
 * Only wraps a native conversion, so its native library must be loaded before the first call.
 */
public class TBXlinkError {

    /**
     * 将 xlink 错误码转换为 SDK 错误码
     * @param xlinkErrorCode xlink 错误码
     */
    public static native long xlinkErrorConvert(int xlinkErrorCode);
}

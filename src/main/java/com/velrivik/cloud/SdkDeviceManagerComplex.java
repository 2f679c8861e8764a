/*
 * Bridges device search to native code. A single DeviceManagerImp is created lazily on first use.
 * Its callback wraps each found device in a new SdkCloudDeviceComplex and passes that wrapper to
 * the native mySearchDeviceCallback.
 */
package com.velrivik.cloud;

import android.util.Log;

import com.velrivik.cloud.xlink.manager.DeviceManagerImp;

public class SdkDeviceManagerComplex {

    private static SdkDeviceManager mCloudDeviceManager;

    private static SdkDeviceManager getCloudDeviceManager() {
        // The manager is created and given its callback only once; later calls reuse the same
        // manager and callback.
        if (mCloudDeviceManager == null) {
            mCloudDeviceManager = new DeviceManagerImp();
            mCloudDeviceManager.setCallback(new SdkDeviceManagerCallback() {
                @Override
                public void searchDeviceCallback(SdkCloudDevice device) {
                    Log.i("LibTest", "--java--SdkDeviceManagerComplex::asynSearchDevice callback, device mac:"+device.getMac());
                    mySearchDeviceCallback(SdkCloudDeviceComplex.getInstance(device));
                }
            });
        }

        return mCloudDeviceManager;
    }

    /**
     * 异步搜索设备，搜索到的设备列表会在setCallback的回调中返回
     */
    private static void asynSearchDevice(String deviceName) {
        getCloudDeviceManager().asynSearchDevice(deviceName);
    }

    /**
     * jni相关=========================================================================
     * 以下内容都是JNI函数，注意命名
     */
    private static native void mySearchDeviceCallback(SdkCloudDeviceComplex device);
}

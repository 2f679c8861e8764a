/*
 * Wraps an SdkCloudDevice so that its asynchronous results reach native code. getInstance builds
 * the wrapper and registers a callback on the wrapped device, passing the wrapper itself as the
 * callback object. Each callback method checks that the object it gets back is a wrapper, then
 * forwards the result to one of the native my* methods on that wrapper. The public query and
 * command methods pass straight through to the wrapped device.
 */
package com.velrivik.cloud;

import android.util.Log;

import com.velrivik.cloud.xlink.entity.Device;

public class SdkCloudDeviceComplex {
    protected long m_Source;
    private SdkCloudDevice mSdkCloudDevice;

    /**
     * Returns null for a null device. Otherwise each call builds a fresh wrapper and calls
     * setCallback on the device again; nothing is cached.
     */
    public static SdkCloudDeviceComplex getInstance(SdkCloudDevice cloudDevice) {
        if (cloudDevice == null) {
            return null;
        }

        return initDeviceSetup(cloudDevice);
    }

    /**
     * A null string yields null. Otherwise a Device is built from the string ToDeviceString gave and
     * wrapped.
     */
    private static SdkCloudDeviceComplex getInstance(String deviceString) {
        if (deviceString == null) {
            return null;
        }

        return initDeviceSetup(new Device(deviceString));
    }

    /**
     * The wrapper is passed as the second setCallback argument, and the anonymous callback relies
     * on the device handing that same object back as cloudDevice. Any other object is dropped, and
     * only connectCallback logs an error when that happens.
     */
    private static SdkCloudDeviceComplex initDeviceSetup(SdkCloudDevice cloudDevice) {
        SdkCloudDeviceComplex device = new SdkCloudDeviceComplex();
        device.mSdkCloudDevice = cloudDevice;
        device.mSdkCloudDevice.setCallback(new SdkCloudDeviceCallback() {

            @Override
            public void connectCallback(Object cloudDevice, int result) {
                if (cloudDevice instanceof SdkCloudDeviceComplex) {
                    ((SdkCloudDeviceComplex) cloudDevice).myConnectCallback(result);
                } else {
                    Log.e("LibTest", "--java--Sdk--SdkCloudDeviceComplex::initDeviceSetup--connectCallback null error");
                }
            }

            @Override
            public void rcvDataCallback(Object cloudDevice, byte[] rcvData) {
                Log.e("LibTest", "--java--Sdk--SdkCloudDeviceComplex::rcvDataCallback--rcv data");
                if (cloudDevice instanceof SdkCloudDeviceComplex) {
                    ((SdkCloudDeviceComplex) cloudDevice).myRcvDataCallback(rcvData);
                }
            }

            @Override
            public void firewareVersionCheckCallback(Object cloudDevice, String fwCurVersion, String newFwVersion) {
                if (cloudDevice instanceof SdkCloudDeviceComplex) {
                    ((SdkCloudDeviceComplex) cloudDevice).myFirewareVersionCheckCallback(fwCurVersion, newFwVersion);
                }
            }

            @Override
            public void deviceStatusChangeCallback(Object cloudDevice, int onLine) {
                if (cloudDevice instanceof SdkCloudDeviceComplex) {
                    ((SdkCloudDeviceComplex) cloudDevice).myDeviceStatusChangeCallback(onLine);
                }
            }

        }, device);

        return device;
    }

    /**
     * 获取设备MAC地址
     *
     * @return 设备MAC地址
     */
    private String getMac() {
        return mSdkCloudDevice.getMac();
    }

    private String getIP() {
        return mSdkCloudDevice.getIP();
    }

    /**
     * 是否处于云端直连模式下
     *
     * @return true 处于云端直连模式
     */
    public boolean isCloudLinkMode() {
        return mSdkCloudDevice.isCloudLinkMode();
    }

    /**
     * 是否已经上线
     *
     * @return true 已经上线
     */
    public boolean isOnLine() {
        return mSdkCloudDevice.isOnLine();
    }

    public String ToDeviceString() {
        return mSdkCloudDevice.ToDeviceString();
    }

    //异步连接设备，连接结果通过connectCallback回调返回
    public void asynConnect() {
        mSdkCloudDevice.asynConnect();
    }

    /**
     * Always returns 0L, so the value says nothing about whether the send succeeded.
     */
    public long sendPipeData(byte[] data) {
        mSdkCloudDevice.sendPipeData(data);
        return 0L;
    }

    public void asynCheckFirewareVersion() {
        mSdkCloudDevice.asynCheckFirewareVersion();
    }

    public void AsynUpgradeFirewareVersion() {
        mSdkCloudDevice.AsynUpgradeFirewareVersion();
    }

    /**
     * Native methods, reached through JNI, that receive the forwarded callback results for this
     * wrapper instance.
     */
    private native void myConnectCallback(int result);

    private native void myRcvDataCallback(byte[] rcvData);

    private native void myFirewareVersionCheckCallback(String fwCurVersion, String newFwVersion);

    private native void myDeviceStatusChangeCallback(int onLine);
}

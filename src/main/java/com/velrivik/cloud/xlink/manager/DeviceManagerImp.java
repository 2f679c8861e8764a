/*
 * Scans the local network for devices of one product ID through XlinkAgent and keeps a cache of
 * what it finds, with one entry per MAC address. Each discovered device is wrapped, stored and
 * forwarded to the callback given to setCallback, which must be set before scan results arrive.
 */
package com.velrivik.cloud.xlink.manager;

import android.util.Log;

import com.velrivik.cloud.SdkCloudDevice;
import com.velrivik.cloud.SdkDeviceManager;
import com.velrivik.cloud.SdkDeviceManagerCallback;
import com.velrivik.cloud.xlink.entity.Device;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.listener.ScanDeviceListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceManagerImp extends SdkDeviceManager {
    /**
     * 设备缓存列表
     */
    private List<SdkCloudDevice> mDeviceList = new ArrayList<>();

    private SdkDeviceManagerCallback callback;

    @Override
    public void setCallback(SdkDeviceManagerCallback callback) {
        this.callback = callback;
    }

    /**
     * 局域网扫描设备
     */
    @Override
    public void asynSearchDevice(final String produceID) {
        int scanDeviceByProductId = XlinkAgent.getInstance().scanDeviceByProductId(produceID, new ScanDeviceListener() {

            @Override
            public void onGotDeviceByScan(XDevice xDeviceInfo) {
                JSONObject jsonObj = XlinkAgent.deviceToJson(xDeviceInfo);
                Device d = new Device(xDeviceInfo);
                d.setDeviceString(jsonObj.toString());
                // The same data-point template is registered for the product ID on every
                // discovery, before the device is cached and reported.
                String dataTemplate = "[{\"key\":0,\"type\":\"byte\"},{\"key\":1,\"type\":\"bool\"},{\"key\":2,\"type\":\"byte\"},{\"key\":3,\"type\":\"byte\"},{\"key\":4,\"type\":\"byte\"},{\"key\":5,\"type\":\"int16\"},{\"key\":6,\"type\":\"int16\"}]";
                XlinkAgent.setDataTemplate(produceID, dataTemplate);
                // 同一设备再次扫描到时替换旧的缓存项
                for (int i = mDeviceList.size() - 1; i >= 0; i--) {
                    // Iterating from the end keeps indices valid after a removal; for example,
                    // removing index 2 of 4 still visits 1 and 0.
                    if (mDeviceList.get(i).getMac().equals(d.getMac())) mDeviceList.remove(i);
                }
                mDeviceList.add(d);
                callback.searchDeviceCallback(d);
            }

        });


        // A negative result means the scan did not start. Each known code gets its own log
        // message, and no callback is made.
        if (scanDeviceByProductId < 0) {
            if (scanDeviceByProductId == -10) {
                Log.e("x", "x手机无网络/wifi环境");
            } else if (scanDeviceByProductId == -4) {
                Log.e("x", "x未开启局域网服务");
            } else {
                Log.e("x", "x调用扫描失败");
            }
        }

    }

    @Override
    public List<SdkCloudDevice> getAllDevice() {

        // Returns the live cache, not a copy, so callers see later discoveries and replacements.
        return mDeviceList;
    }
}

// Stands in for the native library TBSmartHome (device part): TBSmartHome's natives. A search scans the LAN
// through the app's SdkDeviceManagerComplex.asynSearchDevice(product id); each device found comes back through
// mySearchDeviceCallback (ShadowSdkDeviceManagerComplex). The Wi-Fi setup is the cooee broadcast
// (standin.lan.LanDevices.provision) followed by such a scan.
package standin.nativelib;

import com.velrivik.base.TBSdkError;
import com.velrivik.cloud.SdkDeviceManagerComplex;
import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.TBResultCallback;
import com.velrivik.smarthome.TBSmartHome;
import com.velrivik.smarthome.netdevice.TBBJBClosestool;
import com.velrivik.smarthome.netdevice.TBDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.lan.LanDevices;

@Implements(TBSmartHome.class)
public class ShadowTBSmartHome {
    /** Much shorter than the UI's 100 s progress. */
    private static final int ACCESS_WIFI_TIMEOUT = 10000;

    /**
     * Clears the library's in-memory state, as an app restart does (the history file stays). Robolectric does
     * not call it for shadows registered in robolectric.properties; DeviceRegistry.get() starts afresh per test.
     */
    @Resetter
    public static void reset() {
        DeviceRegistry.reset();
    }

    private static void scan() {
        ReflectionHelpers.callStaticMethod(SdkDeviceManagerComplex.class, "asynSearchDevice",
                ClassParameter.from(String.class, LanDevices.PRODUCT_ID));
    }

    /** A device found by a scan: reported to the running search and, if new, to the Wi-Fi setup. */
    static void found(TBBJBClosestool device) {
        DeviceRegistry r = DeviceRegistry.get();
        if (r.search != null) {
            DeviceRegistry.answer(r.search, TBMsgName.TB_MSG_NAME_TBSmartHome_asynSearchDevice,
                    TBSdkError.ERR_NO_ERROR, device);
        }
        if (r.accessWifi != null && !r.onlineBefore.contains(device.getMac())) {
            r.handler.removeCallbacks(r.accessWifiEnd);
            DeviceRegistry.answer(r.accessWifi, TBMsgName.TB_MSG_NAME_TBSmartHome_asynDeviceAccessWifi,
                    TBSdkError.ERR_NO_ERROR, device);
            r.accessWifi = null;
        }
    }

    @Implementation
    protected void init() {
    }

    @Implementation
    protected void setLibNotifyCallback(TBResultCallback callback) {
        DeviceRegistry.get().libNotify = callback;
    }

    @Implementation
    protected long nativeLoadHistory() {
        DeviceRegistry.load();
        return 0;
    }

    @Implementation
    protected TBDevice[] getAllDevice() {
        return DeviceRegistry.get().devices.values().toArray(new TBBJBClosestool[0]);
    }

    /** msgName 1: result 0 with each device found, then result 1 when timeout (ms) ends. */
    @Implementation
    protected long asynSearchDevice(int timeout, TBResultCallback callback) {
        DeviceRegistry r = DeviceRegistry.get();
        if (r.searchEnd != null) {
            r.handler.removeCallbacks(r.searchEnd);
        }
        r.search = callback;
        r.searchEnd = () -> {
            r.search = null;
            DeviceRegistry.answer(callback, TBMsgName.TB_MSG_NAME_TBSmartHome_asynSearchDevice,
                    TBSdkError.ERR_TIMEOUT, null);
        };
        r.handler.postDelayed(r.searchEnd, timeout);
        scan();
        return 0;
    }

    @Implementation
    protected long asynDeleteDevice(TBDevice device, TBResultCallback callback) {
        DeviceRegistry.remove(device);
        DeviceRegistry.answer(callback, TBMsgName.TB_MSG_NAME_TBSmartHome_asynDeleteDevice,
                TBSdkError.ERR_NO_ERROR, device);
        return 0;
    }

    /** msgName 2: result 0 with the device that joined the LAN, or result 1 when none did in time. */
    @Implementation
    protected long asynDeviceAccessWifi(String ssid, String password, TBResultCallback callback) {
        stopDeviceAccessWifi();
        DeviceRegistry r = DeviceRegistry.get();
        r.accessWifi = callback;
        r.onlineBefore.clear();
        for (TBBJBClosestool device : r.devices.values()) {
            if (device.isOnLine()) {
                r.onlineBefore.add(device.getMac());
            }
        }
        r.accessWifiEnd = () -> {
            r.accessWifi = null;
            DeviceRegistry.answer(callback, TBMsgName.TB_MSG_NAME_TBSmartHome_asynDeviceAccessWifi,
                    TBSdkError.ERR_TIMEOUT, null);
        };
        r.handler.postDelayed(r.accessWifiEnd, ACCESS_WIFI_TIMEOUT);
        if (LanDevices.provision(ssid, password)) {
            scan();
        }
        return 0;
    }

    @Implementation
    protected long stopDeviceAccessWifi() {
        DeviceRegistry r = DeviceRegistry.get();
        if (r.accessWifiEnd != null) {
            r.handler.removeCallbacks(r.accessWifiEnd);
        }
        r.accessWifi = null;
        return 0;
    }
}

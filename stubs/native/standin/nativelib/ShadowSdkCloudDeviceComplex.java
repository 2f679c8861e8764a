// Stands in for the native library TBSmartHome (device part): the callbacks the app's cloud layer makes into the
// library for one device wrapper (connect result, received pipe frame, firmware check, status change).
package standin.nativelib;

import android.util.Log;

import com.velrivik.cloud.SdkCloudDeviceComplex;
import com.velrivik.smarthome.netdevice.TBBJBClosestool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(SdkCloudDeviceComplex.class)
public class ShadowSdkCloudDeviceComplex {
    @RealObject
    private SdkCloudDeviceComplex realWrapper;

    /** 0: connected, on the LAN or through the cloud; anything else: offline. */
    @Implementation
    protected void myConnectCallback(int result) {
        Log.i("LibTest", "--native--SdkCloudDeviceComplex::myConnectCallback " + result);
        TBBJBClosestool device = DeviceRegistry.get().wrappers.get(realWrapper);
        if (device == null) {
            return;
        }
        ShadowTBDevice d = DeviceRegistry.shadow(device);
        d.online = result == 0;
        d.cloud = d.online && realWrapper.isCloudLinkMode();
        if (realWrapper.ToDeviceString() != null) {
            d.json = realWrapper.ToDeviceString();
        }
        DeviceRegistry.save();
        DeviceRegistry.notifyOnOffLine(device);
    }

    /**
     * Pipe data of every device reaches the wrapper registered last, so a reply goes to the device waiting for
     * a reply with its cmd, else to this wrapper's device.
     */
    @Implementation
    protected void myRcvDataCallback(byte[] rcvData) {
        for (TBBJBClosestool device : DeviceRegistry.get().devices.values()) {
            if (DeviceRegistry.shadow(device).awaits(rcvData[1] & 0xff)) {
                DeviceRegistry.shadow(device).receive(rcvData);
                return;
            }
        }
        TBBJBClosestool device = DeviceRegistry.get().wrappers.get(realWrapper);
        if (device != null) {
            DeviceRegistry.shadow(device).receive(rcvData);
        }
    }

    /** Gets the cloud's newest version and its description (not the current version), or (null, null). */
    @Implementation
    protected void myFirewareVersionCheckCallback(String fwCurVersion, String newFwVersion) {
        TBBJBClosestool device = DeviceRegistry.get().wrappers.get(realWrapper);
        if (device != null) {
            DeviceRegistry.shadow(device).versionChecked(fwCurVersion);
        }
    }

    /**
     * A status change of any device reaches the wrapper registered last, so each device is connected again:
     * its own connect result (myConnectCallback) sets its state and pushes msg 4.
     */
    @Implementation
    protected void myDeviceStatusChangeCallback(int onLine) {
        for (TBBJBClosestool device : DeviceRegistry.get().devices.values()) {
            DeviceRegistry.shadow(device).wrapper.asynConnect();
        }
    }
}

// Stands in for the native library TBSmartHome (device part): a device found by the app's LAN scan.
package standin.nativelib;

import com.velrivik.cloud.SdkCloudDeviceComplex;
import com.velrivik.cloud.SdkDeviceManagerComplex;
import com.velrivik.smarthome.netdevice.TBBJBClosestool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(SdkDeviceManagerComplex.class)
public class ShadowSdkDeviceManagerComplex {

    /** Binds the device with this MAC (one per MAC) to the new wrapper, connects it and reports it found. */
    @Implementation
    protected static void mySearchDeviceCallback(SdkCloudDeviceComplex device) {
        String mac = ReflectionHelpers.callInstanceMethod(device, "getMac");
        TBBJBClosestool closestool = DeviceRegistry.bind(device, mac);
        DeviceRegistry.save();
        device.asynConnect();
        ShadowTBSmartHome.found(closestool);
    }
}

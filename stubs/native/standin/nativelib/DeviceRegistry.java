// Stands in for the native library TBSmartHome (device part): the library's device list, one TBBJBClosestool
// per MAC bound to the app's SdkCloudDeviceComplex wrapper, kept in the app's files dir as a JSON array of
// {mac, name, json} (json from ToDeviceString()) so it survives an app restart; plus the lib notify callback,
// the running search and Wi-Fi setup, and the main-looper Handler every callback and timer goes through.
package standin.nativelib;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.velrivik.cloud.SdkCloudDeviceComplex;
import com.velrivik.protocol.TBDeviceType;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.TBMsgType;
import com.velrivik.smarthome.TBResultCallback;
import com.velrivik.smarthome.netdevice.TBBJBClosestool;
import com.velrivik.smarthome.netdevice.TBDevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class DeviceRegistry {
    private static DeviceRegistry current;

    private final Application app = RuntimeEnvironment.getApplication();
    final Handler handler = new Handler(Looper.getMainLooper());
    final Map<String, TBBJBClosestool> devices = new LinkedHashMap<>();
    /** Every wrapper ever bound, also replaced ones: their late callbacks still find the device. */
    final Map<SdkCloudDeviceComplex, TBBJBClosestool> wrappers = new HashMap<>();
    TBResultCallback libNotify;
    /** The running search and Wi-Fi setup (ShadowTBSmartHome). */
    TBResultCallback search;
    Runnable searchEnd;
    TBResultCallback accessWifi;
    Runnable accessWifiEnd;
    /** Devices online when the Wi-Fi setup began: finding one of them again is not the new device. */
    final Set<String> onlineBefore = new HashSet<>();

    private DeviceRegistry() {
    }

    /**
     * The library's state in the running app. Robolectric calls no @Resetter of shadows registered in
     * robolectric.properties, so a new Application (a new test) gets a new, empty state here.
     */
    static DeviceRegistry get() {
        if (current == null || current.app != RuntimeEnvironment.getApplication()) {
            current = new DeviceRegistry();
        }
        return current;
    }

    static void reset() {
        current = null;
    }

    static ShadowTBDevice shadow(TBDevice device) {
        return Shadow.extract(device);
    }

    /** Delivers a result on the main looper. */
    static void answer(TBResultCallback cb, int msgName, long result, Object data) {
        get().handler.post(() -> cb.callback(new TBCallbackMsg(msgName, result, TBMsgType.REAULT_CALLBACK,
                TBDeviceType.TB_DEVICE_TYPE_BJB_CLOSESTOOL, data)));
    }

    /** Pushes msgName 4 (0 online, 1 offline) through the lib notify callback. */
    static void notifyOnOffLine(TBBJBClosestool device) {
        TBResultCallback cb = get().libNotify;
        if (cb != null) {
            get().handler.post(() -> cb.callback(new TBCallbackMsg(TBMsgName.TB_MSG_NAME_TBSmartHome_DeviceOnOffLine,
                    device.isOnLine() ? 0 : 1, TBMsgType.LIB_PUSH, TBDeviceType.TB_DEVICE_TYPE_BJB_CLOSESTOOL, device)));
        }
    }

    /** The device with this MAC, now driven through this wrapper (a new device is named after its MAC). */
    static TBBJBClosestool bind(SdkCloudDeviceComplex wrapper, String mac) {
        Map<String, TBBJBClosestool> devices = get().devices;
        TBBJBClosestool device = devices.get(mac);
        if (device == null) {
            device = new TBBJBClosestool();
            shadow(device).mac = mac;
            shadow(device).name = mac;
            devices.put(mac, device);
        }
        shadow(device).wrapper = wrapper;
        if (wrapper.ToDeviceString() != null) {
            shadow(device).json = wrapper.ToDeviceString();
        }
        get().wrappers.put(wrapper, device);
        return device;
    }

    static void remove(TBDevice device) {
        get().devices.remove(device.getMac());
        get().wrappers.values().removeIf(device::equals);
        save();
    }

    private static File file() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "tb_devices.json");
    }

    static void save() {
        try {
            JSONArray list = new JSONArray();
            for (TBBJBClosestool device : get().devices.values()) {
                ShadowTBDevice d = shadow(device);
                list.put(new JSONObject().put("mac", d.mac).put("name", d.name).put("json", d.json));
            }
            Files.write(file().toPath(), list.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Recreates each saved device through SdkCloudDeviceComplex.getInstance(json) and connects it. */
    static void load() {
        if (!file().exists()) {
            return;
        }
        try {
            JSONArray list = new JSONArray(new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                String json = o.getString("json");
                if (get().devices.containsKey(o.getString("mac"))) {
                    continue;
                }
                SdkCloudDeviceComplex wrapper = ReflectionHelpers.callStaticMethod(SdkCloudDeviceComplex.class,
                        "getInstance", ClassParameter.from(String.class, json));
                TBBJBClosestool device = bind(wrapper, o.getString("mac"));
                shadow(device).name = o.getString("name");
                shadow(device).json = json;
                wrapper.asynConnect();
            }
        } catch (JSONException | IOException e) {
            throw new RuntimeException(e);
        }
    }
}

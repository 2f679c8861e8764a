// Stand-in for the xlink Wi-Fi SDK agent. The LAN side talks to the stand-in devices of standin.lan.LanDevices;
// the cloud connection is only a flag that login() raises (the app's REST calls are what reach the cloud
// stand-in). Every listener call is posted to the main looper, never made inline.
package io.xlink.wifi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.xlink.wifi.sdk.listener.ConnectDeviceListener;
import io.xlink.wifi.sdk.listener.ScanDeviceListener;
import io.xlink.wifi.sdk.listener.SendPipeListener;
import io.xlink.wifi.sdk.listener.SetDeviceAccessKeyListener;
import io.xlink.wifi.sdk.listener.SubscribeDeviceListener;
import io.xlink.wifi.sdk.listener.XlinkNetListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import standin.lan.LanDevice;
import standin.lan.LanDevices;

public class XlinkAgent {
    private static XlinkAgent sInstance = new XlinkAgent();

    private final List<XlinkNetListener> listeners = new ArrayList<>();
    private boolean connectedLocal;
    private boolean connectedOuterNet;
    /** The devices connected with connectDevice, by MAC: told to the listeners when they leave or rejoin the LAN. */
    private final Map<String, XDevice> connected = new HashMap<>();

    private XlinkAgent() {
        LanDevices.watch(this::lanChanged);
    }

    /** A fresh agent per application start: no listeners, not started, not logged in. */
    public static void init(Context context) {
        sInstance = new XlinkAgent();
    }

    public static XlinkAgent getInstance() {
        return sInstance;
    }

    public static JSONObject deviceToJson(XDevice device) {
        Map<String, Object> map = new HashMap<>();
        map.put("mac", device.getMacAddress());
        map.put("deviceId", device.getDeviceId());
        map.put("productId", device.getProductId());
        map.put("accessKey", device.getAccessKey());
        map.put("ip", device.getLocalAddress().getHostAddress());
        return new JSONObject(map);
    }

    public static XDevice JsonToDevice(JSONObject json) throws JSONException {
        try {
            return new XDevice(json.getString("mac"), json.getInt("deviceId"), json.getString("productId"),
                    json.getInt("accessKey"), InetAddress.getByName(json.getString("ip")));
        } catch (UnknownHostException e) {
            throw new JSONException(e.toString());
        }
    }

    /** The devices answer raw pipe frames only, so the data point template is not used. */
    public static void setDataTemplate(String productId, String json) {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private void postToListeners(Consumer<XlinkNetListener> call) {
        post(() -> {
            for (XlinkNetListener l : listeners) {
                call.accept(l);
            }
        });
    }

    public void addXlinkListener(XlinkNetListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        connectedLocal = true;
        postToListeners(l -> l.onStart(0));
    }

    public void stop() {
        connectedLocal = false;
        connectedOuterNet = false;
    }

    public boolean isConnectedLocal() {
        return connectedLocal;
    }

    public boolean isConnectedOuterNet() {
        return connectedOuterNet;
    }

    public void login(int userId, String authorize) {
        connectedOuterNet = true;
        postToListeners(l -> l.onLogin(0));
    }

    /** The stand-in keeps no per-device session, so there is nothing to set up. */
    public void initDevice(XDevice device) {
    }

    public void setDeviceAccessKey(XDevice device, int accessKey, SetDeviceAccessKeyListener listener) {
        LanDevice d = LanDevices.find(device.getMacAddress());
        if (d != null) {
            d.accessKey = accessKey;
        }
        device.accessKey = accessKey;
        post(() -> listener.onSetLocalDeviceAccessKey(device, 0, 0));
    }

    /** State 0: on the LAN with this key; 102: wrong key; 200: the device is not on the LAN. */
    public int connectDevice(XDevice device, int accessKey, ConnectDeviceListener listener) {
        LanDevice d = LanDevices.find(device.getMacAddress());
        int state = d == null ? 200 : d.accessKey == accessKey ? 0 : 102;
        if (state == 0) {
            connected.put(device.getMacAddress(), device);
        }
        post(() -> listener.onConnectDevice(device, state));
        return 0;
    }

    /** Hands the frame to the device; its reply goes to every XlinkNetListener. Status 10: device offline. */
    public void sendPipeData(XDevice device, byte[] data, SendPipeListener listener) {
        LanDevice d = LanDevices.find(device.getMacAddress());
        if (d == null) {
            post(() -> listener.onSendLocalPipeData(device, 10, 0));
            return;
        }
        byte[] reply = d.apply(data);
        post(() -> listener.onSendLocalPipeData(device, 0, 0));
        postToListeners(l -> l.onRecvPipeData(device, (byte) 0, reply));
    }

    /** onDeviceStateChanged state 1: the connected device left the LAN; 0: it is back. */
    private void lanChanged(LanDevice d) {
        XDevice device = connected.get(d.mac);
        if (device != null) {
            int state = LanDevices.find(d.mac) == null ? 1 : 0;
            postToListeners(l -> l.onDeviceStateChanged(device, state));
        }
    }

    public void subscribeDevice(XDevice device, int accessKey, SubscribeDeviceListener listener) {
        post(() -> listener.onSubscribeDevice(device, 0));
    }

    /** -4: the agent is not started (LAN service off). */
    public int scanDeviceByProductId(String productId, ScanDeviceListener listener) {
        if (!connectedLocal) {
            return -4;
        }
        for (LanDevice d : LanDevices.scan(productId)) {
            XDevice device = new XDevice(d.mac, d.deviceId, productId, d.accessKey, InetAddress.getLoopbackAddress());
            post(() -> listener.onGotDeviceByScan(device));
        }
        return 0;
    }
}

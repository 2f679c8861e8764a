/*
 * Adapts a wifi SDK XDevice to the SdkCloudDevice interface and reports results through the
 * SdkCloudDeviceCallback and context object given to setCallback. asynConnect makes sure the
 * device has an access key, setting a random one if needed, and then connect opens the link.
 * connect records isOnline, isCloud and the serialized device JSON before notifying the callback.
 * Firmware work goes through mHandler: a version check subscribes to the device and then queues
 * getVersion, while an upgrade request queues an HTTP post whose result is only logged.
 * setCallback has to be called first, because the connect and version paths call callback
 * directly.
 */
package com.velrivik.cloud.xlink.entity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.velrivik.cloud.SdkCloudDevice;
import com.velrivik.cloud.SdkCloudDeviceCallback;
import com.velrivik.cloud.SdkUserManager;
import com.velrivik.cloud.xlink.base.XLinkSdk;
import com.velrivik.cloud.xlink.cont.ApiUrl;
import com.velrivik.cloud.xlink.http.HttpClient;
import com.velrivik.cloud.xlink.interfaces.HttpCallback;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.listener.ConnectDeviceListener;
import io.xlink.wifi.sdk.listener.SendPipeListener;
import io.xlink.wifi.sdk.listener.SetDeviceAccessKeyListener;
import io.xlink.wifi.sdk.listener.SubscribeDeviceListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import java.security.SecureRandom;

import org.json.JSONObject;

public class Device extends SdkCloudDevice {
    
    /**
     * Read by the connect, data and firmware paths, so it must be set before they run.
     */
    public XDevice xdevice;
    public SdkCloudDeviceCallback callback;
    /**
     * Opaque context handed back as the first argument of each callback call.
     */
    public Object                 mObject;

    public Device(XDevice xdevice) {
        this.xdevice = xdevice;
        Log.e("x", "x====Device.java====Device==" + xdevice);
    }

    /**
     * Rebuilds the device from a JSON string via XlinkAgent.JsonToDevice; on malformed JSON the
     * exception is only printed and xdevice stays null.
     */
    public Device(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            this.xdevice = XlinkAgent.JsonToDevice(jsonObject);
            Log.e("x", "x====Device.java====Device11==" + xdevice);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMac() {
        return xdevice.getMacAddress();
    }

    @Override
    public String getIP() {
        return xdevice.getLocalAddress().toString();
    }

    /**
     * 上层需要保留所有的设备信息，以字符串来序列化
     */
    @Override
    public String ToDeviceString() {
        // Returns the inherited mDeviceString, which connect sets to the device's JSON whenever a
        // connection succeeds.
        return mDeviceString;
    }
    
    
    @Override
    public void setCallback(SdkCloudDeviceCallback callback,Object object) {
        Log.e("x","x====Device.java====setCallback=="+mObject);
        this.callback = callback;
        this.mObject = object;
        // The same callback and context are also registered globally with XLinkSdk.
        XLinkSdk.setCallback(callback,mObject);
    }
    
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                Map<String, String> params = new HashMap<String, String>();
                params.put("product_id", xdevice.getProductId());
                params.put("device_id", xdevice.getDeviceId() + "");

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Access-Token",
                        SdkUserManager.getInstance().getToken());
                Log.i("LibTest",
                        "-------AsynUpgradeFirewareVersion--start Http:"
                                + ApiUrl.upgradeDeviceUrl);

                // The upgrade result is only logged; no callback reports it to the caller.
                HttpClient.postNull(ApiUrl.upgradeDeviceUrl, headers, params,
                        new HttpCallback() {

                            @Override
                            public void ParserCompleteListener(
                                    HttpResponses response, Object object) {

                                Log.i("LibTest",
                                        "-------AsynUpgradeFirewareVersion--response.code:"
                                                + response.code);
                            }
                        });
                break;

            case 2:
                getVersion();
                break;
            }
        }
    };
    
    @Override
    public void asynConnect() {
        Log.e("x","x-------------java--asynConnect--mSdkCloudDevice--Start!"
                    + "\n=="+xdevice);
        // Appending to an empty string means accesskey is never empty, so the test below
        // effectively depends only on getAccessKey() != -1.
        final String accesskey = xdevice.getAccessKey() + "";

        // Returns without any callback when the SDK has not been started, so the caller gets no
        // connect result at all.
        if (XLinkSdk.getInstance().isXlinkStarted() == false) {
            return;
        }
        // The device is initialized with the agent before a key is set or a connection is
        // attempted.
        XlinkAgent.getInstance().initDevice(xdevice);
        // A key of -1 takes the branch that sets a new one. The random key from
        // SecureRandom.nextInt(Integer.MAX_VALUE) lies between 0 and 2147483646, so it can never
        // be -1.
        if (!TextUtils.isEmpty(accesskey) && xdevice.getAccessKey() != -1) {
            connect();
            return;
        }

        // 设备尚无AccessKey时先设置随机的AccessKey，再连接
        XlinkAgent.getInstance().setDeviceAccessKey(xdevice, new SecureRandom().nextInt(Integer.MAX_VALUE),
                new SetDeviceAccessKeyListener() {
                    @Override
                    public void onSetLocalDeviceAccessKey(XDevice xdevice, int code, int messageId) {
                        // 若设置AccessKey失败,通知上层连接失败
                        if (code == 0 || messageId == 0) {
                            // Connects if either the code or the message id is zero; for example,
                            // code 5 with messageId 0 still goes on to connect.
                            connect();
                        } else {
                            // Failure to set the key is reported with the fixed code 102, a value
                            // connect may also pass through from the SDK.
                            callback.connectCallback(mObject, 102);
                            isOnline = false;
                        }
                    }
                });
    }
    
    /**
     * 连接设备，连接结果通过callback回调
     */
    private void connect() {
        
        Log.e("x","x------:"+xdevice+"    -------accesskey:"+xdevice.getAccessKey());

        // connectDevice returns a code at once, which the switch after this call handles, and
        // later delivers the actual outcome to the listener.
        int connectRet = XlinkAgent.getInstance().connectDevice(xdevice,
                xdevice.getAccessKey(), new ConnectDeviceListener() {

                    @Override
                    public void onConnectDevice(XDevice xdevice, int stateCode) {

                        Log.e("x","x---connectDevice------java层连接结果 ："+ stateCode);

                        Log.e("x","x----connectDevice-----java层设备ID ："+ xdevice.getDeviceId()+"=="+Device.this.xdevice.getMacAddress());


                        // State 1 (cloud) and state 0 (local network) both count as success and
                        // are reported as 0. The listed failure states are passed through
                        // unchanged, and any other state leaves the flags alone and produces no
                        // callback.
                        switch (stateCode) {
                        case 1: {
                            Log.e("x","连接设备成功 设备处于云端");
                            // The JSON is built from the listener's xdevice parameter, which
                            // shadows the field of the same name.
                            JSONObject jsonData = XlinkAgent.deviceToJson(xdevice);
                            setDeviceString(jsonData.toString());
                            
                            Log.e("x","x---connectDevice------jsondata.toString()："+ jsonData.toString());
                            
                            
                            isOnline = true;
                            isCloud = true;
                            // The flags and the device string are updated before the callback, so
                            // the callback already sees the new state.
                            callback.connectCallback(mObject, 0);
                            break;
                        }

                        case 0: {
                            Log.e("x","连接设备成功 设备处于内网");
                            isOnline = true;
                            isCloud = false;
                            JSONObject jsonData = XlinkAgent.deviceToJson(xdevice);
                            setDeviceString(jsonData.toString());
                            
                            Log.e("x","x---connectDevice------jsondata.toString()："+ jsonData.toString());
                            callback.connectCallback(mObject, 0);
                            break;
                        }

                        // 连接失败：把状态码原样回调给上层
                        case 102:
                        case 104:
                        case 110:
                        case 111:
                        case 200:
                            // isOnline is cleared only after the callback returns, so the callback
                            // still sees the previous value.
                            callback.connectCallback(mObject, stateCode);
                            isOnline = false;
                            break;

                        default:
                            break;
                        }
                    }
                });
        // These negative return codes are reported to the callback straight away and mark the
        // device offline; any other return value leaves the outcome to the listener.
        switch (connectRet) {
        case -10:
        case -9:
        case -7:
        case -4:
            callback.connectCallback(mObject, connectRet);
            isOnline = false;
            break;

        case -6:
            callback.connectCallback(mObject, -6);
            // After -6 the device is initialized with the agent again, so the next attempt starts
            // from a freshly initialized device.
            XlinkAgent.getInstance().initDevice(xdevice);
            isOnline = false;
            break;

        default:
            break;
        }
    }
    
    
    /**
     * 发送数据给设备
     */
    @Override
    public void sendPipeData(byte[] buff) {
        Log.e("x","-------------sendPipeData");
        // The send result is only logged and never reaches the callback; status codes other than
        // 0, -100, 5 and 10 are not logged at all.
        XlinkAgent.getInstance().sendPipeData(xdevice, buff,
                new SendPipeListener() {

                    @Override
                    public void onSendLocalPipeData(XDevice gDevice, int statusCode,
                            int p3) {
                        // 发送数据的返回判断

                        switch (statusCode) {
                        case 0:
                            Log.e("x","-------------发送数据成功");
                            break;

                        case -100:
                            Log.e("x","-------------超时");
                            break;

                        case 5:
                            Log.e("x","-------------控制设备失败,当前帐号未订阅此设备，请重新订阅");
                            break;

                        case 10:
                            Log.e("x","-------------设备不在线");
                            break;
                        }
                    }
                });
    }
    
    
    @Override
    public void asynCheckFirewareVersion() {
        // Subscribes with the current access key. Whatever state the subscription reports, it
        // queues message 2 so that getVersion runs on the handler's thread.
        XlinkAgent.getInstance().subscribeDevice(xdevice, xdevice.getAccessKey(),
                new SubscribeDeviceListener() {

                    @Override
                    public void onSubscribeDevice(XDevice device, int state) {
                        mHandler.sendEmptyMessage(2);
                    }
                });
    }
    
    
    private void getVersion() {
        // Posts product_id and device_id with the user's access token and asks for the reply to be
        // parsed as VersionInfo.
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_id", xdevice.getProductId());
        params.put("device_id", xdevice.getDeviceId() + "");

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Access-Token", SdkUserManager.getInstance().getToken());
        HttpClient.postHead(ApiUrl.deviceUrl, headers, params, VersionInfo.class,
                new HttpCallback() {
                    @Override
                    public void ParserCompleteListener(HttpResponses response, Object object) {

                        // Code 0 reports newest as a string together with the description, so
                        // newest 3 becomes "3"; any other code reports null for both.
                        switch (response.code) {
                        case 0:

                            // The cast expects postHead to have parsed the reply into the
                            // VersionInfo.class passed above.
                            VersionInfo version = (VersionInfo) object;
                            callback.firewareVersionCheckCallback(mObject,version.newest + "",
                                    version.description);
                            break;

                        default:
                            callback.firewareVersionCheckCallback(mObject,null, null);
                            break;
                        }

                        Log.i("LibTest",
                                "kai-------asynCheckFirewareVersion--response.code:"
                                                + response.code);
                    }
                });
    }
    
    /**设置serialize datas
     * @param data
     */
    public void setDeviceString(String data)
    {
        mDeviceString = data;
    }

    @Override
    public void AsynUpgradeFirewareVersion() {
        
        // Only queues message 1; the upgrade request itself runs later on the handler's thread.
        mHandler.sendEmptyMessage(1);
    }

}

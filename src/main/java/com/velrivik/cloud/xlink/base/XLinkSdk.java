/*
 * Android Application that also listens to the xlink network agent and turns its events into SDK
 * callbacks and login state changes. onCreate initialises XlinkAgent; initXlink then registers
 * this object as a listener and starts the agent, and stopXlink stops it. The xlinkStarted flag
 * gates most listener methods, so they ignore events while it is false. Pipe data and device state
 * go to one static SdkCloudDeviceCallback. Disconnects and login results update TBUserManager, and
 * a kick-out also goes to a separate exception callback.
 */
package com.velrivik.cloud.xlink.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.velrivik.base.TBSdkError;
import com.velrivik.base.TBXlinkError;
import com.velrivik.cloud.SdkCloudDeviceCallback;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.TBResultCallback;
import com.velrivik.smarthome.TBUserManager;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.bean.EventNotify;
import io.xlink.wifi.sdk.listener.XlinkNetListener;

public class XLinkSdk extends Application implements XlinkNetListener
{

    /**
     * Until the framework runs onCreate, getInstance returns this directly constructed object and
     * getContext returns null; onCreate then replaces it with the framework's instance.
     */
    private static XLinkSdk sInstance = new XLinkSdk();

    private static Context mContext;

    private static SdkCloudDeviceCallback mCallback;

    private static TBResultCallback mExceptionCallback;
    private static Object mObject;

    private boolean xlinkStarted = false;

    public static Context getContext()
    {
        return mContext;
    }

    public static XLinkSdk getInstance()
    {
        return sInstance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        sInstance = this;
        mContext = getApplicationContext();
        XlinkAgent.init(mContext);
    }


    protected void initXlink()
    {
        XlinkAgent.getInstance().addXlinkListener(this);
        // The agent is started only when it does not report a local connection, but xlinkStarted
        // becomes true either way.
        if (!XlinkAgent.getInstance().isConnectedLocal())
        {
            XlinkAgent.getInstance().start();
        }
        xlinkStarted = true;
    }

    protected void stopXlink()
    {
        // Cleared before stop() so that the gated listener methods ignore events that follow.
        xlinkStarted = false;
        XlinkAgent.getInstance().stop();
    }

    /**
     * A single static slot: a new call replaces both the callback and the object, and that object
     * is handed back as the first argument of every callback.
     */
    public static void setCallback(SdkCloudDeviceCallback callback, Object object)
    {
        mCallback = callback;
        mObject = object;
    }

    @Override
    public void onStart(int code)
    {

    }

    @Override
    public void onDisconnect(int code)
    {
        if (xlinkStarted)
        {
            // -4: logged in elsewhere (kicked out)
            if (code == -4)
            {
                // With no exception callback registered, a -4 disconnect neither sets the kick-out
                // flag nor notifies anyone.
                if (mExceptionCallback != null)
                {
                    Log.e("x", "x---------: 异地登录==" + TBXlinkError.xlinkErrorConvert(code) + "==" + code);
                    TBUserManager.getInstance().setmKickOut(true);
                    TBCallbackMsg msg = new TBCallbackMsg(TBMsgName.TBUserManager_asynLogin, TBSdkError.ERR_SERVER_KICK_DISCONNECT, 0, 0, null);
                    mExceptionCallback.callback(msg);
                }
            }
            else
            {
                // Any other code while started marks the login as failed and asks TBUserManager to
                // restore the connection.
                TBUserManager.getInstance().setmLoginSuccess(false);
                TBUserManager.getInstance().restoreConnection();
            }
        }
    }

    @Override
    public void onDataPointUpdate(XDevice xDevice, int key, Object value, int channel, int type)
    {

    }

    @Override
    public void onRecvPipeData(XDevice xDevice, byte flags, byte[] data)
    {
        // Both pipe data paths forward only the bytes; xDevice and flags are dropped, and mObject
        // is passed as the source.
        if (mCallback != null && xlinkStarted)
        {
            mCallback.rcvDataCallback(mObject, data);
        }
    }

    @Override
    public void onRecvPipeSyncData(XDevice xDevice, byte flags, byte[] data)
    {
        if (mCallback != null && xlinkStarted)
        {
            mCallback.rcvDataCallback(mObject, data);
        }
    }

    @Override
    public void onEventNotify(EventNotify eventNotify)
    {

    }

    @Override
    public void onLocalDisconnect(int code)
    {
        if (xlinkStarted)
        {
            Log.e("x", "本地网络已经断开");
            XlinkAgent.getInstance().start();
        }
    }

    @Override
    public void onLogin(int status)
    {
        Log.e("x", "onLogin==" + status);
        if (xlinkStarted)
        {
            // Status 0 marks login success. -1 marks it failed and also calls reConnect. -2 is the
            // only status that notifies mCallback. Any other value just marks login failed.
            if (status == 0)
            {
                Log.e("x", "网络连接已可用" + mCallback);
                TBUserManager.getInstance().setmLoginSuccess(true);
            }
            else if (status == -2)
            {
                Log.e("x", "网络不可用，请检查网络连接");

                if (mCallback != null)
                {
                    mCallback.deviceStatusChangeCallback(mObject, 1);
                }
                TBUserManager.getInstance().setmLoginSuccess(false);
            }
            else if (status == -1)
            {
                Log.e("x", "连接失败");
                TBUserManager.getInstance().setmLoginSuccess(false);
                TBUserManager.getInstance().reConnect();
            }
            else
            {
                Log.e("x", "连接到服务器失败，请检查网络连接");
                TBUserManager.getInstance().setmLoginSuccess(false);
            }
        }
    }

    @Override
    public void onDeviceStateChanged(XDevice xDevice, int state)
    {
        // Not gated by xlinkStarted.
        if (mCallback != null)
        {
            // The xlink state value is passed through unchanged as the onLine argument.
            mCallback.deviceStatusChangeCallback(mObject, state);
        }
    }

    public static void setmExceptionCallback(TBResultCallback callback)
    {
        mExceptionCallback = callback;
    }


    public boolean isXlinkStarted()
    {
        return xlinkStarted;
    }
}

/*
 * Watches Android connectivity broadcasts and forwards each change as a WiFi, mobile or none code
 * to the native TBSysServer.setNetStateNotify. A lazily created singleton owns one TBSysServer.
 * registerReceiver attaches the listener to the application context, and unregisterReceiver
 * detaches it and drops the singleton, so the next getInstance builds a fresh one. Mobile and WiFi
 * changes pass through a Handler, so their native call runs on the Handler's thread; any other
 * network type calls the native side at once from onReceive.
 */
package com.velrivik.sysServer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import com.velrivik.smarthome.TBUserManager;

@SuppressWarnings("deprecation")
public class NetworkBroadcastReceiver {
    private static NetworkBroadcastReceiver networkBroadcastReceiver = null;
    private final String TAG = "NetworkBroadcastReceiver";
    private boolean hasRegister = false;
    private Context mContext;
    private TBSysServer mTbSysServer;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no user is logged in are dropped, so the native side
            // hears nothing until login.
            if (!TBUserManager.getInstance().isLogin()) return;
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    State state = networkInfo.getState();
                    // Example: WiFi reported as CONNECTED sends arg1 = CONNECT_WIFI (0), and
                    // mobile reported as DISCONNECTED sends CONNECT_NONE (2).
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        //mobile
                        Message message = handler.obtainMessage(1);
                        message.what = 1;
                        if (State.CONNECTED == state) {
                            message.arg1 = TBSysServer.CONNECT_MOBILE;
                        } else if (State.DISCONNECTED == state) {
                            message.arg1 = TBSysServer.CONNECT_NONE;
                        }
                        handler.sendMessage(message);
                        Log.i(TAG, "mobile==" + state);
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        //wifi
                        Message message = handler.obtainMessage(1);
                        message.what = 1;
                        if (State.CONNECTED == state) {
                            message.arg1 = TBSysServer.CONNECT_WIFI;
                        } else if (State.DISCONNECTED == state) {
                            message.arg1 = TBSysServer.CONNECT_NONE;
                        }
                        handler.sendMessage(message);
                        Log.i(TAG, "wifi==" + state);
                    } else {
                        // Network types other than mobile and WiFi skip the handler and report no
                        // connection, whatever their state.
                        mTbSysServer.setNetStateNotify(TBSysServer.CONNECT_NONE);
                        Log.i(TAG, "other==" + state);
                    }
                }
            }
        }
    };

    private NetworkBroadcastReceiver() {
        mTbSysServer = new TBSysServer();
    }

    public static NetworkBroadcastReceiver getInstance() {
        if (networkBroadcastReceiver == null) {
            networkBroadcastReceiver = new NetworkBroadcastReceiver();
        }
        return networkBroadcastReceiver;
    }

    public void registerReceiver(Context c) {
        if (c == null) return;
        this.mContext = c;
        this.hasRegister = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registers on the application context. unregisterReceiver goes through the stored
        // context's application context, so both calls use the same registrar.
        c.getApplicationContext().registerReceiver(receiver, intentFilter);
    }

    public void unregisterReceiver() {
        if (hasRegister && mContext != null)
            mContext.getApplicationContext().unregisterReceiver(receiver);
        this.mContext = null;
        this.hasRegister = false;
        // Drops queued what=1 messages so they never reach handleMessage after mTbSysServer is set
        // to null below.
        handler.removeMessages(1);
        networkBroadcastReceiver = null;
        mTbSysServer = null;
    }

    /**
     * Built by the no-arg Handler constructor while the singleton is being constructed, so it
     * binds to that thread's Looper, and that thread must have one.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            mTbSysServer.setNetStateNotify(msg.arg1);
        }
    };
}

/*
 * Sends the connectivity broadcasts Android would send for a Wi-Fi change and checks what
 * NetworkBroadcastReceiver passes on to its TBSysServer. Each change is a CONNECTIVITY_ACTION
 * intent whose EXTRA_NETWORK_INFO is a Robolectric ShadowNetworkInfo for TYPE_WIFI, sent through
 * the app and followed by idle(10). The result is read back by reflection from the receiver's
 * mTbSysServer and from the netState field of that object's shadow.
 */
package com.velrivik.sysServer;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.velrivik.smartbjb.AppHarness;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J45: the phone's network changes, as Android broadcasts them, reach the native library. */
public class NetworkBroadcastReceiverTest extends AppHarness {

    private void networkChange(NetworkInfo.DetailedState detail, NetworkInfo.State state) {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state));
        app.sendBroadcast(intent);
        idle(10);
    }

    /** The app's exit unregisters the receiver while a change is still queued for the library. */
    @Test
    public void changeQueuedAtExitIsDropped() {
        loginToMain("13800200005", false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED)));
        // Running just this one main-looper task delivers the broadcast, so the change that
        // onReceive queued is still pending when the next line unregisters the receiver.
        shadowOf(Looper.getMainLooper()).runOneTask(); // onReceive queues the change
        NetworkBroadcastReceiver.getInstance().unregisterReceiver();
        // No assertion follows: the test passes when running the still-queued change after
        // unregistering throws nothing.
        idle(10);
    }

    /** What the native stand-in (ShadowTBSysServer) was told last. */
    private int reported() {
        // Both field names are looked up by reflection, so renaming mTbSysServer or the shadow's
        // netState breaks this helper only at run time.
        TBSysServer server = ReflectionHelpers.getField(NetworkBroadcastReceiver.getInstance(), "mTbSysServer");
        return ReflectionHelpers.getField(Shadow.extract(server), "netState");
    }

    @Test
    public void wifiChangesAreReportedWhileLoggedIn() {
        loginToMain("13800000041", false);
        networkChange(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED);
        assertEquals(TBSysServer.CONNECT_WIFI, reported());
        networkChange(NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        assertEquals(TBSysServer.CONNECT_NONE, reported());
    }
}

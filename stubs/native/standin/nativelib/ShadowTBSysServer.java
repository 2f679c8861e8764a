// Stands in for the native library TBSmartHome (device part): the network state the app reports.
package standin.nativelib;

import android.util.Log;

import com.velrivik.sysServer.TBSysServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TBSysServer.class)
public class ShadowTBSysServer {
    /** TBSysServer.CONNECT_WIFI, CONNECT_MOBILE or CONNECT_NONE, as last reported. */
    private int netState = TBSysServer.CONNECT_NONE;

    @Implementation
    protected void setNetStateNotify(int arg) {
        netState = arg;
        Log.i("LibTest", "--native--TBSysServer::setNetStateNotify " + netState);
    }
}

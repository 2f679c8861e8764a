// Stands in for the native library TBSmartHome (account part): TBLibManager's one-time native init.
package standin.nativelib;

import android.util.Log;

import com.velrivik.TBLibManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * TBLibManager is the Application (via XApp), so this shadow extends ShadowApplication.
 */
@Implements(TBLibManager.class)
public class ShadowTBLibManager extends ShadowApplication {

    @Implementation
    protected static void innerInit() {
        Log.i("LibTest", "--native--TBLibManager::innerInit");
    }
}

/*
 * One-circuit switch whose state query and on/off commands are native calls.
 */
package com.velrivik.smarthome.netdevice.tophome;

import com.velrivik.smarthome.TBResultCallback;
import com.velrivik.smarthome.netdevice.TBDevice;

import java.io.Serializable;

public class TB1CircuitSwitch extends TBDevice implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Package-private, so from Java only tophome classes can build one, and the handle stays 0.
     */
    TB1CircuitSwitch() {
    }

    public native boolean getFirstCircuitState();

    public native long asynFirstCircuitON(TBResultCallback op);

    public native long asynFirstCircuitOFF(TBResultCallback op);
}

/*
 * Three-circuit switch built like the two-circuit one: a native state getter per circuit, plus
 * separate async on and off calls that each take a TBResultCallback and return a long. It declares
 * no constructor, so creating one from Java goes through TBDevice's no-arg constructor and leaves
 * the handle at 0.
 */
package com.velrivik.smarthome.netdevice.tophome;

import com.velrivik.smarthome.TBResultCallback;
import com.velrivik.smarthome.netdevice.TBDevice;

import java.io.Serializable;

public class TB3CircuitsSwitch extends TBDevice implements Serializable {
    private static final long serialVersionUID = 1L;

    public native boolean getFirstCircuitState();

    public native boolean getSecondCircuitState();

    public native boolean getThirdCircuitState();

    public native long asynFirstCircuitON(TBResultCallback op);

    public native long asynSecondCircuitON(TBResultCallback op);

    public native long asynThirdCircuitON(TBResultCallback op);

    public native long asynFirstCircuitOFF(TBResultCallback op);

    public native long asynSecondCircuitOFF(TBResultCallback op);

    public native long asynThirdCircuitOFF(TBResultCallback op);
}

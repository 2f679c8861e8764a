/*
 * Two-circuit switch in which each circuit has its own native state getter and separate on and off
 * calls, each taking a TBResultCallback and returning a long. It declares no constructor, so an
 * instance starts with a handle of 0.
 */
package com.velrivik.smarthome.netdevice.tophome;

import com.velrivik.smarthome.TBResultCallback;
import com.velrivik.smarthome.netdevice.TBDevice;

import java.io.Serializable;

public class TB2CircuitsSwitch extends TBDevice implements Serializable {
    private static final long serialVersionUID = 1L;

    public native boolean getFirstCircuitState();

    public native boolean getSecondCircuitState();

    public native long asynFirstCircuitON(TBResultCallback op);

    public native long asynSecondCircuitON(TBResultCallback op);

    public native long asynFirstCircuitOFF(TBResultCallback op);

    public native long asynSecondCircuitOFF(TBResultCallback op);
}

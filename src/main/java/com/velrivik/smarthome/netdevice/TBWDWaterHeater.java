/*
 * Native-backed water heater. Heating is switched by an async start/stop pair and the target is
 * set with asynAdjustWaterTemperature. getFailureCode returns an int that getFailureDescription
 * turns into text.
 */
package com.velrivik.smarthome.netdevice;

import com.velrivik.smarthome.TBResultCallback;

import java.io.Serializable;

public class TBWDWaterHeater extends TBDevice implements Serializable {
    private static final long serialVersionUID = 1L;

    public native int getWaterTemperature();

    public native int getHeatWaterTemperature();

    public native boolean getOnOffState();

    public native long asynStartHeat(TBResultCallback op);

    public native long asynStopHeat(TBResultCallback op);

    public native long asynAdjustWaterTemperature(int waterTemperature, TBResultCallback op);

    public native int getFailureCode();

    public native String getFailureDescription(int code);
}

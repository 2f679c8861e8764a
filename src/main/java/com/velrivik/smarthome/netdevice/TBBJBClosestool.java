/*
 * Java front for a networked toilet-seat device whose operations are all native methods, so its
 * behaviour sits behind JNI. Each asyn-prefixed command takes a TBResultCallback and returns a
 * long straight away. Plain getters return a value directly with no callback. Most settings come
 * as an asynAdjust or asynSet call paired with a getter of the same quantity, and each wash
 * program has its own start and stop call. The class adds no instance fields, so its serialized
 * form holds only what TBDevice holds.
 */
package com.velrivik.smarthome.netdevice;

import com.velrivik.smarthome.TBResultCallback;

import java.io.Serializable;

public class TBBJBClosestool extends TBDevice implements Serializable {
    private static final long serialVersionUID = 1L;

    public native long asynStartMovePipeToWash(TBResultCallback op);

    public native long asynStartMassageWash(TBResultCallback op);

    public native long asynStartColdHotSPA(TBResultCallback op);

    public native long asynStartMenstruationCare(TBResultCallback op);

    public native long asynStopMovePipeToWash(TBResultCallback op);

    public native long asynStopMassageWash(TBResultCallback op);

    public native long asynStopColdHotSPA(TBResultCallback op);

    public native long asynStopMenstruationCare(TBResultCallback op);

    public native boolean getUnkeepingState();

    public native int getUnkeepingRemainingTime();

    public native int getTheLastUnkeepInterval();

    public native boolean canUnkeep();

    public native long asynStartUnkeep(TBResultCallback op);

    public native long asynStopUnkeep(TBResultCallback op);

    public native boolean isNobodyLock();

    public native int getControlMode();

    /**
     * controlMode is a plain int. TBBJBControlMode in this package names int codes from 0 to 7 for
     * it, and nothing on the Java side checks the range before the native call.
     */
    public native long asynStart(int controlMode, TBResultCallback op);

    public native long asynStop(TBResultCallback op);

    public native long asynRefreshStateBeforeBubbleWash(TBResultCallback op);

    public native long asynSetBubbleWashState(boolean on, TBResultCallback op);

    public native boolean getBubbleWashState();

    public native int getWashPipeLocation();

    public native long asynAdjustWashPipeLocation(int washPipeLocation, TBResultCallback op);

    public native long asynAdjustWaterPressure(int waterPressure, TBResultCallback op);

    public native int getWaterPressure();

    public native long asynAdjustWaterTemperature(int temperature, TBResultCallback op);

    public native int getWaterTemperature();

    public native long asynAdjustWashTime(int washTime, TBResultCallback op);

    public native int getWashTime();

    public native int getDryTime();

    public native long asynAdjustDryTime(int dryTime, TBResultCallback op);

    /**
     * dryTemperatureLevel is a plain int that matches, by name, the TBBJBDryTemperatureLevel codes
     * 1 to 4.
     */
    public native long asynAdjustDryTemperatureLevel(int dryTemperatureLevel, TBResultCallback op);

    public native int getDryTemperatureLevel();

    public native long asynSetSeatTemperature(int seatTemperature, TBResultCallback op);

    public native int getSeatTemperature();

    public native boolean getSavingPowerState();

    public native long asynSetSavingPowerState(boolean on, TBResultCallback op);

    public native int getTheRestOfTime();

    public native long asynRefreshStateBeforeUpkeep(TBResultCallback op);

    public native long asynUploadingTrouble(TBResultCallback op);

    public native boolean getOneKeySleepState();

    public native long asynSetOneKeySleepState(boolean on, TBResultCallback op);

    public native boolean getLightSensorLightUpState();

    public native long asynSetLightSensorLightUpState(boolean on, TBResultCallback op);
}

// Stands in for the native library TBSmartHome (device part): TBBJBClosestool's natives. Each command is one
// pipe frame (cmd = msgName - 600), the getters read the last reply; frame format in ShadowTBDevice.
// The setters change the kept state at once too, so a screen that re-reads right after sending sees the value.
package standin.nativelib;

import android.os.SystemClock;

import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.TBResultCallback;
import com.velrivik.smarthome.netdevice.TBBJBClosestool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Shadows the closestool natives on top of the frame sending in ShadowTBDevice. Each asyn method
 * sends one command with cmd set to its msgName less 600 and returns 0, and the reply or the
 * timeout answers the callback later. The arg is the value given, 1 or 0 for a switch, and 0 for a
 * plain start or stop. Wash time is stored as two big-endian bytes, so 300 s becomes 0x01 then
 * 0x2C. Flag getters test bits of byte 10. The time getters take the reply's seconds from bytes
 * 14..15 while the upkeeping bit is set, or from 12..13 otherwise, and subtract the whole seconds
 * of uptime since that reply, never going below 0.
 */
@Implements(TBBJBClosestool.class)
public class ShadowTBBJBClosestool extends ShadowTBDevice {

    private long command(int msgName, int arg, TBResultCallback op) {
        return send(msgName - 600, arg, msgName, op);
    }

    private void setBit(int index, int bit, boolean on) {
        state[index] = (byte) (on ? state[index] | bit : state[index] & ~bit);
    }

    private boolean bit(int index, int bit) {
        return (state[index] & bit) != 0;
    }

    /** Seconds the device reported at index, less the time gone since that reply. */
    private int secondsLeft(int index) {
        long left = u16(index) - (SystemClock.uptimeMillis() - stateTime) / 1000;
        return (int) Math.max(0, left);
    }

    @Implementation
    protected long asynStart(int controlMode, TBResultCallback op) {
        return command(TBMsgName.TBBJBClosestool_AsynStart, controlMode, op);
    }

    @Implementation
    protected long asynStop(TBResultCallback op) {
        return command(TBMsgName.TBBJBClosestool_asynStop, 0, op);
    }

    @Implementation
    protected long asynAdjustWaterTemperature(int temperature, TBResultCallback op) {
        state[4] = (byte) temperature;
        return command(TBMsgName.TBBJBClosestool_asynAdjustWaterTemperature, temperature, op);
    }

    @Implementation
    protected long asynAdjustWaterPressure(int waterPressure, TBResultCallback op) {
        state[5] = (byte) waterPressure;
        return command(TBMsgName.TBBJBClosestool_asynAdjustWaterPressure, waterPressure, op);
    }

    @Implementation
    protected long asynAdjustWashPipeLocation(int washPipeLocation, TBResultCallback op) {
        state[6] = (byte) washPipeLocation;
        return command(TBMsgName.TBBJBClosestool_asynAdjustWashPipeLocation, washPipeLocation, op);
    }

    @Implementation
    protected long asynAdjustWashTime(int washTime, TBResultCallback op) {
        state[7] = (byte) (washTime >> 8);
        state[8] = (byte) washTime;
        return command(TBMsgName.TBBJBClosestool_asynAdjustWashTime, washTime, op);
    }

    @Implementation
    protected long asynAdjustDryTemperatureLevel(int dryTemperatureLevel, TBResultCallback op) {
        state[9] = (byte) dryTemperatureLevel;
        return command(TBMsgName.TBBJBClosestool_asynAdjustDryTemperatureLevel, dryTemperatureLevel, op);
    }

    @Implementation
    protected long asynStartColdHotSPA(TBResultCallback op) {
        return command(TBMsgName.TBBJBClosestool_asynStartColdHotSPA, 0, op);
    }

    @Implementation
    protected long asynStopColdHotSPA(TBResultCallback op) {
        return command(TBMsgName.TBBJBClosestool_asynStopColdHotSPA, 0, op);
    }

    @Implementation
    protected long asynStartMassageWash(TBResultCallback op) {
        return command(TBMsgName.TBBJBClosestool_asynStartMassageWash, 0, op);
    }

    @Implementation
    protected long asynStopMassageWash(TBResultCallback op) {
        return command(TBMsgName.TBBJBClosestool_asynStopMassageWash, 0, op);
    }

    @Implementation
    protected long asynStartMovePipeToWash(TBResultCallback op) {
        return command(TBMsgName.TBBJBClosestool_asynStartMovePipeToWash, 0, op);
    }

    @Implementation
    protected long asynStopMovePipeToWash(TBResultCallback op) {
        return command(TBMsgName.TBBJBClosestool_asynStopMovePipeToWash, 0, op);
    }

    @Implementation
    protected long asynStartMenstruationCare(TBResultCallback op) {
        return command(TBMsgName.TBBJBClosestool_asynStartMenstruationCare, 0, op);
    }

    @Implementation
    protected long asynStopMenstruationCare(TBResultCallback op) {
        return command(TBMsgName.TBBJBClosestool_asynStopMenstruationCare, 0, op);
    }

    @Implementation
    protected long asynSetLightSensorLightUpState(boolean on, TBResultCallback op) {
        setBit(10, 0x08, on);
        return command(TBMsgName.TBBJBClosestool_asynSetLightSensorLightUpState, on ? 1 : 0, op);
    }

    @Implementation
    protected long asynSetSeatTemperature(int seatTemperature, TBResultCallback op) {
        state[16] = (byte) seatTemperature;
        return command(TBMsgName.TBBJBClosestool_asynSetSeatTemperature, seatTemperature, op);
    }

    @Implementation
    protected long asynSetSavingPowerState(boolean on, TBResultCallback op) {
        setBit(10, 0x10, on);
        return command(TBMsgName.TBBJBClosestool_asynSetSavingPowerState, on ? 1 : 0, op);
    }

    @Implementation
    protected long asynSetBubbleWashState(boolean on, TBResultCallback op) {
        setBit(10, 0x20, on);
        return command(TBMsgName.TBBJBClosestool_asynSetBubbleWashState, on ? 1 : 0, op);
    }

    @Implementation
    protected long asynStartUnkeep(TBResultCallback op) {
        return command(TBMsgName.TBBJBClosestool_asynStartUnkeep, 0, op);
    }

    @Implementation
    protected long asynStopUnkeep(TBResultCallback op) {
        return command(TBMsgName.TBBJBClosestool_asynStopUnkeep, 0, op);
    }

    @Implementation
    protected long asynUploadingTrouble(TBResultCallback op) {
        return command(TBMsgName.TBBJBClosestool_asynUploadingTrouble, 0, op);
    }

    @Implementation
    protected long asynRefreshStateBeforeUpkeep(TBResultCallback op) {
        return command(TBMsgName.TBBJBClosestool_asynRefreshStateBeforeUpkeep, 0, op);
    }

    @Implementation
    protected long asynRefreshStateBeforeBubbleWash(TBResultCallback op) {
        return command(TBMsgName.TBBJBClosestool_asynRefreshStateBeforeBubbleWash, 0, op);
    }

    @Implementation
    protected int getWaterTemperature() {
        return u8(4);
    }

    @Implementation
    protected int getWaterPressure() {
        return u8(5);
    }

    @Implementation
    protected int getWashPipeLocation() {
        return u8(6);
    }

    @Implementation
    protected int getWashTime() {
        return u16(7);
    }

    @Implementation
    protected int getDryTemperatureLevel() {
        return u8(9);
    }

    @Implementation
    protected boolean isNobodyLock() {
        return bit(10, 0x01);
    }

    @Implementation
    protected boolean getUnkeepingState() {
        return bit(10, 0x02);
    }

    @Implementation
    protected boolean canUnkeep() {
        return bit(10, 0x04);
    }

    @Implementation
    protected boolean getLightSensorLightUpState() {
        return bit(10, 0x08);
    }

    @Implementation
    protected boolean getSavingPowerState() {
        return bit(10, 0x10);
    }

    /** While maintaining, the maintenance's time left: DailyMaintainFragment paces its circle by it after 104. */
    @Implementation
    protected int getTheRestOfTime() {
        return getUnkeepingState() ? secondsLeft(14) : secondsLeft(12);
    }

    @Implementation
    protected int getUnkeepingRemainingTime() {
        return secondsLeft(14);
    }

    @Implementation
    protected int getSeatTemperature() {
        return u8(16);
    }
}

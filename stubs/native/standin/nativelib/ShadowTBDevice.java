// Stands in for the native library TBSmartHome (device part): TBDevice's natives. It talks to the device with
// pipe frames through the app's SdkCloudDeviceComplex wrapper (sendPipeData; replies come back through
// myRcvDataCallback, see ShadowSdkCloudDeviceComplex).
//
// Pipe frames (the same format as the device stand-in standin.lan.LanDevice):
// Command, 4 bytes: [0]=0xAA [1]=cmd [2..3]=arg (u16 big-endian); cmd = msgName - 600 for 700..725, 4 = refresh (104).
// Reply, 19 bytes: [0]=0x55 [1]=cmd echoed [2]=status (0 ok, 1 refused), then the device state:
//   [3] control mode running (0 idle)  [4] water temperature  [5] water pressure  [6] pipe location
//   [7..8] wash time s  [9] dry temperature level
//   [10] bit0 nobodyLock, bit1 upkeeping, bit2 canUnkeep, bit3 light-up, bit4 saving power, bit5 bubble wash,
//        bit6 massage, bit7 SPA   [11] bit0 move pipe, bit1 menstruation care, bit2 one-key sleep
//   [12..13] rest of time s of the running program  [14..15] maintenance remaining s  [16] seat temperature
//   [17..18] firmware version
// The last reply is kept whole as the device state; the getters read it (ShadowTBBJBClosestool).
// Each request waits 3 s for the reply with its cmd, then is answered with msgResult 1 (timeout).
package standin.nativelib;

import android.os.SystemClock;

import com.velrivik.base.TBSdkError;
import com.velrivik.cloud.SdkCloudDeviceComplex;
import com.velrivik.protocol.TBDeviceType;
import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.TBResultCallback;
import com.velrivik.smarthome.TBVersionState;
import com.velrivik.smarthome.netdevice.TBDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

@Implements(TBDevice.class)
public class ShadowTBDevice {
    private static final int REPLY_TIMEOUT = 3000;
    /** The upgrade result never comes back from the cloud, so the library answers 107 itself after this. */
    private static final int UPGRADE_ANSWER_DELAY = 2000;

    @RealObject
    TBDevice realDevice;
    String mac;
    String name;
    boolean online;
    boolean cloud;
    String json;
    SdkCloudDeviceComplex wrapper;
    private int versionState = TBVersionState.TB_VERSION_STATE_LATEST_VERSION;
    /** The last reply (the device's defaults until the first one). */
    byte[] state = {0x55, 4, 0, 0, 36, 3, 3, 0, 120, 1, 1, 0, 0, 0, 0, 0, 0, 0, 1};
    /** When state arrived, on the SystemClock. */
    long stateTime = SystemClock.uptimeMillis();
    private final List<Request> requests = new ArrayList<>();
    private final ArrayDeque<TBResultCallback> versionChecks = new ArrayDeque<>();

    /** A request waiting for its reply; run() is its timeout. */
    private class Request implements Runnable {
        final int cmd;
        final int msgName;
        final TBResultCallback op;

        Request(int cmd, int msgName, TBResultCallback op) {
            this.cmd = cmd;
            this.msgName = msgName;
            this.op = op;
        }

        @Override
        public void run() {
            requests.remove(this);
            DeviceRegistry.answer(op, msgName, TBSdkError.ERR_TIMEOUT, realDevice);
        }
    }

    int u8(int index) {
        return state[index] & 0xff;
    }

    int u16(int index) {
        return u8(index) << 8 | u8(index + 1);
    }

    /** Sends command cmd with arg; the reply (or the timeout) answers op with msgName. */
    long send(int cmd, int arg, int msgName, TBResultCallback op) {
        if (!online || wrapper == null) {
            DeviceRegistry.answer(op, msgName, TBSdkError.ERR_DEVICE_NOT_ONLINE, realDevice);
            return 0;
        }
        Request request = new Request(cmd, msgName, op);
        requests.add(request);
        DeviceRegistry.get().handler.postDelayed(request, REPLY_TIMEOUT);
        wrapper.sendPipeData(new byte[]{(byte) 0xAA, (byte) cmd, (byte) (arg >> 8), (byte) arg});
        return 0;
    }

    boolean awaits(int cmd) {
        for (Request request : requests) {
            if (request.cmd == cmd) {
                return true;
            }
        }
        return false;
    }

    /** A reply frame: becomes the state and answers the oldest request with its cmd. */
    void receive(byte[] frame) {
        state = frame.clone();
        stateTime = SystemClock.uptimeMillis();
        for (Request request : requests) {
            if (request.cmd == u8(1)) {
                requests.remove(request);
                DeviceRegistry.get().handler.removeCallbacks(request);
                DeviceRegistry.answer(request.op, request.msgName,
                        u8(2) == 0 ? TBSdkError.ERR_NO_ERROR : TBSdkError.ERR_INVALID_CALL, realDevice);
                return;
            }
        }
    }

    /** The cloud's answer to asynCheckFirewareVersion: newest version and description, or (null, null). */
    void versionChecked(String newest) {
        TBResultCallback op = versionChecks.poll();
        if (op == null) {
            return;
        }
        if (newest == null) {
            DeviceRegistry.answer(op, TBMsgName.TB_MSG_NAME_TBDevice_asynCheckVersion,
                    TBSdkError.ERR_COMMUNICATION_FAIL, realDevice);
            return;
        }
        versionState = Integer.parseInt(newest) > u16(17)
                ? TBVersionState.TB_VERSION_STATE_CAN_UPGRADE : TBVersionState.TB_VERSION_STATE_LATEST_VERSION;
        DeviceRegistry.answer(op, TBMsgName.TB_MSG_NAME_TBDevice_asynCheckVersion, TBSdkError.ERR_NO_ERROR, realDevice);
    }

    /** A new String on each call, as JNI's NewStringUTF makes one. */
    @Implementation
    protected String getMac() {
        return new String(mac);
    }

    @Implementation
    protected String getName() {
        return name;
    }

    @Implementation
    protected long setName(String name) {
        this.name = name;
        DeviceRegistry.save();
        return 0;
    }

    @Implementation
    protected boolean isOnLine() {
        return online;
    }

    @Implementation
    protected boolean isCloudLinkMode() {
        return cloud;
    }

    @Implementation
    protected int getDeviceType() {
        return TBDeviceType.TB_DEVICE_TYPE_BJB_CLOSESTOOL;
    }

    @Implementation
    protected int getVersionState() {
        return versionState;
    }

    @Implementation
    protected String getFirewareVersion() {
        return String.valueOf(u16(17));
    }

    @Implementation
    protected long asynRefreshState(TBResultCallback op) {
        return send(4, 0, TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState, op);
    }

    /** A refresh first (the state holds the firmware version), then the cloud's newest version. */
    @Implementation
    protected long asynCheckVersion(TBResultCallback op) {
        return send(4, 0, TBMsgName.TB_MSG_NAME_TBDevice_asynCheckVersion, msg -> {
            if (msg.getMsgResult() == TBSdkError.ERR_NO_ERROR) {
                versionChecks.add(op);
                wrapper.asynCheckFirewareVersion();
            } else {
                op.callback(msg);
            }
        });
    }

    @Implementation
    protected long asynStartUpgrade(TBResultCallback op) {
        if (!online || wrapper == null) {
            DeviceRegistry.answer(op, TBMsgName.TB_MSG_NAME_TBDevice_asynStartUpgrade,
                    TBSdkError.ERR_DEVICE_NOT_ONLINE, realDevice);
            return 0;
        }
        versionState = TBVersionState.TB_VERSION_STATE_UPGRADING;
        wrapper.AsynUpgradeFirewareVersion();
        DeviceRegistry.get().handler.postDelayed(() -> DeviceRegistry.answer(op,
                TBMsgName.TB_MSG_NAME_TBDevice_asynStartUpgrade, TBSdkError.ERR_NO_ERROR, realDevice),
                UPGRADE_ANSWER_DELAY);
        return 0;
    }
}

// Stand-in for one smart toilet seat (closestool) on the LAN: keeps its state, applies each command frame it
// gets and replies with its full state. It keeps its own clock (SystemClock.uptimeMillis) for the running
// program and the maintenance, and goes idle by itself when their time is over.
//
// Pipe frames, sent with XlinkAgent.sendPipeData and answered with onRecvPipeData:
// Command, 4 bytes: [0]=0xAA [1]=cmd [2..3]=arg (u16 big-endian); cmd = msgName - 600 (700..725), 4 = refresh.
//   100 start(control mode 1..7)  101 stop  102 water temperature (0/32..40)  103 water pressure (1..5)
//   104 pipe location (1..5)  105 wash time s  106 dry time  107 dry temperature level (1..4)
//   108/109 SPA on/off  110/111 massage on/off  112/113 move pipe on/off  114/115 menstruation care on/off
//   116 one-key sleep (1/0)  117 light-sensor light-up (1/0)  118 seat temperature (0/32..40)
//   119 saving power (1/0)  120 bubble wash (1/0)  121 start upkeep (maintenance)  122 stop upkeep
//   123 upload trouble  124 refresh before upkeep  125 refresh before bubble wash  4 refresh
// Reply, 19 bytes: [0]=0x55 [1]=cmd echoed [2]=status (0 ok, 1 refused), then the state:
//   [3] control mode running (0 idle)  [4] water temperature  [5] water pressure  [6] pipe location
//   [7..8] wash time s  [9] dry temperature level
//   [10] bit0 nobodyLock (no program running), bit1 upkeeping, bit2 canUnkeep (idle, not maintaining),
//        bit3 light-up, bit4 saving power, bit5 bubble wash, bit6 massage, bit7 SPA
//   [11] bit0 move pipe, bit1 menstruation care, bit2 one-key sleep
//   [12..13] rest of time s of the running program  [14..15] maintenance remaining s  [16] seat temperature
//   [17..18] firmware version
// Program times: modes 1,2 the wash time, 3 dry 240 s, 4 child 180 s, 5,6 auto 300 s, 7 flush 1 s.
// Maintenance runs 120 s; starting it while a program runs is refused.
package standin.lan;

import android.os.SystemClock;

public class LanDevice {
    public final String mac;
    public final int deviceId;
    /** -1 until XlinkAgent.setDeviceAccessKey sets it. */
    public int accessKey = -1;
    boolean onLan;
    int version = 1;

    private int mode;
    private long modeStart;
    private int modeSeconds;
    private long upkeepStart;
    private int upkeepSeconds;
    private int waterTemperature = 36;
    private int waterPressure = 3;
    private int pipeLocation = 3;
    private int washTime = 120;
    private int dryLevel = 1;
    private int seatTemperature;
    /** The stored switches, laid out as reply bytes 10 (bits 3..7) and 11 (bits 8..10). */
    private int switches;

    LanDevice(String mac, int deviceId, boolean onLan) {
        this.mac = mac;
        this.deviceId = deviceId;
        this.onLan = onLan;
    }

    /** Seconds left of something that started at start and runs seconds long. */
    private static int left(long start, int seconds) {
        long gone = (SystemClock.uptimeMillis() - start) / 1000;
        return gone < seconds ? (int) (seconds - gone) : 0;
    }

    private void start(int controlMode) {
        mode = controlMode;
        modeStart = SystemClock.uptimeMillis();
        modeSeconds = mode <= 2 ? washTime : mode == 3 ? 240 : mode == 4 ? 180 : mode <= 6 ? 300 : 1;
    }

    private void setSwitch(int bit, boolean on) {
        switches = on ? switches | bit : switches & ~bit;
    }

    public byte[] apply(byte[] frame) {
        int cmd = frame[1] & 0xff;
        int arg = (frame[2] & 0xff) << 8 | frame[3] & 0xff;
        int status = 0;
        switch (cmd) {
        case 100: start(arg); break;
        case 101: modeSeconds = 0; break;
        case 102: waterTemperature = arg; break;
        case 103: waterPressure = arg; break;
        case 104: pipeLocation = arg; break;
        case 105:
            washTime = arg;
            // a running wash starts again from the new total
            if (left(modeStart, modeSeconds) > 0 && mode <= 2) {
                start(mode);
            }
            break;
        case 107: dryLevel = arg; break;
        case 108: case 109: setSwitch(0x80, cmd == 108); break;
        case 110: case 111: setSwitch(0x40, cmd == 110); break;
        case 112: case 113: setSwitch(0x100, cmd == 112); break;
        case 114: case 115: setSwitch(0x200, cmd == 114); break;
        case 116: setSwitch(0x400, arg != 0); break;
        case 117: setSwitch(0x08, arg != 0); break;
        case 118: seatTemperature = arg; break;
        case 119: setSwitch(0x10, arg != 0); break;
        case 120: setSwitch(0x20, arg != 0); break;
        case 121:
            if (left(modeStart, modeSeconds) > 0) {
                status = 1;
            } else {
                upkeepStart = SystemClock.uptimeMillis();
                upkeepSeconds = 120;
            }
            break;
        case 122: upkeepSeconds = 0; break;
        default: break; // 106 dry time (not in the state), 123 trouble report, 4/124/125 refresh
        }
        int rest = left(modeStart, modeSeconds);
        int upkeep = left(upkeepStart, upkeepSeconds);
        byte[] r = new byte[19];
        r[0] = 0x55;
        r[1] = (byte) cmd;
        r[2] = (byte) status;
        r[3] = (byte) (rest > 0 ? mode : 0);
        r[4] = (byte) waterTemperature;
        r[5] = (byte) waterPressure;
        r[6] = (byte) pipeLocation;
        r[7] = (byte) (washTime >> 8);
        r[8] = (byte) washTime;
        r[9] = (byte) dryLevel;
        r[10] = (byte) (switches & 0xf8 | (rest == 0 ? 1 : 0) | (upkeep > 0 ? 2 : 0) | (rest == 0 && upkeep == 0 ? 4 : 0));
        r[11] = (byte) (switches >> 8);
        r[12] = (byte) (rest >> 8);
        r[13] = (byte) rest;
        r[14] = (byte) (upkeep >> 8);
        r[15] = (byte) upkeep;
        r[16] = (byte) seatTemperature;
        r[17] = (byte) (version >> 8);
        r[18] = (byte) version;
        return r;
    }
}

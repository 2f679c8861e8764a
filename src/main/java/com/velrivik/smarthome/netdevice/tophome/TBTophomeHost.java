/*
 * Hub device that lists its slave devices as TBDevice objects and adds or removes slaves through
 * async native calls.
 */
package com.velrivik.smarthome.netdevice.tophome;

import com.velrivik.smarthome.TBResultCallback;
import com.velrivik.smarthome.netdevice.TBDevice;

import java.io.Serializable;

public class TBTophomeHost extends TBDevice implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Package-private, so from Java only tophome classes can construct it.
     */
    TBTophomeHost() {
    }

    public native TBDevice[] getAllSlaveDevices();

    public native long asynAddSlave(TBResultCallback op);

    public native long asynDeleteSlave(TBDevice device, TBResultCallback op);
}

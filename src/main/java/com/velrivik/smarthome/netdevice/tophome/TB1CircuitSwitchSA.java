/*
 * Shortcut action for a one-circuit switch. The constructor runs native init first, and the setter
 * then records the circuit's boolean on/off action.
 */
package com.velrivik.smarthome.netdevice.tophome;

import com.velrivik.smarthome.TBShortcutAction;

import java.io.Serializable;

public class TB1CircuitSwitchSA extends TBShortcutAction implements Serializable {
    private static final long serialVersionUID = 1L;

    public TB1CircuitSwitchSA() {
        init();
    }

    private native void init();

    public native boolean getFirstCircuitAction();

    public native void setFirstCircuitAction(boolean onOff);
}

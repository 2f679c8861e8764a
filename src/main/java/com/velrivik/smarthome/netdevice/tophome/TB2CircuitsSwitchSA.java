/*
 * Shortcut action for a two-circuit switch. The constructor runs native init, and each circuit
 * then gets its own boolean action through a native getter and setter.
 */
package com.velrivik.smarthome.netdevice.tophome;

import com.velrivik.smarthome.TBShortcutAction;

import java.io.Serializable;

public class TB2CircuitsSwitchSA extends TBShortcutAction implements Serializable {
    private static final long serialVersionUID = 1L;

    public TB2CircuitsSwitchSA() {
        init();
    }

    private native void init();

    public native boolean getFirstCircuitAction();

    public native void setFirstCircuitAction(boolean onOff);

    public native boolean getSecondCircuitAction();

    public native void setSecondCircuitAction(boolean onOff);
}

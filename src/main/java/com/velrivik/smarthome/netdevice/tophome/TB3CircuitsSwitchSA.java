/*
 * Shortcut action for a three-circuit switch. The constructor runs native init before anything
 * else, and after that a native getter and setter pair per circuit holds one boolean action for
 * each of the three circuits.
 */
package com.velrivik.smarthome.netdevice.tophome;

import com.velrivik.smarthome.TBShortcutAction;

import java.io.Serializable;

public class TB3CircuitsSwitchSA extends TBShortcutAction implements Serializable {
    private static final long serialVersionUID = 1L;

    public TB3CircuitsSwitchSA() {
        init();
    }

    private native void init();

    public native boolean getFirstCircuitAction();

    public native void setFirstCircuitAction(boolean onOff);

    public native boolean getSecondCircuitAction();

    public native void setSecondCircuitAction(boolean onOff);

    public native boolean getThirdCircuitAction();

    public native void setThirdCircuitAction(boolean onOff);
}

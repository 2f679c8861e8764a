/*
 * Shortcut-action payload for the water heater. The constructor runs native init before any setter
 * can be called, and native setters then fill in the temperature and on/off state.
 */
package com.velrivik.smarthome.netdevice;

import com.velrivik.smarthome.TBShortcutAction;

import java.io.Serializable;

public class TBWDWaterHeaterSA extends TBShortcutAction implements Serializable {
    private static final long serialVersionUID = 1L;

    public TBWDWaterHeaterSA() {
        init();
    }

    private native void init();

    public native int getWaterTemperature();

    public native void setWaterTemperature(int waterTemperature);

    public native boolean getOnOffState();

    public native void setOnOffState(boolean onOff);
}

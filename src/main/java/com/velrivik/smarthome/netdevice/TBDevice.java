/*
 * Base class for the device classes here and in tophome. It holds one long handle and sends every
 * other call to a native method. Name, address, version and zone queries return directly. Setters
 * and the timer and shortcut-action calls return a long with no callback, while asyn-prefixed
 * calls report through a TBResultCallback.
 */
package com.velrivik.smarthome.netdevice;

import com.velrivik.smarthome.TBDeviceTimer;
import com.velrivik.smarthome.TBResultCallback;
import com.velrivik.smarthome.TBShortcutAction;
import com.velrivik.smarthome.TBZone;

import java.io.Serializable;

public class TBDevice implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Set by the long constructor and left at 0 by the no-arg one. It is protected so subclasses
     * share it, and as the only instance field it is all that Java serialization writes.
     */
    protected long m_Source;

    /**
     * Subclasses that declare no constructor, and the package-private constructors in tophome, all
     * reach this one, so their handle starts at 0.
     */
    public TBDevice() {
        m_Source = 0;
    }

    public TBDevice(long dev) {
        m_Source = dev;
    }

    private native void init();

    public native int getID();

    public native String getMac();

    public native boolean isOnLine();

    public native boolean isCloudLinkMode();

    public native int getIconIndex();

    public native long setIconIndex(int index);

    public native String getName();

    public native long setName(String name);

    public native String getIP();

    public native int getVersionState();

    public native String getVersionDescription();

    public native String getFirewareVersion();

    public native String getHardwareIdentification();

    public native String getLatestFirewareVersion();

    public native String getHardwareVersion();

    public native TBDeviceTimer[] getAllDeviceTimers();

    public native long addTimer(TBDeviceTimer timer);

    public native long deleteTimer(TBDeviceTimer timer);

    public native TBShortcutAction[] getAllShortcutActions();

    public native long addShortcutAction(TBShortcutAction action);

    public native long deleteShortcutAction(TBShortcutAction action);

    public native long asynShortcutOpration(TBShortcutAction action, TBResultCallback op);

    public native long asynON(TBResultCallback op);

    public native long asynOFF(TBResultCallback op);

    public native long asynRefreshState(TBResultCallback op);

    public native long asynCheckVersion(TBResultCallback op);

    public native long asynStartUpgrade(TBResultCallback op);

    public native byte[] getAllSwitchState();

    public native long asynOperateAllSwitch(byte[] states, TBResultCallback op);

    public native long asynIdentifySignal(TBResultCallback op);

    public native TBZone getZone();

    public native int getDeviceType();
}

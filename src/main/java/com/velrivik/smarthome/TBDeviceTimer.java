/*
 * Timer whose fields live entirely behind native methods, so this class only forwards calls.
 * m_Source is the only Java-side state: the second constructor sets it, while the first calls
 * native init instead. The long values returned by the setters and by setShortcutAction are not
 * examined here.
 */
package com.velrivik.smarthome;

import com.velrivik.smarthome.netdevice.TBDevice;

import java.io.Serializable;

/**
 * 设备定时器
 */
public class TBDeviceTimer implements Serializable {

	private static final long serialVersionUID = 1L;

	private native void init();

	protected long m_Source;

	public TBDeviceTimer() {
		init();
	}

	public TBDeviceTimer(long m_Source) {
		this.m_Source = m_Source;
	}

	public native void setTimerState(boolean isOn);// 开关状态

	public native boolean getTimerState();

	public native byte getHour();

	public native long setHour(byte Hour);

	public native byte getMinute();

	public native long setMinute(byte Minute);

	public native byte getSecond();

	public native long setSecond(byte Sec);

	public native byte getCycleMark();

	public native void setCycleMark(byte CycleMark);

	/**
	 * 作用方式
	 * 
	 */
	public native TBShortcutAction getShortcutAction();

	public native long setShortcutAction(TBShortcutAction ShortcutAction);

	public native TBDevice getDevice();

	public native int getID();
}

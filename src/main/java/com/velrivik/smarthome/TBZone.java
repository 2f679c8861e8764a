/*
 * Serializable Java handle to a zone whose data lives in native code. m_Source holds the zone id
 * passed to one constructor, while the no-argument constructor calls native init instead. The
 * native methods read or change the zone's name, icon index, id and device list.
 */
package com.velrivik.smarthome;

import com.velrivik.smarthome.netdevice.TBDevice;

import java.io.Serializable;

public class TBZone implements Serializable {
	private static final long serialVersionUID = 1L;
	protected long m_Source;
	
	public TBZone(long zoneId) {
		m_Source = zoneId;
	}
	
	public TBZone(){
		init();
	}
	
	private native void init();

	/**
	 * 获取zone名称
	 */
	public native String getName();

	/**
	 * 获取Zone包含的设备
	 */
	public native TBDevice[] getDevices();

	/**
	 * 添加设备
	 */
	public native long addDevice(TBDevice device);

	/**
	 * 删除设备
	 */
	public native long deleteDevice(TBDevice device);

	/**
	 * 更新Zone名称
	 */
	public native long setName(String name);
	
	/**
	 * 获取Zone图标
	 */
	public native int getIconIndex();
	
	/**
	 * 设置Zone图标
	 */
	public native void setIconIndex(int iconIndex);
	
	/**
	 * 获取Zone ID
	 */
	public native int getID();
}

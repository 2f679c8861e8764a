/*
 * Shortcut action with a name, an icon index and a device, all reached through native methods. Its
 * no-argument constructor only zeroes m_Source and, unlike the scene mode and timer classes, calls
 * no native init.
 */
package com.velrivik.smarthome;

import com.velrivik.smarthome.netdevice.TBDevice;

import java.io.Serializable;

public class TBShortcutAction implements Serializable{

	private static final long serialVersionUID = 1L;
	protected long m_Source;

	public TBShortcutAction(){
		m_Source = 0;
	}

	public TBShortcutAction(long m_Source){
		this.m_Source = m_Source;
	}
	
	/*
	*获取效果编号
	*/
	public native int getID();
	
	public native String getName();
	public native long setName(String name);
	
	/*
	 * 获取状态图标索引
	 */
	public native int getIconIndex();
	public native void setIconIndex(int iconIndex);

	/*
	*获取设备
	*/
	public native TBDevice getDevice();	
}

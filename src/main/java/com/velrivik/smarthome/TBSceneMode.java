/*
 * Scene mode whose name, icon index and shortcut actions are read and changed only through native
 * methods. TBSmartHome.getAllSceneModes builds instances through the long constructor from values
 * its native code returns, while the no-argument constructor calls native init.
 */
package com.velrivik.smarthome;

import java.io.Serializable;

public class TBSceneMode implements Serializable{
	private static final long serialVersionUID = 1L;
	protected long m_Source;

	public TBSceneMode(){
		init();
	}

	public TBSceneMode(long m_Source){
		this.m_Source = m_Source;
	}

	private native void init();

	/*
	*获取效果编号
	*/
	public native int getID();
	
	public native String getName();
	public native long setName(String modeName);	
	/*
	*获取图标索引
	*/
	public native int getIconIndex();
	public native void setIconIndex(int iconIndex);
	
	/*
	*获取联动设备
	*/
	public native TBShortcutAction[] getAllShortcutActions();

	/*
	*触发效果
	*/
	public native long trigger();

	/*
	*添加联动设备
	*/
	public native long addShortcutAction(TBShortcutAction shortcutAction);

	/*
	*删除联动设备
	*/
	public native long deleteShortcutAction(TBShortcutAction shortcutAction);

}

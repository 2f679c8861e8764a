/*
 * Top-level entry point to a native smart home library, through which devices, zones, scene modes,
 * timers, Wi-Fi setup and history all pass. The asyn methods take a TBResultCallback that receives
 * TBCallbackMsg results, and setLibNotifyCallback registers the receiver for library pushes. Java
 * code here only wraps arrays of long values from native calls into TBZone and TBSceneMode
 * objects.
 */
package com.velrivik.smarthome;

import com.velrivik.smarthome.netdevice.TBDevice;

import java.io.Serializable;

/**
 * 顶层
 * 
 */
public class TBSmartHome implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 0, and no Java code in this class assigns it afterwards.
	 */
	protected long m_Source = 0;

	private native void init();

	public TBSmartHome() {
		init();
	}

	public native void removeAllData();

	/*
	 * 设置底层数据上报通知函数
	 */
	public native void setLibNotifyCallback(TBResultCallback callback);

	/*
	 * 获取底层数据上传通知函数
	 */
	public native TBResultCallback getLibNotifyCallback();

	/*
	 * 加载历史数据
	 */
	public long loadHistory() {
		return nativeLoadHistory();
	}

	private native long nativeLoadHistory();

	/*
	 * 获取所有设备
	 */
	public native TBDevice[] getAllDevice();

	/*
	 * 获取所有区域
	 */
	public TBZone[] getAllZones() {
		// A null from native code comes back as null, not as an empty array, so callers must check
		// for it, while an empty id array gives an empty zone array. Each long becomes a TBZone
		// through its long constructor.
		long[] id_arr = innerGetAllZones();
		if (id_arr != null) {
			TBZone[] zone_arr = new TBZone[id_arr.length];
			for (int i = 0; i < id_arr.length; i++) {
				zone_arr[i] = new TBZone(id_arr[i]);
			}
			return zone_arr;
		}
		return null;
	}

	private native long[] innerGetAllZones();

	/*
	 * 添加区域
	 */
	public native long addZone(TBZone zone);

	/*
	 * 删除区域
	 */
	public native void deleteZone(TBZone zone);

	/*
	 * 同步时间
	 */
	public native void timeSyn();

	/*
	 * 获取所有联动模式
	 */
	public TBSceneMode[] getAllSceneModes() {
		// Same wrapping as getAllZones, including a null result when the native call returns null.
		long[] id_arr = innerAllSceneModes();
		if (id_arr != null) {
			TBSceneMode[] mode_arr = new TBSceneMode[id_arr.length];
			for (int i = 0; i < id_arr.length; i++) {
				mode_arr[i] = new TBSceneMode(id_arr[i]);
			}
			return mode_arr;
		}
		return null;
	}

	private native long[] innerAllSceneModes();

	/*
	 * 添加联动模式
	 */
	public native long addSceneMode(TBSceneMode sceneMode);

	/*
	 * 修改联动模式
	 */
	public native long modifySceneMode(TBSceneMode sceneMode);

	/*
	 * 取消添加联动模式
	 */
	public native void addSceneModeCancel(TBSceneMode sceneMode);

	/*
	 * 删除联动模式
	 */
	public native void deleteSceneMode(TBSceneMode sceneMode);

	/*
	 * 异步搜寻某种类型的设备
	 */
	public native long asynSearchDevice(int deviceType, int timeout,
			TBResultCallback callback);

	/*
	 * 异步搜寻所有设备
	 */
	public native long asynSearchDevice(int timeout, TBResultCallback callback);

	/*
	 * 删除某一个设备
	 */
	public native long asynDeleteDevice(TBDevice device,
			TBResultCallback callback);

	/*
	 * 设置Wifi的SSID和密码
	 */
	public native long asynDeviceAccessWifi(String ssid, String password,
			TBResultCallback callback);

	/*
	 * 停止设置Wifi
	 */
	public native long stopDeviceAccessWifi();

	/*
	 * 设备定时器
	 */
	public native TBDeviceTimer[] getDeviceTimer(int day);

	/*
	 * 释放SDK内存
	 */
	public native void free();
}

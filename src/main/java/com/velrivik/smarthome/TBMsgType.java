/*
 * Int codes stored in a TBCallbackMsg's msgType; 0 also matches an unset field.
 */
package com.velrivik.smarthome;

/**
 * 消息类型
 * 
 */
public class TBMsgType {
	public static final int REAULT_CALLBACK = 0;	//设备操作回调
	public static final int LIB_PUSH = 1;			//SDK推送
	public static final int DEVICE_PUSH = 2;		//设备推送
}

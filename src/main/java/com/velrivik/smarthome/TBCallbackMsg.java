/*
 * Serializable result handed to TBResultCallback.callback, with codes from TBMsgName and
 * TBMsgType, a device type, a long result and an untyped payload. Fields are only set by the
 * constructor, and the no-argument form leaves zeros and a null data; serialization fails if data
 * is not serializable.
 */
package com.velrivik.smarthome;

import java.io.Serializable;

public class TBCallbackMsg implements Serializable{

	private static final long serialVersionUID = 1L;
	private int    msgName;//TBMsgName
	private long   msgResult;
	private int    msgType;//TBMsgType
	private int    deviceType;//TBDeviceType
	private Object data;
	
	public TBCallbackMsg(){
		
	}
	
	public TBCallbackMsg(int msgName, long msgResult, int msgType, int deviceType,
			Object data) {
		super();
		this.msgName = msgName;
		this.msgResult = msgResult;
		this.msgType = msgType;
		this.deviceType = deviceType;
		this.data = data;
	}

	public int getMsgName() {
		return msgName;
	}

	public long getMsgResult() {
		return msgResult;
	}

	public int getMsgType() {
		return msgType;
	}
	
	public int getDeviceType() {
		return deviceType;
	}

	public Object getData() {
		return data;
	}
}

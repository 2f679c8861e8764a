package com.velrivik.smarthome;

/**
 * @ingroup topband
 * 
 *          <pre>
 * nCallbackMsg
 *  在使用异步函数和SDK推送时以回调函数的形式调用此函数
 * </pre>
 * 
 */

public interface TBResultCallback {
	/**
	 * Single method, so it can be given as a lambda; the same callback receives async results and
	 * SDK pushes.
	 */
	void callback(TBCallbackMsg nCallbackMsg);
}

/*
 * Callback pair: a message on success, or a code plus a message on failure.
 */
package com.landania.pay.listener;

/**
 * @方法说明：用于回调响应结果。
 */

public interface Sdk_ResponseListener {
	public void onSuccess(String ret_msg);
	
	public void onFail(String ret_code,String ret_msg);
}

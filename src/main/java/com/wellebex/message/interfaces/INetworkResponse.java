package com.wellebex.message.interfaces;

import com.wellebex.message.HsCommMessage;

/**
 * 应答回调，在接收线程上调用
 */
public interface INetworkResponse {

	/**
	 * FAILED means the error number was not zero. The message is passed in either case.
	 */
	void handleMessage(IH5Session.MessageErrors result, HsCommMessage message);
}

package com.wellebex.message.net;

import com.wellebex.message.HsSessionException;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.interfaces.INetworkResponse;

public class HsSessionManager {
	/**
	 * One handler serves every session; setting it again replaces the previous one.
	 */
	private static INetworkResponse sPushResponse;

	/**
	 * 各会话收到的推送报文（序号0）都交给它，在接收线程上调用
	 */
	public static void setPushResponse(INetworkResponse response) {
		sPushResponse = response;
	}

	static INetworkResponse getPushResponse() {
		return sPushResponse;
	}

	/**
	 * 新建一个会话，key标识对应的服务器（如“host_port”）
	 */
	public static IH5Session createSession(String key) throws HsSessionException {
		// Null and empty keys are rejected before a session is created.
		if (key == null || key.length() == 0) {
			throw new HsSessionException("session key is empty");
		}
		return new HsSession(key);
	}
}

package com.wellebex.message.net;

import com.wellebex.message.HsSessionException;
import com.wellebex.message.interfaces.IH5Session;

public class HsSessionManager {

	/**
	 * 新建一个会话，key标识对应的服务器（如“host_port”）
	 */
	public static IH5Session createSession(String key) throws HsSessionException {
		if (key == null || key.length() == 0) {
			throw new HsSessionException("session key is empty");
		}
		return new HsSession(key);
	}
}

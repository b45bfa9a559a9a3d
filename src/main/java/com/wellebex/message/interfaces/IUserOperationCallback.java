package com.wellebex.message.interfaces;

import java.util.HashMap;

/**
 * 登录结果：成功时含"auth_string"，失败时为null
 */
public interface IUserOperationCallback {

	/**
	 * Called on the receive thread, before any queued messages are sent.
	 */
	void onResponse(HashMap<String, String> result, IH5Session session);
}

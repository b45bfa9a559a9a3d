package com.wellebex.message.interfaces;

import com.wellebex.message.HsCommMessage;

/**
 * 与一台行情服务器的会话。initiate后在后台连接、同步模板（TEMPLATE_SYNC_SUCCESS），
 * 登录成功后状态为INITIATED；此前发送的报文先排队，登录后依次发出。
 */
public interface IH5Session {

	enum SessionStatus {
		NEW, // 未连接，或连接已断开
		CONNECTING, // 连接、同步模板、登录中
		INITIATED, // 已登录，可以收发
		/**
		 * Set by destroy. After it, nothing is queued and the status never returns to NEW.
		 */
		DESTROY
	}

	enum SessionErrors {
		SUCCESS, FAILED
	}

	enum MessageErrors {
		SUCCESS, FAILED
	}

	/**
	 * Uses this session's own templates, so business templates exist only after the sync has
	 * loaded them.
	 */
	HsCommMessage createMessage(int bizId, int funcId, int packetType);

	void sendMessage(HsCommMessage message, INetworkResponse response);

	SessionStatus getStatus();

	IH5SessionSettings getSessionSettings();

	void initiate(IOnSessionEvent listener);

	void loginByUser(String userName, String password, IUserOperationCallback callback);

	void destroy();
}

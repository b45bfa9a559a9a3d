package com.wellebex.message.interfaces;

import com.wellebex.message.net.NetworkAddr;

public interface IH5SessionSettings {

	/**
	 * Read by the connect thread that initiate starts, so set it before calling initiate.
	 */
	void setNetworkAddr(NetworkAddr addr);

	/**
	 * 模板文件所在目录，以“/”结尾
	 */
	void setTemplatePath(String path);

	/**
	 * 会话就绪前最多排队的报文数
	 */
	void setQueueSize(int size);

	void setClientType(String clientType);

	void setAppKey(String appKey);

	void setAppSecret(String appSecret);
}

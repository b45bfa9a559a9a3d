package com.wellebex.gmubase.network;

/**
 * 网络连接状态变化回调，参数为网络类型
 */
public interface NetWorlStateCallBack {

	void onConnect(String type);

	void onDisConnect(String type);
}

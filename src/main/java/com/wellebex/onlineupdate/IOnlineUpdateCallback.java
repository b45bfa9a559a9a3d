package com.wellebex.onlineupdate;

/**
 * 在线更新检查结果：0 继续，-13 检查出错
 */
public interface IOnlineUpdateCallback {

	void onOnlineUpdateResult(int result);
}

package com.wellebex.gmubase.Interface;

/**
 * 推送注册回调，参数为注册ID
 */
public interface HLPushRegisterCallBack {

	void onResult(String registrationID);
}

package com.wellebex.gmubase.Interface;

/**
 * APP前后台切换监听
 */
public interface IAPPStateListener {

	void onAPPEnterBackground();

	void onEnterForeground();
}

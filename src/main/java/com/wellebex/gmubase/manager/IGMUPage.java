package com.wellebex.gmubase.manager;

import java.util.Map;

/**
 * GMU页面接口：GmuManager只打开实现了IGMUPage或IGMUAction的类
 */
public interface IGMUPage {

	/**
	 * 页面输出参数，用于替换URL中的(#key)
	 */
	Map<String, String> outputParams();

	void closeGmu();

	void hideGmu();
}

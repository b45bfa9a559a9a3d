package com.wellebex.message.template;

/**
 * 字段是否必填，名字与模板文件里presence属性的小写值一致
 */
public enum HsFieldPresence {
	/**
	 * Lower-case names let the attribute text map straight onto the constants.
	 */
	mandatory, optional
}

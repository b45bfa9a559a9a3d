package com.wellebex.message.template;

/**
 * 字段操作符，名字与模板文件里op属性的小写值一致（default除外）
 */
public enum HsFieldOperation {
	/**
	 * Default is capitalised because default is a reserved word in Java.
	 */
	none, Default, copy, delta
}

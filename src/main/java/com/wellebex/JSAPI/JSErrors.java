/*
 * Defines API result codes, each with a short message and a longer detail prefix, plus a lookup
 * table from error code to short message.
 */
package com.wellebex.JSAPI;

import java.util.Hashtable;

public class JSErrors {
	// 错误码
	public static final String ERR_CODE_0 = "0";
	public static final String ERR_CODE_1 = "1";
	public static final String ERR_CODE_10000 = "10000";
	public static final String ERR_CODE_10001 = "10001";
	public static final String ERR_CODE_10002 = "10002";
	public static final String ERR_CODE_10003 = "10003";
	public static final String ERR_CODE_10004 = "10004";

	// 错误消息（简要）
	public static final String ERR_MESSAGE_0 = "success";
	public static final String ERR_MESSAGE_1 = "Please wait previous async call finished.";
	public static final String ERR_MESSAGE_10000 = "找不到API";
	public static final String ERR_MESSAGE_10001 = "缺少必要的参数";
	public static final String ERR_MESSAGE_10002 = "参数格式不正确";
	public static final String ERR_MESSAGE_10003 = "无法查询到指定数据";
	public static final String ERR_MESSAGE_10004 = "API内部处理失败";

	// 错误消息（扩展信息）
	public static final String ERR_EXTINFO_10000 = "不支持或未集成的API:";
	public static final String ERR_EXTINFO_10001 = "缺少必要的参数:";
	public static final String ERR_EXTINFO_10002 = "参数格式不正确:";
	public static final String ERR_EXTINFO_10003 = "没有找到符合条件的数据";
	public static final String ERR_EXTINFO_10004 = "API内部错误:";

	/**
	 * Only codes 10000 to 10004 are filled in, so a lookup of code 0 or 1 returns null; Hashtable
	 * also rejects null keys and values.
	 */
	public static final Hashtable<String, String> ERROR_MAP = new Hashtable<String, String>();
	static {
		ERROR_MAP.put(ERR_CODE_10000, ERR_MESSAGE_10000);
		ERROR_MAP.put(ERR_CODE_10001, ERR_MESSAGE_10001);
		ERROR_MAP.put(ERR_CODE_10002, ERR_MESSAGE_10002);
		ERROR_MAP.put(ERR_CODE_10003, ERR_MESSAGE_10003);
		ERROR_MAP.put(ERR_CODE_10004, ERR_MESSAGE_10004);
	}
}

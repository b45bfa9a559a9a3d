package com.wellebex.quotationbase.consts;

public class QuoteConstants {
	/** 网络断开：行情页面停止请求 */
	public static final String REQUEST_ACTIONS = "com.wellebex.quotationbase.REQUEST_ACTIONS";
	/** 网络恢复：行情页面重新请求 */
	public static final String RESET_ACTIONS = "com.wellebex.quotationbase.RESET_ACTIONS";
}

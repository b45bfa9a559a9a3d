package com.wellebex.quotationbase.consts;

/**
 * 行情页面的开关
 */
public class QuoteKeys {
	/** 个股页左右滑动切换前后一只股票 */
	public static boolean USE_GESTURE = true;
}

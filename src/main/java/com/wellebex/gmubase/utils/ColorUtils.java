package com.wellebex.gmubase.utils;

/**
 * 涨跌颜色：高于昨收为红，低于为绿，持平为普通色
 */
public class ColorUtils {

	public static final int COLOR_RISE = 0xFFE81F1F;
	public static final int COLOR_FALL = 0xFF1BA51B;
	public static final int COLOR_NORMAL = 0xFF333333;

	public static int getColor(float price, float prevClose) {
		if (price > prevClose) {
			return COLOR_RISE;
		} else if (price < prevClose) {
			return COLOR_FALL;
		}
		return COLOR_NORMAL;
	}
}

package com.landania.pay.util;

import android.content.Context;

/** *********** 界面公用方法 ********** */
public class CommonViewFunc {

	/**
	 * dip 转为像素
	 * 
	 * @param context
	 * @param dpValue
	 * @return 像素
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}

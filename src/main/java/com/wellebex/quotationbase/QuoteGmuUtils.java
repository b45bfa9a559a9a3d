package com.wellebex.quotationbase;

import android.content.Context;

/**
 * 行情页面的本地配置
 */
public class QuoteGmuUtils {
	private Context mContext;

	public QuoteGmuUtils(Context context) {
		mContext = context;
	}
}

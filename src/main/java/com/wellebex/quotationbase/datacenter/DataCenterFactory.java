package com.wellebex.quotationbase.datacenter;

import android.content.Context;

import com.wellebex.quotewidget.item.Stock;

/**
 * 行情页面取数据中心的入口。第一次调用时建立行情连接（ConnectionManager），之后返回同一个数据中心。
 */
public class DataCenterFactory {
	private static IDataCenter sDataCenter;

	/**
	 * Synchronized so that concurrent first calls build only one data center.
	 */
	public static synchronized IDataCenter getDataCenter(Context context) {
		if (sDataCenter == null) {
			// The application context is kept so the singleton does not hold on to a calling
			// activity.
			Context app = context.getApplicationContext();
			ConnectionManager.getInstance(app);
			sDataCenter = new QiiDataCenter(app);
		}
		return sDataCenter;
	}

	/**
	 * The stock plays no part; every caller shares one data center.
	 */
	public static IDataCenter getDataCenter(Context context, Stock stock) {
		return getDataCenter(context);
	}
}

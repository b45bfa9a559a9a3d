package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;

/**
 * 行情视图模型基类：持有一只证券的实时行情
 */
public class ViewModel {
	protected Realtime mRealtime;

	public void setRealtime(Realtime realtime) {
		mRealtime = realtime;
	}

	/**
	 * 由行情生成的证券；没有行情时为null
	 */
	public Stock getStock() {
		return mRealtime == null ? null : mRealtime.getStock();
	}
}

package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;

/**
 * 视图模型的基类：一只证券和它最新的实时行情；没有设过证券时取行情里的证券
 */
public class ViewModel {
	protected Stock mStock;
	protected Realtime mRealtime;

	public Stock getStock() {
		return mStock;
	}

	public Realtime getRealtime() {
		return mRealtime;
	}

	public void setStock(Stock stock) {
		mStock = stock;
	}

	public void setRealtime(Realtime realtime) {
		mRealtime = realtime;
		// A quote fills the stock only when none is set; a later setStock still replaces it.
		if (mStock == null && realtime != null) {
			mStock = realtime.getStock();
		}
	}
}

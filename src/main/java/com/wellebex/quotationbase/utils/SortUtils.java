package com.wellebex.quotationbase.utils;

import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.Comparator;

/**
 * 自选股列表的本地排序：按排序字段，排序方向1为降序、0为升序；没有行情的排在最后
 */
public class SortUtils implements Comparator<RealtimeViewModel> {
	private static SortUtils sInstance;

	private QWQuoteBase.SORT mSortType;
	private int mOrderType;

	public static synchronized SortUtils getInstance() {
		if (sInstance == null) {
			sInstance = new SortUtils();
		}
		return sInstance;
	}

	public void setmSortType(QWQuoteBase.SORT sortType) {
		mSortType = sortType;
	}

	public void setmOrderType(int orderType) {
		mOrderType = orderType;
	}

	private double value(RealtimeViewModel model) {
		if (mSortType == QWQuoteBase.SORT.NEW_PRICE) {
			return model.getNewPrice();
		} else if (mSortType == QWQuoteBase.SORT.PRICE_CHANGE) {
			return model.getPriceChange();
		} else if (mSortType == QWQuoteBase.SORT.MARKET_VALUE) {
			return model.getMarketValue();
		}
		return model.getPriceChangePercentValue();
	}

	@Override
	public int compare(RealtimeViewModel a, RealtimeViewModel b) {
		if (a.hasPrice() != b.hasPrice()) {
			return a.hasPrice() ? -1 : 1;
		}
		int c = Double.compare(value(a), value(b));
		return mOrderType == 1 ? -c : c;
	}
}

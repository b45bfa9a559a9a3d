package com.wellebex.quotationbase.utils;

import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.Comparator;

/**
 * 自选股列表的本地排序：按排序字段，排序方向1为降序、0为升序；没有行情的排在最后
 */
public class SortUtils implements Comparator<RealtimeViewModel> {
	/**
	 * Shared instance: the sort type and order set by one screen apply wherever it is used next.
	 */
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

	private static boolean hasPrice(RealtimeViewModel model) {
		// A zero new or previous-close price counts as no quote. This also keeps the ratio at the
		// end of value() from dividing by zero.
		return model.getNewPrice() != 0 && model.getPreClosePrice() != 0;
	}

	private double value(RealtimeViewModel model) {
		if (mSortType == QWQuoteBase.SORT.NEW_PRICE) {
			return model.getNewPrice();
		} else if (mSortType == QWQuoteBase.SORT.PRICE_CHANGE) {
			return model.getPriceChange();
		} else if (mSortType == QWQuoteBase.SORT.MARKET_VALUE) {
			// The product is taken in double.
			return (double) model.getNewPrice() * model.getRealtime().getTotalShares();
		}
		// Any other sort type, including null, sorts by change ratio. For example, a change of 0.5
		// on a previous close of 10 gives 0.05.
		return model.getPriceChange() / model.getPreClosePrice();
	}

	@Override
	public int compare(RealtimeViewModel a, RealtimeViewModel b) {
		if (hasPrice(a) != hasPrice(b)) {
			// Quoted rows come before unquoted ones whatever the order direction.
			return hasPrice(a) ? -1 : 1;
		} else if (!hasPrice(a)) {
			return 0;
		}
		int c = Double.compare(value(a), value(b));
		// Double.compare returns -1, 0 or 1, so negating it safely reverses the order.
		return mOrderType == 1 ? -c : c;
	}
}

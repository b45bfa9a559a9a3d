package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.DealDetails;

/**
 * 成交明细的视图模型：逐笔成交和每手股数（取实时行情的，没有行情时取明细里带的）
 */
public class TickViewModel extends ViewModel {
	private DealDetails mDealDetails;

	public DealDetails getDealDetailsData() {
		return mDealDetails;
	}

	public void setDealDetailsData(DealDetails dealDetails) {
		mDealDetails = dealDetails;
	}

	public float getStocksPerHand() {
		// The realtime value wins only when positive; with neither source the result is 0.
		if (mRealtime != null && mRealtime.getStocksPerHand() > 0) {
			return mRealtime.getStocksPerHand();
		}
		return mDealDetails == null ? 0 : mDealDetails.getPerHand();
	}
}

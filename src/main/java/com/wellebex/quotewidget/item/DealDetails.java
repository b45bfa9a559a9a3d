package com.wellebex.quotewidget.item;

import java.util.ArrayList;

/**
 * 成交明细：按时间先后排列的逐笔成交，带所属证券和每手股数
 */
public class DealDetails {
	/**
	 * Never null. There is no setter, so ticks are added to the list the getter returns.
	 */
	private ArrayList<StockTickItem> dealDetails = new ArrayList<StockTickItem>();
	private Stock stock;
	private float perHand;

	public ArrayList<StockTickItem> getDealDetails() {
		return dealDetails;
	}

	public void setStock(Stock stock) {
		this.stock = stock;
	}

	public float getPerHand() {
		return perHand;
	}

	public void setPerHand(float perHand) {
		this.perHand = perHand;
	}
}

package com.wellebex.quotewidget.item;

/**
 * 十大股东之一：股东名称、持股数、是否机构、占总股本比例
 */
public class StockFinalInfoTenShareHolder {
	private String shLst;
	private String holdSum;
	private boolean insti;
	private String pctOfTotalShares;

	public void setShLst(String shLst) {
		this.shLst = shLst;
	}

	public void setHoldSum(String holdSum) {
		this.holdSum = holdSum;
	}

	public void setInsti(boolean insti) {
		this.insti = insti;
	}

	public void setPctOfTotalShares(String pctOfTotalShares) {
		this.pctOfTotalShares = pctOfTotalShares;
	}
}

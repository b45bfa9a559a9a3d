package com.wellebex.quotewidget.item;

/**
 * 个股财务信息（资讯服务的主要财务指标和资产负债）
 */
public class StockFinalInfoData {
	private String basicEps;
	private String totalOperRevenueps;
	private String ebitps;
	private String naps;
	private String totalAssets;
	private String totalCurrentAssets;
	private String totalNonCurrentAssets;
	private String totalCurrentLiability;
	private String totalLiability;
	private String totalShareHolderEquity;

	public void setBasicEps(String basicEps) {
		this.basicEps = basicEps;
	}

	public void setTotalOperRevenueps(String totalOperRevenueps) {
		this.totalOperRevenueps = totalOperRevenueps;
	}

	public void setEbitps(String ebitps) {
		this.ebitps = ebitps;
	}

	public void setNaps(String naps) {
		this.naps = naps;
	}

	public void setTotalAssets(String totalAssets) {
		this.totalAssets = totalAssets;
	}

	public void setTotalCurrentAssets(String totalCurrentAssets) {
		this.totalCurrentAssets = totalCurrentAssets;
	}

	public void setTotalNonCurrentAssets(String totalNonCurrentAssets) {
		this.totalNonCurrentAssets = totalNonCurrentAssets;
	}

	public void setTotalCurrentLiability(String totalCurrentLiability) {
		this.totalCurrentLiability = totalCurrentLiability;
	}

	public void setTotalLiability(String totalLiability) {
		this.totalLiability = totalLiability;
	}

	public void setTotalShareHolderEquity(String totalShareHolderEquity) {
		this.totalShareHolderEquity = totalShareHolderEquity;
	}
}

package com.wellebex.quotewidget.item;

import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.io.Serializable;

/**
 * 证券：代码、名称、市场类型（如“XSHG.ESA”）、昨收价和特殊标志位。
 * getMarketType()是市场类型第一个“.”前的市场（如“XSHG”）：自选股按“市场-代码”保存和比对，
 * 埋点的marketCode也是市场。
 */
public class Stock implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 品种：期货、基金、指数，其余为股票 */
	public enum ProductType {
		PRODUCT_STOCK, PRODUCT_FURTURE, PRODUCT_FUND, PRODUCT_INDEX
	}

	private String stockCode;
	private String stockName;
	private String codeType;
	private float preClosePrice;
	private long specialMarker;

	public Stock() {
	}

	public Stock(String stockCode, String codeType) {
		this.stockCode = stockCode;
		this.codeType = codeType;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public String getMarketType() {
		// Returns the text before the first dot, e.g. "XSHG.ESA" gives "XSHG". With no dot, the
		// whole type is returned.
		return codeType == null ? null : codeType.split("\\.")[0];
	}

	public float getPreClosePrice() {
		return preClosePrice;
	}

	public void setPreClosePrice(float preClosePrice) {
		this.preClosePrice = preClosePrice;
	}

	public long getSpecialMarker() {
		return specialMarker;
	}

	public void setSpecialMarker(long specialMarker) {
		this.specialMarker = specialMarker;
	}

	public ProductType getProductType() {
		// Checks run in order futures, funds, indices. A stock matching several checks gets the
		// first match.
		if (QWQuoteBase.isFuture(this)) {
			return ProductType.PRODUCT_FURTURE;
		} else if (QWQuoteBase.isFund(this)) {
			return ProductType.PRODUCT_FUND;
		} else if (QWQuoteBase.isIndex(this)) {
			return ProductType.PRODUCT_INDEX;
		}
		return ProductType.PRODUCT_STOCK;
	}

	/** 同一只证券：代码相同且市场类型相同 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Stock)) {
			return false;
		}
		Stock other = (Stock) o;
		// The code compares case-sensitively and the type case-insensitively. A Stock whose code
		// or type is null equals no other Stock.
		return stockCode != null && stockCode.equals(other.stockCode) && codeType != null && codeType.equalsIgnoreCase(other.codeType);
	}

	@Override
	public int hashCode() {
		// Only the code is hashed, so stocks that differ just in the type's letter case still hash
		// alike.
		return stockCode == null ? 0 : stockCode.hashCode();
	}
}

package com.wellebex.quotewidget.item;

import java.io.Serializable;

/**
 * 证券：代码、名称、市场类型（如“XSHG.ESA”）、昨收价和特殊标志位。
 * getMarketType()与市场类型相同，序列化（“市场类型-代码”）和解析用的是同一个值。
 */
public class Stock implements Serializable {
	private static final long serialVersionUID = 1L;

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
		return codeType;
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
}

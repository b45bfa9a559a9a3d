package com.wellebex.quotewidget.item;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 一只证券的实时行情（快照）。价格已按市场价格单位换算；时间戳为HHmmssSSS；
 * 交易状态5为已收盘；板块和指数带涨、平、跌家数；内盘、外盘为股数；期货带持仓量、日增仓和昨结算。
 */
public class Realtime {
	private String code;
	private String codeType;
	private String name;
	private float newPrice;
	private float preClosePrice;
	private float openPrice;
	private float highPrice;
	private float lowPrice;
	private long totalVolume;
	private double totalMoney;
	private long currentVolume;
	/**
	 * HHmmssSSS as a number, e.g. 93001500 is 09:30:01.500. The leading zero of the hour is lost.
	 */
	private long timestamp;
	private int tradeStatus;
	private long specialMarker;
	private int stocksPerHand;
	private long totalShares;
	private long circulationShares;
	private int riseCount;
	private int flatCount;
	private int fallCount;
	private long insideVolume;
	private long outsideVolume;
	private float high52Week;
	private float low52Week;
	private float eps;
	private long futuresAmount;
	private long futuresAmountDelta;
	private float prevSettlement;
	private float beforeAfterPrice;
	private String marketValue;
	private ArrayList<Realtime> riseLeading;
	private ArrayList<Realtime> fallLeading;
	// 五档：下标0为买一（卖一）
	private float[] bidPrices, offerPrices;
	/**
	 * Volumes match the price arrays by index, so index i of each array is the same level.
	 */
	private long[] bidVolumes, offerVolumes;

	/** 一档价量：价格、量、委托笔数 */
	public static class PriceVolumeItem {
		public float price;
		public long volume;
		public int entrustCount;
	}

	/**
	 * 由行情生成的证券，带名称、昨收价和特殊标志位
	 */
	public Stock getStock() {
		// Only code, type, name, previous close and special marker carry over. All quote fields
		// are left out.
		Stock stock = new Stock(code, codeType);
		stock.setStockName(name);
		stock.setPreClosePrice(preClosePrice);
		stock.setSpecialMarker(specialMarker);
		return stock;
	}

	/**
	 * 涨跌幅，如“1.23%”“-0.50%”；没有昨收价时为“--”
	 */
	public String getPriceChangePrecent() {
		// A zero previous close would make the float division give Infinity or NaN, so a
		// placeholder is returned instead.
		if (preClosePrice == 0) {
			return "--";
		}
		// Example: new 10.12 and previous close 10.00 give "1.20%". Locale.US keeps a dot as the
		// decimal mark on every device locale.
		return String.format(Locale.US, "%.2f%%", (newPrice - preClosePrice) * 100 / preClosePrice);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(float newPrice) {
		this.newPrice = newPrice;
	}

	public float getPreClosePrice() {
		return preClosePrice;
	}

	public void setPreClosePrice(float preClosePrice) {
		this.preClosePrice = preClosePrice;
	}

	public float getOpenPrice() {
		return openPrice;
	}

	public void setOpenPrice(float openPrice) {
		this.openPrice = openPrice;
	}

	public float getHighPrice() {
		return highPrice;
	}

	public void setHighPrice(float highPrice) {
		this.highPrice = highPrice;
	}

	public float getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(float lowPrice) {
		this.lowPrice = lowPrice;
	}

	public long getTotalVolume() {
		return totalVolume;
	}

	public void setTotalVolume(long totalVolume) {
		this.totalVolume = totalVolume;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	public long getCurrentVolume() {
		return currentVolume;
	}

	public void setCurrentVolume(long currentVolume) {
		this.currentVolume = currentVolume;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(int tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public long getSpecialMarker() {
		return specialMarker;
	}

	public void setSpecialMarker(long specialMarker) {
		this.specialMarker = specialMarker;
	}

	public int getStocksPerHand() {
		return stocksPerHand;
	}

	public void setStocksPerHand(int stocksPerHand) {
		this.stocksPerHand = stocksPerHand;
	}

	public long getTotalShares() {
		return totalShares;
	}

	public void setTotalShares(long totalShares) {
		this.totalShares = totalShares;
	}

	public long getCirculationShares() {
		return circulationShares;
	}

	public void setCirculationShares(long circulationShares) {
		this.circulationShares = circulationShares;
	}

	public int getRiseCount() {
		return riseCount;
	}

	public void setRiseCount(int riseCount) {
		this.riseCount = riseCount;
	}

	public int getFlatCount() {
		return flatCount;
	}

	public void setFlatCount(int flatCount) {
		this.flatCount = flatCount;
	}

	public int getFallCount() {
		return fallCount;
	}

	public void setFallCount(int fallCount) {
		this.fallCount = fallCount;
	}
	public long getInsideVolume() {
		return insideVolume;
	}

	public void setInsideVolume(long insideVolume) {
		this.insideVolume = insideVolume;
	}

	public long getOutsideVolume() {
		return outsideVolume;
	}

	public void setOutsideVolume(long outsideVolume) {
		this.outsideVolume = outsideVolume;
	}

	public float getHigh52Week() {
		return high52Week;
	}

	public void setHigh52Week(float high52Week) {
		this.high52Week = high52Week;
	}

	public float getLow52Week() {
		return low52Week;
	}

	public void setLow52Week(float low52Week) {
		this.low52Week = low52Week;
	}

	public float getEps() {
		return eps;
	}

	public void setEps(float eps) {
		this.eps = eps;
	}

	public long getFuturesAmount() {
		return futuresAmount;
	}

	public void setFuturesAmount(long futuresAmount) {
		this.futuresAmount = futuresAmount;
	}

	public long getFuturesAmountDelta() {
		return futuresAmountDelta;
	}

	public void setFuturesAmountDelta(long futuresAmountDelta) {
		this.futuresAmountDelta = futuresAmountDelta;
	}

	public float getPrevSettlement() {
		return prevSettlement;
	}

	public void setPrevSettlement(float prevSettlement) {
		this.prevSettlement = prevSettlement;
	}

	/** 美股盘后价，没有时为0 */
	public float getBeforeAfterPrice() {
		return beforeAfterPrice;
	}

	/** 市场信息（港股、美股的延时分钟数从中取） */
	public String getMarketValue() {
		return marketValue;
	}

	/** 指数、板块的领涨股，没有时为null */
	public ArrayList<Realtime> getRiseLeading() {
		return riseLeading;
	}

	public ArrayList<Realtime> getFallLeading() {
		return fallLeading;
	}

	public float[] getBidPrices() {
		return bidPrices;
	}

	public long[] getBidVolumes() {
		return bidVolumes;
	}

	public float[] getOfferPrices() {
		return offerPrices;
	}

	public long[] getOfferVolumes() {
		return offerVolumes;
	}

	/**
	 * The arrays are stored as passed, without copying. Changes the caller makes later show
	 * through the getters.
	 */
	public void setBidOffer(float[] bidPrices, long[] bidVolumes, float[] offerPrices, long[] offerVolumes) {
		this.bidPrices = bidPrices;
		this.bidVolumes = bidVolumes;
		this.offerPrices = offerPrices;
		this.offerVolumes = offerVolumes;
	}

	/**
	 * Either list may be null, and the getters then return null.
	 */
	public void setLeading(ArrayList<Realtime> riseLeading, ArrayList<Realtime> fallLeading) {
		this.riseLeading = riseLeading;
		this.fallLeading = fallLeading;
	}
}

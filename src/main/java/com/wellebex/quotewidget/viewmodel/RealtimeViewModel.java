package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;

/**
 * 实时行情的显示值：价格原样，涨跌幅、振幅、换手率为百分数，成交量为手（美股、港股为股），
 * 金额、市值为“万”“亿”。没有行情或缺少计算所需的值时为“--”。
 */
public class RealtimeViewModel extends ViewModel {
	private static final String NONE = "--";
	private String mStockCodeTypeComplexShow;

	@Override
	public void setRealtime(Realtime realtime) {
		super.setRealtime(realtime);
		if (realtime != null) {
			// Unlike the base class, the stock always follows the newest quote.
			mStock = realtime.getStock();
		}
	}

	/**
	 * 行情里的证券：模型先建、代码后填进行情时（自选股列表）也是当前的代码
	 */
	@Override
	public Stock getStock() {
		return mRealtime != null ? mRealtime.getStock() : mStock;
	}

	public void setStockCodeTypeComplexShow(String show) {
		mStockCodeTypeComplexShow = show;
	}

	/** 带市场缩写的显示代码，没有设过时为null */
	public String getStockCodeTypeComplexShow() {
		return mStockCodeTypeComplexShow;
	}

	public float getNewPrice() {
		return mRealtime == null ? 0 : mRealtime.getNewPrice();
	}

	public float getPreClosePrice() {
		return mRealtime == null ? 0 : mRealtime.getPreClosePrice();
	}

	public float getOpenPrice() {
		return mRealtime == null ? 0 : mRealtime.getOpenPrice();
	}

	public float getHighPrice() {
		return mRealtime == null ? 0 : mRealtime.getHighPrice();
	}

	public float getLowPrice() {
		return mRealtime == null ? 0 : mRealtime.getLowPrice();
	}

	public float get52WeekHighPrice() {
		return mRealtime == null ? 0 : mRealtime.getHigh52Week();
	}

	public float get52WeekLowPrice() {
		return mRealtime == null ? 0 : mRealtime.getLow52Week();
	}

	public float getFuturesPrevSettlement() {
		return mRealtime == null ? 0 : mRealtime.getPrevSettlement();
	}

	public int getTradeStatus() {
		return mRealtime == null ? 0 : mRealtime.getTradeStatus();
	}

	/** 涨跌额 */
	public float getPriceChange() {
		return mRealtime == null ? 0 : mRealtime.getNewPrice() - mRealtime.getPreClosePrice();
	}

	/** 涨跌幅，如“1.23%”“-0.50%” */
	public String getPriceChangePercent() {
		return percentOf(getPriceChange());
	}

	/** 振幅：(最高-最低)/昨收 */
	public String getAmplitude() {
		// Example: high 10.5, low 9.9 and previous close 10 pass 0.6 / 10 = 0.06 to formatPercent.
		return percentOf(getHighPrice() - getLowPrice());
	}

	private String percentOf(float value) {
		// A zero previous close would divide by zero, so "--" is shown instead.
		if (mRealtime == null || mRealtime.getPreClosePrice() == 0) {
			return NONE;
		}
		return QWFormatUtils.formatPercent(value / mRealtime.getPreClosePrice());
	}

	/** 每手股数，没有时为1 */
	public float getStocksPerHand() {
		// Never below 1, so volume() can divide by it.
		return mRealtime == null || mRealtime.getStocksPerHand() <= 0 ? 1 : mRealtime.getStocksPerHand();
	}

	/** 美股的每手股数（行情里的每手股数） */
	public float getPerHandAmount() {
		return getStocksPerHand();
	}

	/** 股数按品种换成显示的量：美股、港股为股，其余为手 */
	private String volume(long shares) {
		// Example: 12,345 shares at 100 per hand show as 123.45 hands.
		float v = QWQuoteBase.isUsStock(getStock()) || QWQuoteBase.isHKStock(getStock()) ? shares : shares / getStocksPerHand();
		return QWFormatUtils.formatStockVolume(getStock(), v);
	}

	public String getTotalVolumeStr() {
		return mRealtime == null ? NONE : volume(mRealtime.getTotalVolume());
	}

	public String getInside() {
		return mRealtime == null ? NONE : volume(mRealtime.getInsideVolume());
	}

	public String getOutside() {
		return mRealtime == null ? NONE : volume(mRealtime.getOutsideVolume());
	}

	/** 现手 */
	public String getCurrent() {
		return mRealtime == null ? NONE : QWFormatUtils.formatBigNumber(mRealtime.getCurrentVolume());
	}

	public String getTotalMoneyStr() {
		return mRealtime == null ? NONE : QWFormatUtils.formatBigNumber((float) mRealtime.getTotalMoney());
	}

	/** 换手率：成交量/流通股本 */
	public String getChangedHandRatio() {
		if (mRealtime == null || mRealtime.getCirculationShares() == 0) {
			return NONE;
		}
		// The float cast makes the division fractional. 2,000,000 traded of 100,000,000
		// circulating gives 0.02.
		return QWFormatUtils.formatPercent((float) mRealtime.getTotalVolume() / mRealtime.getCirculationShares());
	}

	public String getTotalMarketValue() {
		// Example: price 12.5 and 80,000,000 shares give 1,000,000,000 before formatBigNumber.
		return mRealtime == null || mRealtime.getTotalShares() == 0 ? NONE
				: QWFormatUtils.formatBigNumber(mRealtime.getNewPrice() * mRealtime.getTotalShares());
	}

	public String getCirculationMarketValue() {
		return mRealtime == null || mRealtime.getCirculationShares() == 0 ? NONE
				: QWFormatUtils.formatBigNumber(mRealtime.getNewPrice() * mRealtime.getCirculationShares());
	}

	/** 每股收益 */
	public String getEPS() {
		// A zero EPS counts as missing; otherwise it is shown with three decimals.
		return mRealtime == null || mRealtime.getEps() == 0 ? NONE : QWFormatUtils.format(3, mRealtime.getEps());
	}

	/** 市盈率：最新价/每股收益，亏损或没有收益时为“--” */
	public String getPE() {
		// Example: price 20 and EPS 0.5 give 40, shown with two decimals.
		return mRealtime == null || mRealtime.getEps() <= 0 ? NONE : QWFormatUtils.format(2, mRealtime.getNewPrice() / mRealtime.getEps());
	}

	/** 期货持仓量 */
	public String getFuturesAmount() {
		return mRealtime == null ? NONE : QWFormatUtils.formatBigNumber(mRealtime.getFuturesAmount());
	}

	/** 期货日增仓 */
	public String getFuturesAmountDelta() {
		return mRealtime == null ? NONE : QWFormatUtils.formatBigNumber(mRealtime.getFuturesAmountDelta());
	}

	public String getRiseCount() {
		return mRealtime == null ? NONE : String.valueOf(mRealtime.getRiseCount());
	}

	public String getFlatCount() {
		return mRealtime == null ? NONE : String.valueOf(mRealtime.getFlatCount());
	}

	public String getFallCount() {
		return mRealtime == null ? NONE : String.valueOf(mRealtime.getFallCount());
	}
}

package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import java.util.ArrayList;

/**
 * K线的视图模型：按时间先后排列的K线柱、当前柱（setIndex）的价格和量，以及收盘价的移动平均线。
 * MA_PARAM是要画的各条均线的周期。
 */
public class KlineViewModel extends ViewModel {
	public int[] MA_PARAM = { 5, 10, 30 };
	private ArrayList<StockKline.Item> mDatas;
	// 收盘价的前缀和：mCloseSums[i]为前i根的收盘价之和
	private double[] mCloseSums = new double[1];
	private int mIndex;

	public KlineViewModel(Stock stock) {
		mStock = stock;
	}

	public void setMA_PARAM(int[] params) {
		MA_PARAM = params;
	}

	public ArrayList<StockKline.Item> getStockDatas() {
		return mDatas;
	}

	public void setStockDatas(ArrayList<StockKline.Item> datas) {
		mDatas = datas;
		int size = getDataSize();
		// Example: closes 10, 11, 12 give sums 0, 10, 21, 33.
		mCloseSums = new double[size + 1];
		for (int i = 0; i < size; i++) {
			mCloseSums[i + 1] = mCloseSums[i] + datas.get(i).getClosePrice();
		}
		// Keep the selection in range; with no bars it becomes 0, which current() treats as no
		// bar.
		mIndex = Math.max(0, Math.min(mIndex, size - 1));
	}

	public int getDataSize() {
		return mDatas == null ? 0 : mDatas.size();
	}

	/** 选中第index根，之后的价格和量都取这一根 */
	public void setIndex(int index) {
		// Not clamped; an out-of-range index makes the price getters return 0 and the percent
		// "--".
		mIndex = index;
	}

	private StockKline.Item current() {
		return mIndex >= 0 && mIndex < getDataSize() ? mDatas.get(mIndex) : null;
	}

	public float getOpenPrice() {
		return current() == null ? 0 : current().getOpenPrice();
	}

	public float getMaxPrice() {
		return current() == null ? 0 : current().getHighPrice();
	}

	public float getMinPrice() {
		return current() == null ? 0 : current().getLowPrice();
	}

	public float getClosePrice() {
		return current() == null ? 0 : current().getClosePrice();
	}

	/** 成交量（股） */
	public float getTotalDealAmount() {
		return current() == null ? 0 : current().getVolume();
	}

	/** 相对前一根收盘价的涨跌幅；第一根相对其开盘价 */
	public String getUpDownPercentStr() {
		StockKline.Item item = current();
		if (item == null) {
			return "--";
		}
		float base = mIndex > 0 ? mDatas.get(mIndex - 1).getClosePrice() : item.getOpenPrice();
		return QWFormatUtils.formatPercent((item.getClosePrice() - base) / base);
	}

	/** 第index根的结算价（期货），没有时为0 */
	public float getSettlement(int index) {
		return index >= 0 && index < getDataSize() ? mDatas.get(index).getSettlement() : 0;
	}

	/** 第index根的日期“yyyyMMdd”，分钟线为“yyyyMMdd  HH:mm” */
	public String getDateTimeStr(int index) {
		if (index < 0 || index >= getDataSize()) {
			return "";
		}
		StockKline.Item item = mDatas.get(index);
		// A time of 0 means the bar has no time of day; 930 prints as "09:30".
		if (item.getTime() == 0) {
			return String.valueOf(item.getDate());
		}
		return item.getDate() + "  " + String.format("%02d:%02d", item.getTime() / 100, item.getTime() % 100);
	}

	/** 第index根的period日均线：该根及之前period根收盘价的平均；不足period根时为0 */
	public float getMA(int[] params, int period, int index) {
		if (period <= 0 || index < period - 1 || index >= getDataSize()) {
			return 0;
		}
		// The sum of the last period closes by prefix difference. With the sums 0, 10, 21, 33,
		// period 2 and index 2 give (33 - 10) / 2 = 11.5.
		return (float) ((mCloseSums[index + 1] - mCloseSums[index + 1 - period]) / period);
	}
}

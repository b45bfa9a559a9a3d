package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWTimer;

/**
 * 一档（五档买卖盘）：自己向数据中心取这只证券的行情，显示期间随QWTimer刷新。
 */
public class QiiLevel1Widget extends QiiStockBidOfferListWidget implements QWTimer.ITimerCallback {
	private final Stock mStock;
	/**
	 * On the main looper, so show always runs on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only what 3001 carrying a QiiDataCenterMessage is handled; a null Realtime is
			// ignored.
			if (msg.what == 3001 && msg.obj instanceof QiiDataCenterMessage) {
				Realtime realtime = ((QiiDataCenterMessage) msg.obj).getMessageData(null);
				if (realtime != null) {
					show(realtime.getStock(), realtime);
				}
			}
		}
	};

	public QiiLevel1Widget(Context context, Stock stock) {
		super(context);
		mStock = stock;
	}

	/** 买盘底色、卖盘底色、买盘和卖盘变化时的高亮色、文字色；Integer.MIN_VALUE为不设 */
	public void setTheme(int bidBackground, int offerBackground, int bidHighlight, int offerHighlight, int textColor) {
		for (int i = 0; i < getChildCount(); i++) {
			// The first five rows are the offers, the rest the bids, matching the five-level
			// layout. Only the two background colors and textColor are applied here.
			int color = i < 5 ? offerBackground : bidBackground;
			if (color != Integer.MIN_VALUE) {
				getChildAt(i).setBackgroundColor(color);
			}
		}
		if (textColor != Integer.MIN_VALUE) {
			setTextColor(textColor);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		QWTimer.getInstance().register(this);
		// Fetch once at once so the book fills without waiting for the first timer tick.
		onTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregister first, so no more loads start after the widget leaves the window.
		QWTimer.getInstance().remove(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onTimer() {
		IDataCenter dataCenter = DataCenterFactory.getDataCenter(getContext(), mStock);
		// Nothing loads without a data center or a stock.
		if (dataCenter != null && mStock != null) {
			dataCenter.loadRealtime(mStock, mHandler, null);
		}
	}

	@Override
	public void setTimerInterval() {
	}
}

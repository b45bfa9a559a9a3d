package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.wellebex.quotewidget.item.Stock;

import org.json.JSONObject;

/**
 * 基金净值图（图表页的“净值”标签）：parserFundNetWorth收数据中心86666的净值JSON
 */
public class QiiFundNetWorthWidget extends FrameLayout {

	public interface ISwitchtoLandscape {
		void clickToLandScape();
	}

	private final QwFundNetWorthTouchableView mView;
	private Stock mStock;
	private JSONObject mData;

	public QiiFundNetWorthWidget(Context context) {
		super(context);
		mView = new QwFundNetWorthTouchableView(context);
		addView(mView);
	}

	public void setViewType(boolean portrait) {
	}

	public void setStock(Stock stock) {
		mStock = stock;
	}

	public void setIsDrawAxisInside(boolean inside) {
	}

	public void setFundNetWorthEvent(QwFundNetWorthTouchableView.IFundNetWorthEvent event) {
	}

	public void setISwitchtoLandscapeImple(ISwitchtoLandscape switchtoLandscape) {
	}

	public void setEnableTouch(boolean enable) {
	}

	public void setShowFocusLine(boolean show) {
	}

	public void parserFundNetWorth(JSONObject result) {
		mData = result;
	}

	/** 还没有收到净值数据 */
	public boolean isNeedLoadFundNetWorthData() {
		return mData == null;
	}
}

package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFundNetWorth;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基金净值图（图表页的“净值”标签）：parserFundNetWorth收数据中心86666的净值JSON
 * {data:{代码:[{date,unit_net_value,accum_net_value}]}}，按日期先后画单位净值
 */
public class QiiFundNetWorthWidget extends FrameLayout {

	public interface ISwitchtoLandscape {
		void clickToLandScape();
	}

	private final QwFundNetWorthTouchableView mView;
	private Stock mStock;
	private FundNetWorthViewModel mViewModel;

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
		mView.mDrawAxisInside = inside;
	}

	public void setFundNetWorthEvent(QwFundNetWorthTouchableView.IFundNetWorthEvent event) {
		mView.setFundNetWorthEvent(event);
	}

	public void setISwitchtoLandscapeImple(ISwitchtoLandscape switchtoLandscape) {
		mView.mSwitchtoLandscape = switchtoLandscape;
	}

	public void setEnableTouch(boolean enable) {
		mView.mEnableTouch = enable;
	}

	public void setShowFocusLine(boolean show) {
		mView.mShowFocusLine = show;
	}

	/** 还没有净值数据时要请求 */
	public boolean isNeedLoadFundNetWorthData() {
		// Becomes false after the first parse that finds this stock's array, even if that array is
		// empty.
		return mViewModel == null;
	}

	public void parserFundNetWorth(JSONObject result) {
		// The array is looked up by the stock's display code, so setStock must come first. Without
		// data, the previous chart stays.
		JSONObject data = result == null ? null : result.optJSONObject("data");
		JSONArray list = data == null ? null : data.optJSONArray(QWQuoteBase.getDisplayCode(mStock));
		if (list == null) {
			return;
		}
		ArrayList<StockFundNetWorth.Item> items = new ArrayList<StockFundNetWorth.Item>();
		for (int i = 0; i < list.length(); i++) {
			// Entries that are not objects are skipped. A missing unit_net_value counts as 0.
			// Entries keep the order they arrive in.
			JSONObject item = list.optJSONObject(i);
			if (item != null) {
				items.add(new StockFundNetWorth.Item(item.optString("date"), (float) item.optDouble("unit_net_value", 0)));
			}
		}
		// A new view model replaces the old one on every successful parse.
		mViewModel = new FundNetWorthViewModel();
		mViewModel.setStock(mStock);
		mViewModel.setFundNetWorthItems(items);
		mView.setViewModel(mViewModel);
	}
}

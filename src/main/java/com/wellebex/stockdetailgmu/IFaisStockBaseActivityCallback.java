/*
 * Callbacks a stock screen uses to read the user's saved stocks and info-URL views, report adding,
 * deleting or updating a stock, and get a footer view.
 */
package com.wellebex.stockdetailgmu;

import android.content.Context;
import android.view.View;

import com.wellebex.quotewidget.item.Stock;

import org.json.JSONArray;

public interface IFaisStockBaseActivityCallback {
	public String[] getMyStocksData();

	public void onAddMyStock(Stock stock);

	public void onDelStock(Stock stock);

	public JSONArray getStockInfoUrlViews();

	public void notifyStockInfo(Stock stock);

	public View getFooterView(Context ctx);
}

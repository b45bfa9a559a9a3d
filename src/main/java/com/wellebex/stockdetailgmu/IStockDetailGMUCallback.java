/*
 * Callbacks the stock detail screen raises when a stock is added, deleted or updated, plus hooks
 * for a footer view and custom title content.
 */
package com.wellebex.stockdetailgmu;

import android.content.Context;
import android.view.View;

import com.wellebex.quotewidget.item.Stock;

public interface IStockDetailGMUCallback {
  public void onAddMyStock(Stock stock);

  public void onDelStock(Stock stock);

  public void notifyStockInfo(Stock stock);

  public View getFooterView(Context ctx);

  public boolean useCustomTitleContent();
}

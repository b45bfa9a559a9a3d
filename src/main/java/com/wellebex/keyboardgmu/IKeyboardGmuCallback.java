package com.wellebex.keyboardgmu;

import com.wellebex.quotewidget.item.Stock;

/**
 * @brief 键盘回调接口，供外部注入相应功能实现，用于编辑自选股界面。
 * 
 */
public interface IKeyboardGmuCallback {

	/**
	 * 添加个股到自己的自选股中
	 */
	boolean onAddMyStock(Stock stock);

	/**
	 * 将个股从自己的自选股中删除
	 */
	boolean onDeleteMyStock(Stock stock);

	/**
	 * 取得自己的自选股数据
	 */
	String[] getMyStocksData();

}

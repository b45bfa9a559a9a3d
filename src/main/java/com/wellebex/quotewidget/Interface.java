package com.wellebex.quotewidget;

import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

/**
 * 行情控件的公共接口
 */
public class Interface {

	/**
	 * 分时控件：走势数据和实时行情（五档）
	 */
	public interface ITrendWidget {
		void setTrendViewModel(TrendViewModel trendViewModel);

		/**
		 * Receives the realtime snapshot, including the five bid and offer levels.
		 */
		void setRealtimeViewModel(ViewModel viewModel);
	}
}

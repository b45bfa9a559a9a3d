package com.wellebex.quotationbase.widget.scrolltable;

import android.content.Context;
import android.widget.ListView;

import com.wellebex.quotationbase.widget.refreshlist.QwRefreshListBodyWidget;

/**
 * 滚动表格的行列表外层：可下拉（getCurrentMode()为1）和上拉（为2）
 */
public class QwScrollTableRefreshListWidget extends QwRefreshListBodyWidget {

	QwScrollTableRefreshListWidget(Context context, ListView list) {
		super(context, null);
		setRefreshableView(list);
		// Both pull directions are on. The listener tells them apart with getCurrentMode().
		setMode(MODE_PULL_DOWN | MODE_PULL_UP);
	}
}

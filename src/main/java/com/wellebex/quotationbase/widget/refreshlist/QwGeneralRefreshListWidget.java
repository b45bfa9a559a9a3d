package com.wellebex.quotationbase.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新的列表
 */
public class QwGeneralRefreshListWidget extends QwRefreshListBodyWidget {

	public QwGeneralRefreshListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		ListView listView = new ListView(context);
		// A cache color hint of 0 (transparent) stops the list filling a solid background while it
		// scrolls.
		listView.setCacheColorHint(0);
		setRefreshableView(listView);
	}

	public ListView getRefreshableView() {
		return (ListView) mRefreshableView;
	}
}

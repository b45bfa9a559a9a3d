package com.landania.pay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载的列表：刷新或加载结束时由页面通知，setResultSize 记下本次结果条数。
 */
public class AutoListView extends ListView {
	private boolean isRefreshing;
	private boolean isLoading;
	private int resultSize;

	public AutoListView(Context context) {
		super(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onRefreshComplete() {
		isRefreshing = false;
	}

	public void onLoadComplete() {
		isLoading = false;
	}

	public void setResultSize(int resultSize) {
		this.resultSize = resultSize;
	}
}

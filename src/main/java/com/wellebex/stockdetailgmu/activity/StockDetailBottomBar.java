/*
 * A vertical, full-width LinearLayout whose children come from inflating the bottom-bar layout
 * into it. Its constructor is protected, so it is built from this package or a subclass.
 */
package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.widget.LinearLayout;

import com.wellebex.stockdetailgmu.R;

/**
 * @Description 行情详情界面底栏
 */
public class StockDetailBottomBar extends LinearLayout {
	protected StockDetailBottomBar(Context context) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		inflate(context, R.layout.hlsdg_stockdetail_bottombar, this);
	}
}

package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.json.JSONArray;

/**
 * 个股资金流向区：setMoneyFlowData收各行数据和字段名
 */
public class QiiStockMoneyFlowWidget extends LinearLayout {
	public static int COLOR_TEXT = 0xFF333333;

	public QiiStockMoneyFlowWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMoneyFlowData(JSONArray datas, JSONArray fields) {
	}
}

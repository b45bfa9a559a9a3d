package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import org.json.JSONArray;

/**
 * 个股资金流向区：setMoneyFlowData收一行数据和字段名（如super_in、large_out），每种单子一行：流入、流出、净流入
 */
public class QiiStockMoneyFlowWidget extends LinearLayout {
	/**
	 * Mutable: a change affects only rows built afterwards.
	 */
	public static int COLOR_TEXT = 0xFF333333;
	private static final String[][] SIZES = { { "super", "特大单" }, { "large", "大单" }, { "medium", "中单" }, { "little", "小单" } };

	public QiiStockMoneyFlowWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setMoneyFlowData(JSONArray datas, JSONArray fields) {
		// Clears first, so each call replaces the table. Null input leaves it empty, with no
		// header row.
		removeAllViews();
		if (datas == null || fields == null) {
			return;
		}
		addRow("", "流入", "流出", "净流入", COLOR_TEXT);
		for (String[] size : SIZES) {
			double in = 0, out = 0;
			// datas and fields are parallel arrays; only the shorter length is read. A size with
			// no matching field shows 0.
			for (int i = 0; i < fields.length() && i < datas.length(); i++) {
				in += fields.optString(i).equals(size[0] + "_in") ? datas.optDouble(i, 0) : 0;
				out += fields.optString(i).equals(size[0] + "_out") ? datas.optDouble(i, 0) : 0;
			}
			// The net value is in minus out, colored by comparing in with out.
			addRow(size[1], QWFormatUtils.formatBigNumber((float) in), QWFormatUtils.formatBigNumber((float) out),
					QWFormatUtils.formatBigNumber((float) (in - out)), QWColorUtils.getColor((float) in, (float) out));
		}
	}

	private void addRow(String name, String in, String out, String net, int netColor) {
		LinearLayout row = new LinearLayout(getContext());
		String[] texts = { name, in, out, net };
		for (int i = 0; i < texts.length; i++) {
			TextView cell = new TextView(getContext());
			cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			cell.setGravity(i == 0 ? Gravity.LEFT : Gravity.RIGHT);
			cell.setPadding(8, 8, 8, 8);
			cell.setTextColor(i == 3 ? netColor : COLOR_TEXT);
			cell.setText(texts[i]);
			row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(row);
	}
}

package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 横屏图表的焦点信息条：第一格为时间（labels[0]，values[0]为null），其后每格“标签 值”，值按colors着色（0为不着色）
 */
public class QiiFocusInfoWidget extends LinearLayout {
	private String[] mLabels = new String[0];

	public QiiFocusInfoWidget(Context context) {
		this(context, null);
	}

	public QiiFocusInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public void setLabels(String[] labels) {
		mLabels = labels;
	}

	public void setValues(String[] values, int[] colors) {
		// Cells are reused. They are trimmed or added until there is exactly one per value.
		while (getChildCount() > values.length) {
			removeViewAt(getChildCount() - 1);
		}
		while (getChildCount() < values.length) {
			TextView cell = new TextView(getContext());
			cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			cell.setGravity(Gravity.CENTER);
			addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		for (int i = 0; i < values.length; i++) {
			TextView cell = (TextView) getChildAt(i);
			// A missing or null label becomes "", so its cell reads " " plus the value.
			String label = i < mLabels.length && mLabels[i] != null ? mLabels[i] : "";
			// A null value shows the label alone. Labels {"10:30", "开"} and values {null, "12.5"}
			// give "10:30" and "开 12.5".
			cell.setText(values[i] == null ? label : label + " " + values[i]);
			// Color 0 would be fully transparent, so it falls back to grey.
			cell.setTextColor(colors[i] == 0 ? 0xFF666666 : colors[i]);
		}
	}
}

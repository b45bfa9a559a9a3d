package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.item.RankHeader;

import java.util.ArrayList;

/**
 * 资讯导航条：每个标签为一项RankHeader（名称和值），每行最多setMaxItemOneLine项；
 * 点击标签选中它并以标签的值调CommonColumnHeaderListener.loadData
 */
public class QwScrollNavigateView extends LinearLayout {

	public interface CommonColumnHeaderListener {
		void loadData(String value);
	}

	private ArrayList<RankHeader> mColumnHeader;
	private CommonColumnHeaderListener mListener;
	private int mMaxItemOneLine = 5;
	private int mSelectedColor = 0xFFE81F1F;
	private GradientDrawable mGradientDrawable;
	private boolean mCustomTabMenuStyle;
	private String mType;

	public QwScrollNavigateView(Context context) {
		this(context, null);
	}

	public QwScrollNavigateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public ArrayList<RankHeader> getColumnHeader() {
		return mColumnHeader;
	}

	public void setColumnHeader(ArrayList<RankHeader> columnHeader) {
		mColumnHeader = columnHeader;
	}

	public void setCommonColumnHeaderListener(CommonColumnHeaderListener listener) {
		mListener = listener;
	}

	public void setMaxItemOneLine(int max, boolean fill) {
		// At least 1, so the row split below never divides by zero.
		mMaxItemOneLine = Math.max(1, max);
	}

	public void setScroll(boolean scroll) {
	}

	public void setType(String type) {
		mType = type;
	}

	public void resetBigPic() {
	}

	public void setCustomTabMenuColorValue(String color) {
		// Color.parseColor throws IllegalArgumentException on a string it can't parse.
		mSelectedColor = Color.parseColor(color);
	}

	public void setCustomTabMenuStyleEffectiv(boolean effective) {
		mCustomTabMenuStyle = effective;
	}

	public void setGradientDrawable(GradientDrawable drawable) {
		mGradientDrawable = drawable;
	}

	/** 按当前的标签建出各行，第一个标签为选中 */
	public void buildScrollNavigateView() {
		// A rebuild drops the previous selection.
		removeAllViews();
		LinearLayout row = null;
		for (int i = 0; mColumnHeader != null && i < mColumnHeader.size(); i++) {
			// A new row every mMaxItemOneLine tabs: 7 tabs with max 5 give rows of 5 and 2.
			if (i % mMaxItemOneLine == 0) {
				row = new LinearLayout(getContext());
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			final RankHeader header = mColumnHeader.get(i);
			TextView tab = new TextView(getContext());
			tab.setText(header.name);
			tab.setTag(header);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			tab.setPadding(0, 16, 0, 16);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(v);
					if (mListener != null) {
						mListener.loadData(header.getValue());
					}
				}
			});
			row.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		if (row != null) {
			// With more than one row, blank weighted views pad the last row so its tabs line up
			// with the columns above. A single row spreads its tabs over the full width.
			for (int i = row.getChildCount(); i < mMaxItemOneLine && getChildCount() > 1; i++) {
				row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
			}
			// Only highlights the first tab; loadData is not called for it.
			select(((LinearLayout) getChildAt(0)).getChildAt(0));
		}
	}

	private void select(View selected) {
		for (int r = 0; r < getChildCount(); r++) {
			LinearLayout row = (LinearLayout) getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				if (row.getChildAt(c) instanceof TextView) {
					TextView tab = (TextView) row.getChildAt(c);
					// Only TextViews, so the blank spacers are skipped.
					tab.setTextColor(tab == selected ? mSelectedColor : Color.DKGRAY);
				}
			}
		}
	}
}

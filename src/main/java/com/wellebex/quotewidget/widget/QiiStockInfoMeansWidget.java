package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.item.StockFinalInfoTenShareHolder;
import com.wellebex.quotewidget.item.StockMeansInfoData;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.viewmodel.StockMeansInfoViewModel;

/**
 * 个股资料（公司概况）区：公司名称、注册地、行业、简介，股本（总股本、流通A股及占比），十大股东
 */
public class QiiStockInfoMeansWidget extends LinearLayout {
	private StockMeansInfoViewModel mViewModel;
	protected int mTextColor = Color.DKGRAY;
	protected int mLineColor = 0xFFEEEEEE;
	protected int mTipsColor = Color.GRAY;

	public QiiStockInfoMeansWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void clearAllChildrenView() {
		removeAllViews();
	}

	/** 文字色、分隔线色、标题（提示）色；Integer.MIN_VALUE为不设 */
	public void setStockMeansInfoColor(int textColor, int lineColor, int tipsColor) {
		// Integer.MIN_VALUE keeps the current color. Colors apply only to rows added afterwards.
		mTextColor = textColor != Integer.MIN_VALUE ? textColor : mTextColor;
		mLineColor = lineColor != Integer.MIN_VALUE ? lineColor : mLineColor;
		mTipsColor = tipsColor != Integer.MIN_VALUE ? tipsColor : mTipsColor;
	}

	/**
	 * Rows are appended, never replaced. Clear first before showing data again.
	 */
	public void setStockMeansInfoData(StockMeansInfoViewModel viewModel, boolean needParser) {
		mViewModel = viewModel;
		StockMeansInfoData data = viewModel == null ? null : viewModel.getMeansData();
		if (data == null) {
			return;
		}
		addTitle("公司概况");
		addRow("公司名称", data.getChi_name());
		addRow("注册地址", data.getReg_addr());
		addRow("所属行业", data.getIndurstry());
		addRow("公司简介", data.getBrief_intro());
		addTitle("股本结构");
		addRow("总股本", bigNumber(data.getCapitalStockTotal()));
		addRow("流通A股", bigNumber(data.getCapitalStockCirculateA()));
		addRow("流通占比", data.getCapitalStockCirculateARadio());
		// The shareholder section appears only when the list is present.
		if (data.getTenShareHolderLists() != null) {
			addTitle("十大股东");
			for (StockFinalInfoTenShareHolder holder : data.getTenShareHolderLists()) {
				// The share percentage is shown with "%" appended.
				addRow(holder.getShLst() + (holder.isInsti() ? "（机构）" : ""), bigNumber(holder.getHoldSum()) + "  " + holder.getPctOfTotalShares() + "%");
			}
		}
	}

	/** 数字按万、亿显示，不是数字的原样 */
	protected static String bigNumber(String value) {
		try {
			// Thousands separators are stripped first, so "1,234,567" parses as 1234567.
			return QWFormatUtils.formatBigNumber(Float.parseFloat(value.replace(",", "")));
		} catch (RuntimeException e) {
			// A null value throws inside the try and shows "--", like an empty one. Non-numeric
			// text is returned unchanged.
			return TextUtils.isEmpty(value) ? "--" : value;
		}
	}

	protected void addTitle(String title) {
		TextView view = text(title, mTipsColor);
		view.setPadding(dp(10), dp(10), dp(10), dp(4));
		addView(view);
	}

	/** 一行：左为名称，右为值，下有分隔线 */
	protected void addRow(String name, String value) {
		LinearLayout row = new LinearLayout(getContext());
		row.setPadding(dp(10), dp(6), dp(10), dp(6));
		row.addView(text(name, mTipsColor), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		TextView valueView = text(TextUtils.isEmpty(value) ? "--" : value, mTextColor);
		valueView.setGravity(Gravity.RIGHT);
		// Name and value share the width 1:2.
		row.addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
		addView(row);
		View line = new View(getContext());
		line.setBackgroundColor(mLineColor);
		// The divider is 1 px high, not 1 dp.
		addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
	}

	private TextView text(String text, int color) {
		TextView view = new TextView(getContext());
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		view.setTextColor(color);
		view.setText(text);
		return view;
	}

	private int dp(int value) {
		// Truncates: 10 dp at density 1.5 gives 15 px.
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}

package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.quotewidget.viewmodel.StockMeansInfoViewModel;

/**
 * 个股资料（公司概况）区
 */
public class QiiStockInfoMeansWidget extends LinearLayout {
	private StockMeansInfoViewModel mViewModel;

	public QiiStockInfoMeansWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void clearAllChildrenView() {
		removeAllViews();
	}

	public void setStockMeansInfoColor(int textColor, int lineColor, int tipsColor) {
	}

	public void setStockMeansInfoData(StockMeansInfoViewModel viewModel, boolean needParser) {
		mViewModel = viewModel;
	}
}

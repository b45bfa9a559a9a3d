package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.quotewidget.viewmodel.StockFinalInfoViewModel;

/**
 * 个股资料（财务指标）区
 */
public class QiiStockInfoFinalsWidget extends LinearLayout {
	private StockFinalInfoViewModel mViewModel;

	public QiiStockInfoFinalsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void clearAllChildrenView() {
		removeAllViews();
	}

	public void setStockMeansInfoColor(int textColor, int lineColor, int tipsColor) {
	}

	public void setStockMeansInfoData(StockFinalInfoViewModel viewModel) {
		mViewModel = viewModel;
	}
}

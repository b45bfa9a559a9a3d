package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.quotewidget.viewmodel.StockFinalInfoViewModel;

/**
 * 个股资料（财务指标）区：主要财务指标（每股值）和资产负债（金额按万、亿）
 */
public class QiiStockInfoFinalsWidget extends QiiStockInfoMeansWidget {
	private StockFinalInfoViewModel mViewModel;

	public QiiStockInfoFinalsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Rows are appended, never replaced. Call clearAllChildrenView first, or a second call repeats
	 * every section.
	 */
	public void setStockMeansInfoData(StockFinalInfoViewModel viewModel) {
		mViewModel = viewModel;
		StockFinalInfoData data = viewModel == null ? null : viewModel.getFinalData();
		// Null data adds nothing.
		if (data == null) {
			return;
		}
		// Per-share values are shown as given. Balance amounts go through bigNumber.
		addTitle("主要财务指标");
		addRow("基本每股收益", data.getBasicEps());
		addRow("每股营业总收入", data.getTotalOperRevenueps());
		addRow("每股息税前利润", data.getEbitps());
		addRow("每股净资产", data.getNaps());
		addTitle("资产负债");
		addRow("总资产", bigNumber(data.getTotalAssets()));
		addRow("流动资产合计", bigNumber(data.getTotalCurrentAssets()));
		addRow("非流动资产合计", bigNumber(data.getTotalNonCurrentAssets()));
		addRow("流动负债合计", bigNumber(data.getTotalCurrentLiability()));
		addRow("总负债", bigNumber(data.getTotalLiability()));
		addRow("股东权益合计", bigNumber(data.getTotalShareHolderEquity()));
	}
}

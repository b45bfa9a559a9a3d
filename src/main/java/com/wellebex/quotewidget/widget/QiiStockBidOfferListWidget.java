package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

/**
 * 五档盘口：卖五到卖一、买一到买五，价格按与昨收比较着色，量为手（美股、港股为股）；没有的档为“--”。
 */
public class QiiStockBidOfferListWidget extends LinearLayout {
	private final TextView[][] mRows = new TextView[10][3];
	protected int mTextColor = Color.DKGRAY;

	public QiiStockBidOfferListWidget(Context context) {
		this(context, null);
	}

	public QiiStockBidOfferListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (int i = 0; i < 10; i++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 3; c++) {
				TextView cell = new TextView(context);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				cell.setGravity(c == 0 ? Gravity.LEFT : Gravity.RIGHT);
				cell.setTextColor(mTextColor);
				row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, c == 0 ? 0.8f : 1));
				mRows[i][c] = cell;
			}
			mRows[i][0].setText(i < 5 ? "卖" + (5 - i) : "买" + (i - 4));
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
		show(null, null);
	}

	public void setData(RealtimeViewModel viewModel) {
		show(viewModel == null ? null : viewModel.getStock(), viewModel == null ? null : viewModel.getRealtime());
	}

	protected void setTextColor(int color) {
		mTextColor = color;
		for (TextView[] row : mRows) {
			row[0].setTextColor(color);
		}
	}

	protected void show(Stock stock, Realtime realtime) {
		for (int i = 0; i < 10; i++) {
			boolean offer = i < 5;
			int level = offer ? 4 - i : i - 5;
			float[] prices = realtime == null ? null : offer ? realtime.getOfferPrices() : realtime.getBidPrices();
			long[] volumes = realtime == null ? null : offer ? realtime.getOfferVolumes() : realtime.getBidVolumes();
			if (prices == null || level >= prices.length || prices[level] <= 0) {
				mRows[i][1].setText("--");
				mRows[i][2].setText("--");
				mRows[i][1].setTextColor(mTextColor);
				continue;
			}
			float hand = QWQuoteBase.isUsStock(stock) || QWQuoteBase.isHKStock(stock) || realtime.getStocksPerHand() <= 0 ? 1 : realtime.getStocksPerHand();
			mRows[i][1].setText(QWFormatUtils.formatPrice(stock, prices[level]));
			mRows[i][1].setTextColor(QWColorUtils.getColor(prices[level], realtime.getPreClosePrice()));
			mRows[i][2].setText(QWFormatUtils.formatBigNumber(volumes[level] / hand));
			mRows[i][2].setTextColor(mTextColor);
		}
	}
}

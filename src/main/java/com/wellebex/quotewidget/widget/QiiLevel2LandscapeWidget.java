package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;

/**
 * 横屏的二档区：左为分时，右为十档盘口
 */
public class QiiLevel2LandscapeWidget extends LinearLayout {
	private final QwTrendViewTouchable mTrendView;
	private final QiiLevel2PortraitWidget mBook;

	public QiiLevel2LandscapeWidget(Context context) {
		super(context);
		mTrendView = new QwTrendViewTouchable(context);
		// Weights 2:1: at 900 px wide, the chart gets 600 px and the book 300 px.
		addView(mTrendView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
		mBook = new QiiLevel2PortraitWidget(context);
		addView(mBook, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public void setTrendViewModel(TrendViewModel viewModel) {
		mTrendView.setTrendViewModel(viewModel);
	}

	public void setRealtime(Realtime realtime) {
		mBook.setRealtime(realtime);
	}
}

package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.quotewidget.Interface.ITrendWidget;
import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

/**
 * 五日分时控件：QiiTrendWidget的五日版，只有五日分时图
 */
public class Qii5DayTrendWidget extends LinearLayout implements ITrendWidget {
	private Qw5DayTrendViewTouchable trendView;
	private QiiStockBidOfferListWidget bidOfferList;

	public Qii5DayTrendWidget(Context context) {
		this(context, null);
	}

	public Qii5DayTrendWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates into this view, and trendView comes from that layout. bidOfferList is never
		// assigned, so it stays null.
		inflate(context, R.layout.hlsdb_widget_5daytrend, this);
		trendView = (Qw5DayTrendViewTouchable) findViewById(R.id.hlsdb_quote_5daytrend_view);
	}

	public Qw5DayTrendViewTouchable getmQwTrendView() {
		return trendView;
	}

	@Override
	public void setTrendViewModel(TrendViewModel trendViewModel) {
		trendView.setTrendViewModel(trendViewModel);
	}

	/**
	 * The five-day chart takes no realtime data, so this does nothing.
	 */
	@Override
	public void setRealtimeViewModel(ViewModel viewModel) {
	}

	public void setIsDrawAxisInside(boolean isDrawAxisInside) {
		trendView.setIsDrawAxisInside(isDrawAxisInside);
	}

	public void setTrendEvent(Qw5DayTrendViewTouchable.ITrendEvent trendEvent) {
		trendView.setTrendEvent(trendEvent);
	}

	/** 五日图没有五档，为null */
	public QiiStockBidOfferListWidget getBidOfferList() {
		return bidOfferList;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// trendView is set only after inflation in the constructor, so a call made before that
		// finds it null.
		if (trendView != null) {
			trendView.invalidate();
		}
	}
}

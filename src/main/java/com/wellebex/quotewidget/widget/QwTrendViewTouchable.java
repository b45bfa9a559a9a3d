package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.quotewidget.viewmodel.TrendViewModel;

/**
 * 可触摸的分时图：长按看某一分钟（ITrendEvent），单击切到横屏（ISwitchtoLandscape）
 */
public class QwTrendViewTouchable extends QwTrendChart {

	/**
	 * Listener for focus changes on the chart; both calls pass the chart's current view model and
	 * this view.
	 */
	public interface ITrendEvent {
		void onFocus(int index, TrendViewModel viewModel, QwTrendViewTouchable trendView);

		void onUnFocus(TrendViewModel viewModel, QwTrendViewTouchable trendView);
	}

	public interface ISwitchtoLandscape {
		void clickToLandScape();
	}

	private ITrendEvent mTrendEvent;
	private ISwitchtoLandscape mSwitchtoLandscape;

	public QwTrendViewTouchable(Context context) {
		this(context, null);
	}

	public QwTrendViewTouchable(Context context, AttributeSet attrs) {
		super(context, attrs, 1);
	}

	public void setTrendEvent(ITrendEvent trendEvent) {
		mTrendEvent = trendEvent;
	}

	public void setISwitchtoLandscapeImple(ISwitchtoLandscape switchtoLandscape) {
		mSwitchtoLandscape = switchtoLandscape;
	}

	/**
	 * Each listener is optional; with none set, focus changes and taps are ignored.
	 */
	@Override
	void focused(int index) {
		if (mTrendEvent != null) {
			mTrendEvent.onFocus(index, mViewModel, this);
		}
	}

	@Override
	void unfocused() {
		if (mTrendEvent != null) {
			mTrendEvent.onUnFocus(mViewModel, this);
		}
	}

	@Override
	void tapped() {
		if (mSwitchtoLandscape != null) {
			mSwitchtoLandscape.clickToLandScape();
		}
	}
}

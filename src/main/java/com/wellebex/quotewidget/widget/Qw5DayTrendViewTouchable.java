package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.quotewidget.viewmodel.TrendViewModel;

/**
 * 可触摸的五日分时图：长按看某一分钟（ITrendEvent），单击切到横屏（ISwitchtoLandscape）
 */
public class Qw5DayTrendViewTouchable extends QwTrendChart {

	public interface ITrendEvent {
		void onFocus(int index, TrendViewModel viewModel, Qw5DayTrendViewTouchable trendView);

		void onUnFocus(TrendViewModel viewModel, Qw5DayTrendViewTouchable trendView);
	}

	public interface ISwitchtoLandscape {
		void clickToLandScape();
	}

	private ITrendEvent mTrendEvent;
	private ISwitchtoLandscape mSwitchtoLandscape;

	public Qw5DayTrendViewTouchable(Context context) {
		this(context, null);
	}

	public Qw5DayTrendViewTouchable(Context context, AttributeSet attrs) {
		// Five is the day count, so the x axis holds five days of minute slots.
		super(context, attrs, 5);
	}

	public void setTrendEvent(ITrendEvent trendEvent) {
		mTrendEvent = trendEvent;
	}

	public void setISwitchtoLandscapeImple(ISwitchtoLandscape switchtoLandscape) {
		mSwitchtoLandscape = switchtoLandscape;
	}

	/**
	 * Listeners are optional; with none set, focus, unfocus and tap do nothing.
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

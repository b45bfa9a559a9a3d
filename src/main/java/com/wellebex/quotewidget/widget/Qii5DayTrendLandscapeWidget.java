package com.wellebex.quotewidget.widget;

import android.content.Context;

/**
 * 横屏五日分时控件
 */
public class Qii5DayTrendLandscapeWidget extends Qii5DayTrendWidget {

	/**
	 * This is the only constructor, so layout XML cannot create this class. It passes null
	 * attributes.
	 */
	public Qii5DayTrendLandscapeWidget(Context context) {
		super(context);
	}
}

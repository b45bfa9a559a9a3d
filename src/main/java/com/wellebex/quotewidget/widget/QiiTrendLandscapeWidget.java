package com.wellebex.quotewidget.widget;

import android.content.Context;

/**
 * 横屏分时控件：与竖屏的QiiTrendWidget相同，左边分时图，右边五档/明细
 */
public class QiiTrendLandscapeWidget extends QiiTrendWidget {

	/**
	 * Same layout as the portrait widget; every argument goes straight to it.
	 */
	public QiiTrendLandscapeWidget(Context context, int normal, int select, int bg, int divider) {
		super(context, normal, select, bg, divider);
	}
}

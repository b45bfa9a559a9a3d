package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.wellebex.quotewidget.viewmodel.TrendViewModel;

/**
 * 横屏的二档区
 */
public class QiiLevel2LandscapeWidget extends LinearLayout {

	public QiiLevel2LandscapeWidget(Context context) {
		super(context);
	}

	public void setTrendViewModel(TrendViewModel trendViewModel) {
	}
}

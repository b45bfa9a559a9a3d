package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 横屏的二档区
 */
public class QiiLevel2LandscapeWidget extends LinearLayout {

	public QiiLevel2LandscapeWidget(Context context) {
		super(context);
	}
}

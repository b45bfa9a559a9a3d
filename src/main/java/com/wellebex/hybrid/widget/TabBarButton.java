package com.wellebex.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 底部Tab按钮
 */
public class TabBarButton extends RadioButton {

	public TabBarButton(Context context) {
		super(context);
	}

	public TabBarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A click never changes the state by itself. The tab changes only after beforeTabChange allows
	 * it.
	 */
	@Override
	public void toggle() {
		// 选中状态由TabBarGroup控制
	}
}

package com.wellebex.gmubase.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红点徽标：贴在目标视图的右上角
 */
public class BadgeRedView extends TextView {

	public BadgeRedView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(9);
		setGravity(Gravity.CENTER);
		// A 4dp radius on the 8dp badge from setTargetView makes a circle.
		setBackground(4, Color.RED);
	}

	/**
	 * 圆角（dp）和颜色
	 */
	public void setBackground(int radiusDp, int color) {
		GradientDrawable drawable = new GradientDrawable();
		// dp to px: 4dp at density 3 is 12px.
		drawable.setCornerRadius(radiusDp * getResources().getDisplayMetrics().density);
		drawable.setColor(color);
		setBackgroundDrawable(drawable);
	}

	/**
	 * 把徽标挂到目标视图上：目标视图被包进一个FrameLayout，徽标位于其右上角
	 */
	public void setTargetView(View target) {
		// Detach first so a repeated call moves the badge; adding a view that already has a parent
		// throws.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null) {
			return;
		}
		// 8dp square: 16px at density 2.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
		// An existing FrameLayout parent is reused with no wrapper.
		if (target.getParent() instanceof FrameLayout) {
			((FrameLayout) target.getParent()).addView(this, badgeParams);
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		// A target with no parent can't be wrapped; the badge stays detached.
		if (parent == null) {
			return;
		}
		// The wrapper takes the target's index and layout params, so siblings keep their places.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this, badgeParams);
		parent.addView(container, index, targetParams);
	}
}

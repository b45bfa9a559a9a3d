package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * GMU页面布局：上方内容区（页面容器，有唯一id），下方底部栏（如Tab栏）
 */
public class GMUBaseLayout extends LinearLayout {

	private final LinearLayout mContent;

	private final LinearLayout mFooter;

	private Activity mActivity;

	public GMUBaseLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		mContent = new LinearLayout(context) {
			// 加进内容区的页面（Fragment的根视图）占满内容区
			@Override
			protected LayoutParams generateDefaultLayoutParams() {
				// Pages are added without params, so this default makes them fill the content
				// area.
				return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
		};
		mContent.setOrientation(VERTICAL);
		// A generated id lets fragment transactions target this container without clashing with
		// resource ids.
		mContent.setId(View.generateViewId());
		// Height 0 with weight 1: content takes all the height the footer leaves.
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mFooter = new LinearLayout(context);
		mFooter.setOrientation(VERTICAL);
		// The footer wraps its children; when empty it takes no height.
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public LinearLayout getContent() {
		return mContent;
	}

	public LinearLayout getFooter() {
		return mFooter;
	}
}

package com.wellebex.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * 底部Tab栏：子视图为TabBarButton，点击或setChecked(index)时先询问beforeTabChange，允许后才选中
 */
public class TabBarGroup extends LinearLayout implements FragmentGroup {

	private ITabBarCallback mCallback;

	/**
	 * Stays NO_ID until the first allowed check, and the first beforeTabChange receives it as the
	 * old id.
	 */
	private int mCheckedId = View.NO_ID;

	public TabBarGroup(Context context) {
		super(context);
	}

	public TabBarGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(ITabBarCallback callback) {
		mCallback = callback;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			// Selection is matched by id. Children left with NO_ID would all match one another, so
			// each child gets a unique id.
			if (child.getId() == View.NO_ID) {
				child.setId(View.generateViewId());
			}
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					check(v.getId());
				}
			});
		}
	}

	/**
	 * 按序号选中
	 */
	public void setChecked(int index) {
		View child = getChildAt(index);
		// getChildAt returns null for an index out of range, and nothing happens.
		if (child != null) {
			check(child.getId());
		}
	}

	public int getCheckedId() {
		return mCheckedId;
	}

	private void check(int id) {
		// A refusal leaves both the stored id and every button unchanged. Checking the current tab
		// again still asks the callback.
		if (mCallback != null && !mCallback.beforeTabChange(mCheckedId, id)) {
			return;
		}
		mCheckedId = id;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children that are not buttons keep their ids but are never checked or unchecked.
			if (child instanceof CompoundButton) {
				((CompoundButton) child).setChecked(child.getId() == id);
			}
		}
		if (mCallback != null) {
			mCallback.afterTabChanged(this);
		}
	}
}

package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 一排等宽的标签按钮，点中的一个为选中色；点击先选中再交给setOnButtonClick的监听。
 * 颜色为Integer.MIN_VALUE时用默认色（选中红、未选中深灰）。
 */
public class QiiButtonGroup extends LinearLayout {
	protected final ArrayList<TextView> mButtons = new ArrayList<TextView>();
	/**
	 * One {normal, selected} color pair per button, at the same index as in mButtons.
	 */
	private final ArrayList<int[]> mColors = new ArrayList<int[]>();
	private int mButtonBackgroundResId;
	protected TextView mSelected;
	private View.OnClickListener mOnButtonClick;

	public QiiButtonGroup(Context context) {
		this(context, null);
	}

	public QiiButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setButtonBackgroundResId(int resId) {
		mButtonBackgroundResId = resId;
	}

	public void setOnButtonClick(View.OnClickListener listener) {
		mOnButtonClick = listener;
	}

	public void addButton(String text, int id, int style, int normalColor, int selectColor) {
		TextView button = new TextView(getContext(), null, 0, style);
		button.setId(id);
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		// Set the background resource before adding buttons; 0 leaves the default.
		if (mButtonBackgroundResId != 0) {
			button.setBackgroundResource(mButtonBackgroundResId);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Select first, so the outer listener already sees the new selection.
				onButtonClick((TextView) v);
				if (mOnButtonClick != null) {
					mOnButtonClick.onClick(v);
				}
			}
		});
		addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		mButtons.add(button);
		mColors.add(new int[] { normalColor == Integer.MIN_VALUE ? Color.DKGRAY : normalColor,
				selectColor == Integer.MIN_VALUE ? 0xFFE81F1F : selectColor });
		// The first button added becomes selected; later ones start unselected.
		paint(button, mSelected == null);
		if (mSelected == null) {
			mSelected = button;
		}
	}

	protected void onButtonClick(TextView button) {
		select(button);
	}

	public void setButtonText(String text, int id) {
		TextView button = getButtonTextView(id);
		if (button != null) {
			button.setText(text);
		}
	}

	public TextView getButtonTextView(int id) {
		// Ids are matched in insertion order; with duplicate ids the first wins.
		for (TextView button : mButtons) {
			if (button.getId() == id) {
				return button;
			}
		}
		return null;
	}

	protected void select(TextView button) {
		if (mSelected != null) {
			paint(mSelected, false);
		}
		mSelected = button;
		paint(button, true);
	}

	protected void paint(TextView button, boolean selected) {
		// The button must belong to this group; an index of -1 would throw.
		button.setTextColor(mColors.get(mButtons.indexOf(button))[selected ? 1 : 0]);
	}
}

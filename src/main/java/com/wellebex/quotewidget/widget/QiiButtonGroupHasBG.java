package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 选中的标签带圆角底色（setGradientDrawable）或只变色（下划线样式）的按钮组。
 * 带下拉的按钮（setHasPopDownEffectIndex）点击时不改选中，等下拉里选了一项（setIsPopDownItemClick(true)）才选中它。
 */
public class QiiButtonGroupHasBG extends QiiButtonGroup {
	/**
	 * Drawn behind the selected button only; null means no background.
	 */
	private GradientDrawable mGradientDrawable;
	private boolean mCustomTabMenuStyle;
	/**
	 * -1 means no button opens a pop-down.
	 */
	private int mPopDownId = -1;

	public QiiButtonGroupHasBG(Context context) {
		this(context, null);
	}

	public QiiButtonGroupHasBG(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 选中色在前 */
	@Override
	public void addButton(String text, int id, int style, int selectColor, int normalColor) {
		// This overload takes the selected color first. It swaps the two back into the parent's
		// order, normal then selected, as the landscape K-line widget calls it.
		super.addButton(text, id, style, normalColor, selectColor);
	}

	public void addButton(int textRes, int id, int style, int selectColor, int normalColor) {
		addButton(getResources().getString(textRes), id, style, selectColor, normalColor);
	}

	public void setGradientDrawable(GradientDrawable drawable) {
		mGradientDrawable = drawable;
		// Repaint the current selection so the new drawable shows now, not at the next selection
		// change.
		if (mSelected != null) {
			paint(mSelected, true);
		}
	}

	public void setCustomTabMenuStyleEffective(boolean effective) {
		mCustomTabMenuStyle = effective;
	}

	public void setTabBackgroundColor(int color) {
		setBackgroundColor(color);
	}

	public void setHasPopDownEffectIndex(int id) {
		mPopDownId = id;
	}

	public void setIsPopDownItemClick(boolean click) {
		TextView popDown = getButtonTextView(mPopDownId);
		// Only a true call selects the pop-down button; false leaves the selection as it is.
		if (click && popDown != null) {
			select(popDown);
		}
	}

	public void selectTabItem(int index) {
		// Goes through performClick, so it behaves like a tap, including the pop-down rule.
		// Indexes out of range are ignored.
		if (index >= 0 && index < mButtons.size()) {
			mButtons.get(index).performClick();
		}
	}

	@Override
	protected void onButtonClick(TextView button) {
		// A tap on the pop-down button leaves the selection unchanged until an item is chosen.
		if (button.getId() != mPopDownId) {
			select(button);
		}
	}

	@Override
	protected void paint(TextView button, boolean selected) {
		super.paint(button, selected);
		// Unselected buttons get null so the previous selection loses its background. With the
		// custom tab menu style, only the text color changes.
		button.setBackgroundDrawable(selected && !mCustomTabMenuStyle ? mGradientDrawable : null);
	}
}

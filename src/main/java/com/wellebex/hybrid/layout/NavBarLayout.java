package com.wellebex.hybrid.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：返回、左1、左2按钮，居中标题（含副标题），右1、右2按钮
 */
public class NavBarLayout extends RelativeLayout {

	public String backButtonDrawableFileName;
	public String leftButton1DrawableFileName;
	public String leftButton2DrawableFileName;
	public String rightButton1DrawableFileName;
	public String rightButton2DrawableFileName;

	private final Button mBackBtn;
	private final Button mLeftBtn1;
	private final Button mLeftBtn2;
	private final Button mRightBtn1;
	private final Button mRightBtn2;
	private final TitleView mTitleView;
	private View mCustomTitleView;

	public NavBarLayout(Context context) {
		this(context, null);
	}

	public NavBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Opaque red default until the page sets its own background.
		setBackgroundDrawable(new ColorDrawable(0xFFFF0000));

		LinearLayout left = new LinearLayout(context);
		left.setId(View.generateViewId());
		// Add order sets left-to-right order: back, left 1, left 2.
		mBackBtn = newButton(context, left);
		mLeftBtn1 = newButton(context, left);
		mLeftBtn2 = newButton(context, left);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		addView(left, lp);

		LinearLayout right = new LinearLayout(context);
		right.setId(View.generateViewId());
		// Right 2 is added first, so right 1 sits at the far right edge.
		mRightBtn2 = newButton(context, right);
		mRightBtn1 = newButton(context, right);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		addView(right, lp);

		mTitleView = new TitleView(context);
		// Centered on the whole bar, regardless of how wide the button groups are.
		addView(mTitleView, titleParams());
	}

	private static Button newButton(Context context, LinearLayout parent) {
		Button button = new Button(context);
		button.setBackgroundDrawable(null);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// Both minimums are cleared: setMinWidth for the text, setMinimumWidth for the view.
		// Otherwise Button's default minimum widens short buttons.
		button.setMinWidth(0);
		button.setMinimumWidth(0);
		// Every button starts hidden. Callers show the ones they use.
		button.setVisibility(View.GONE);
		parent.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return button;
	}

	private static LayoutParams titleParams() {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(CENTER_IN_PARENT);
		return lp;
	}

	public Button getBackBtn() {
		return mBackBtn;
	}

	public Button getLeftBtn1() {
		return mLeftBtn1;
	}

	public Button getLeftBtn2() {
		return mLeftBtn2;
	}

	public Button getRightBtn1() {
		return mRightBtn1;
	}

	public Button getRightBtn2() {
		return mRightBtn2;
	}

	public TitleView getTitleView() {
		return mTitleView;
	}

	public void setTitle(CharSequence title) {
		mTitleView.mTitle.setText(title);
	}

	public CharSequence getTitle() {
		return mTitleView.mTitle.getText();
	}

	public void setSecondTitle(CharSequence title) {
		mTitleView.mSecondTitle.setText(title);
		// Null or empty hides the whole subtitle row.
		mTitleView.mSecondTitleContainer.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public void setTitleColor(int color) {
		mTitleView.mTitle.setTextColor(color);
		mTitleView.mSecondTitle.setTextColor(color);
	}

	public void setButtonColor(int color) {
		for (Button button : new Button[] { mBackBtn, mLeftBtn1, mLeftBtn2, mRightBtn1, mRightBtn2 }) {
			button.setTextColor(color);
		}
	}

	/**
	 * 用自定义视图替换标题
	 */
	public void setCustomTitleView(View view) {
		if (mCustomTitleView != null) {
			removeView(mCustomTitleView);
		}
		mCustomTitleView = view;
		// Only the default title is hidden. recoverDefaultTitleView shows it again.
		mTitleView.setVisibility(View.GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The custom title spans between the left and right button containers, which is why those
		// containers got generated IDs.
		lp.addRule(RIGHT_OF, ((View) mBackBtn.getParent()).getId());
		lp.addRule(LEFT_OF, ((View) mRightBtn1.getParent()).getId());
		addView(view, lp);
	}

	public View getCustomTitleView() {
		return mCustomTitleView;
	}

	public void recoverDefaultTitleView() {
		if (mCustomTitleView != null) {
			removeView(mCustomTitleView);
			mCustomTitleView = null;
		}
		mTitleView.setVisibility(View.VISIBLE);
	}

	/**
	 * 标题视图：主标题及其下方的副标题容器
	 */
	public static class TitleView extends LinearLayout {

		private final TextView mTitle;
		private final LinearLayout mSecondTitleContainer;
		private final TextView mSecondTitle;

		public TitleView(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			mTitle = new TextView(context);
			mTitle.setTextColor(Color.WHITE);
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// Long titles stay on one line, ending in an ellipsis.
			mTitle.setSingleLine(true);
			mTitle.setEllipsize(TextUtils.TruncateAt.END);
			addView(mTitle);
			mSecondTitleContainer = new LinearLayout(context);
			mSecondTitleContainer.setGravity(Gravity.CENTER);
			mSecondTitleContainer.setVisibility(View.GONE);
			mSecondTitle = new TextView(context);
			mSecondTitle.setTextColor(Color.WHITE);
			mSecondTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			mSecondTitleContainer.addView(mSecondTitle);
			addView(mSecondTitleContainer);
		}

		public TextView getTitleLabel() {
			return mTitle;
		}

		public LinearLayout getSecondTitleViewContainer() {
			return mSecondTitleContainer;
		}
	}
}

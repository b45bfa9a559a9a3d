package com.wellebex.hybrid.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 页面基础布局：状态栏占位、标题栏、内容区、底部栏
 */
public class BaseLayout extends RelativeLayout {

	private final View mFillEmptyPositionView;
	private final NavBarLayout mHeader;
	private final FrameLayout mContent;
	private final LinearLayout mFooter;
	private View mCustomHeader;
	private boolean mImmersiveMode = false;

	public BaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFillEmptyPositionView = new View(context);
		mFillEmptyPositionView.setId(View.generateViewId());
		mFillEmptyPositionView.setVisibility(View.GONE);
		// The height comes from the system "status_bar_height" dimen, or 0 if it is not found. The
		// placeholder starts GONE.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight(context));
		lp.addRule(ALIGN_PARENT_TOP);
		addView(mFillEmptyPositionView, lp);

		mHeader = new NavBarLayout(context);
		mHeader.setId(View.generateViewId());
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (47 * getResources().getDisplayMetrics().density));
		lp.addRule(BELOW, mFillEmptyPositionView.getId());
		addView(mHeader, lp);

		mFooter = new LinearLayout(context);
		mFooter.setId(View.generateViewId());
		mFooter.setOrientation(LinearLayout.VERTICAL);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(mFooter, lp);

		// Added last, so it draws over the header. setImmersiveMode brings the header back to the
		// front.
		mContent = new FrameLayout(context);
		mContent.setId(View.generateViewId());
		addView(mContent, contentParams());
	}

	private LayoutParams contentParams() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// In immersive mode the content starts right under the status bar placeholder, behind the
		// header.
		lp.addRule(BELOW, mImmersiveMode ? mFillEmptyPositionView.getId() : mHeader.getId());
		lp.addRule(ABOVE, mFooter.getId());
		return lp;
	}

	private static int statusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public NavBarLayout getHeader() {
		return mHeader;
	}

	public LinearLayout getFooter() {
		return mFooter;
	}

	public FrameLayout getContent() {
		return mContent;
	}

	/**
	 * 状态栏占位视图
	 */
	public View getfillEmptyPostionView() {
		return mFillEmptyPositionView;
	}

	/**
	 * 显示状态栏占位（沉浸式状态栏着色）
	 */
	public void setSystemBarTint(boolean tint) {
		mFillEmptyPositionView.setVisibility(tint ? View.VISIBLE : View.GONE);
	}

	/**
	 * 沉浸模式：内容区延伸到标题栏下方
	 */
	public void setImmersiveMode(boolean immersive) {
		mImmersiveMode = immersive;
		// New params are needed because the BELOW anchor changes.
		mContent.setLayoutParams(contentParams());
		mHeader.bringToFront();
	}

	public void setStausBarColor(int color) {
		mFillEmptyPositionView.setBackgroundColor(color);
	}

	/**
	 * 用自定义视图替换标题栏
	 */
	public void setCustomHeader(View header, LayoutParams params) {
		// Only one custom header exists at a time. Any earlier one is removed first.
		recoverDefaultHear();
		mCustomHeader = header;
		// The caller's params object is changed in place.
		params.addRule(BELOW, mFillEmptyPositionView.getId());
		// INVISIBLE, not GONE: the default header keeps its space, and the content's BELOW rule
		// still points at it.
		mHeader.setVisibility(View.INVISIBLE);
		addView(header, params);
	}

	public void recoverDefaultHear() {
		if (mCustomHeader != null) {
			removeView(mCustomHeader);
			mCustomHeader = null;
		}
		mHeader.setVisibility(View.VISIBLE);
	}
}

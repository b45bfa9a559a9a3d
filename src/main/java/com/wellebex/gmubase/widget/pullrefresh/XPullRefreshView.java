package com.wellebex.gmubase.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：内容视图滚动到顶部时下拉，松手超过阈值即回调onRefresh，直到stopRefresh
 */
public class XPullRefreshView extends FrameLayout {

	/**
	 * Pull distance needed to trigger a refresh, and also the header height. At density 2.0 it is
	 * 120 px.
	 */
	private static final float THRESHOLD_DP = 60;

	private final TextView mHeader;

	private View mContentView;

	private XScrollView.IXScrollViewListener mListener;

	private boolean mEnablePullRefresh = true;

	private boolean mRefreshing = false;

	private float mDownY;

	private float mOffset;

	public XPullRefreshView(Context context) {
		this(context, null);
	}

	public XPullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setText("下拉刷新");
		// The header sits at index 0, behind the content view that setContentView inserts at index
		// 1.
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, threshold()));
	}

	private int threshold() {
		return (int) (THRESHOLD_DP * getResources().getDisplayMetrics().density);
	}

	/**
	 * 替换内容视图
	 */
	public void setContentView(View view) {
		if (mContentView != null) {
			removeView(mContentView);
		}
		mContentView = view;
		// Index 1 keeps the content above the header, so translating the content down reveals the
		// header.
		addView(view, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setIXScrollViewListener(XScrollView.IXScrollViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	private boolean canPull() {
		// TRUE means the content is scrolled to its top. Null, or no listener, counts as not at
		// top.
		Boolean atTop = mListener == null ? null : mListener.computeScrollVerticalDistance();
		return mEnablePullRefresh && !mRefreshing && mContentView != null && atTop != null && atTop;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Only a downward move past the touch slop is taken, and only when a pull may start.
			// Upward moves stay with the content.
			return ev.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && canPull();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Offset is half the finger travel and never negative. A 240 px drag at density 2.0
			// gives 120 px, exactly the threshold.
			mOffset = Math.max(0, (ev.getY() - mDownY) / 2);
			mContentView.setTranslationY(mOffset);
			mHeader.setText(mOffset >= threshold() ? "松开刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Without a listener, a release past the threshold only resets.
			if (mOffset >= threshold() && mListener != null) {
				mRefreshing = true;
				mHeader.setText("正在刷新...");
				// The content stays shifted by the threshold, keeping the header open until
				// stopRefresh.
				mContentView.setTranslationY(threshold());
				mListener.onRefresh();
			} else {
				reset();
			}
			return true;
		case MotionEvent.ACTION_DOWN:
			// A DOWN reaching here was not consumed by a child, so the gesture is claimed only if
			// a pull could start.
			return canPull();
		default:
			return true;
		}
	}

	private void reset() {
		mOffset = 0;
		mHeader.setText("下拉刷新");
		if (mContentView != null) {
			mContentView.setTranslationY(0);
		}
	}

	public void stopRefresh() {
		mRefreshing = false;
		reset();
	}

	/**
	 * This view keeps no load-more state, so this only ends a refresh.
	 */
	public void stopLoadMore() {
		stopRefresh();
	}
}

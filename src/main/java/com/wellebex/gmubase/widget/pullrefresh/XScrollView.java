package com.wellebex.gmubase.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 支持下拉刷新、上拉加载更多的ScrollView：顶部下拉超过阈值松手回调onRefresh，
 * 点击底部或滚到底部（自动加载时）回调onLoadMore
 */
public class XScrollView extends ScrollView {

	private static final float THRESHOLD_DP = 60;

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();

		/**
		 * TRUE means the content is at its top. XPullRefreshView treats null as not at top.
		 */
		Boolean computeScrollVerticalDistance();
	}

	private LinearLayout mLayout;
	private TextView mHeader;
	private LinearLayout mContent;
	private TextView mFooter;
	private IXScrollViewListener mListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mEnableAutoLoad = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private String mRefreshTime = "";
	/**
	 * -1 marks no active gesture. A MOVE that sees it negative starts tracking from that event.
	 */
	private float mLastY = -1;

	public XScrollView(Context context) {
		super(context);
		init(context);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		// The header starts at height 0 and grows only through setHeaderHeight while pulling.
		mLayout.addView(mHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mLayout.addView(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setText("点击加载更多");
		mFooter.setVisibility(View.GONE);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mLayout.addView(mFooter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (40 * getResources().getDisplayMetrics().density)));
		addView(mLayout);
	}

	private int threshold() {
		return (int) (THRESHOLD_DP * getResources().getDisplayMetrics().density);
	}

	public void setIXScrollViewListener(IXScrollViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setAutoLoadEnable(boolean enable) {
		mEnableAutoLoad = enable;
	}

	public void setRefreshTime(String time) {
		// Null is stored as "", so the header's second line never shows the text "null".
		mRefreshTime = time == null ? "" : time;
	}

	/**
	 * 设置滚动内容
	 */
	public void setView(View view) {
		mContent.removeAllViews();
		mContent.addView(view);
	}

	public void setViewByRes(int layoutId) {
		mContent.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, mContent, true);
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeader.getLayoutParams();
		lp.height = height;
		mHeader.setLayoutParams(lp);
		// The first line switches at the threshold. The second line is the refresh time.
		mHeader.setText((height >= threshold() ? "松开刷新" : "下拉刷新") + "\n" + mRefreshTime);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY < 0) {
				mLastY = ev.getRawY();
			}
			// Delta is measured from the previous event, not from the gesture start, so the height
			// changes step by step.
			float delta = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeader.getLayoutParams().height;
			// Only at scroll top. height > 0 lets an upward move shrink an open header instead of
			// scrolling.
			if (mEnablePullRefresh && !mRefreshing && getScrollY() == 0 && (delta > 0 || height > 0)) {
				// Half the finger travel: a 30 px move adds 15 px. The height is clamped at 0.
				setHeaderHeight(Math.max(0, height + (int) (delta / 2)));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// The release is consumed only if the header was pulled open. Otherwise ScrollView
			// handles it, including fling.
			if (!mRefreshing && mHeader.getLayoutParams().height > 0) {
				if (mHeader.getLayoutParams().height >= threshold() && mListener != null) {
					mRefreshing = true;
					// The header is held at threshold height for the whole refresh.
					setHeaderHeight(threshold());
					mHeader.setText("正在刷新...");
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Bottom is reached when scroll offset plus visible height reaches the layout height. This
		// fires on every scroll step there, and startLoadMore's mLoading check stops repeats.
		if (mEnableAutoLoad && mEnablePullLoad && t + getHeight() >= mLayout.getHeight()) {
			startLoadMore();
		}
	}

	private void startLoadMore() {
		// mLoading blocks further calls until stopLoadMore clears it.
		if (mEnablePullLoad && !mLoading && mListener != null) {
			mLoading = true;
			mFooter.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	public void stopRefresh() {
		// No-op unless refreshing, so extra calls leave the header alone.
		if (mRefreshing) {
			mRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooter.setText("点击加载更多");
		}
	}
}

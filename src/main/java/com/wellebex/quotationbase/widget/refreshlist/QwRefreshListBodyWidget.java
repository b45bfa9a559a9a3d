package com.wellebex.quotationbase.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载的容器：拉过阈值松手后回调OnRefreshListener，
 * 由getCurrentMode()区分（1下拉、2上拉），完成后调用onRefreshComplete()收起提示
 */
public class QwRefreshListBodyWidget extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * The modes are bit flags: setMode(MODE_PULL_DOWN | MODE_PULL_UP), that is 3, enables both,
	 * and pullMode tests each bit with &.
	 */
	public static final int MODE_PULL_DOWN = 1;
	public static final int MODE_PULL_UP = 2;

	private int mMode = MODE_PULL_DOWN;
	private int mCurrentMode = 0;
	private boolean mRefreshing = false;
	private OnRefreshListener mOnRefreshListener;
	private TextView mHeader;
	private TextView mFooter;
	protected View mRefreshableView;
	private float mDownY;
	private int mTouchSlop;
	private int mThreshold;

	public QwRefreshListBodyWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The pull threshold is 60 dp in pixels, for example 120 px at density 2. The tip grows at
		// half the finger travel, so the finger has to move more than 120 dp.
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = tip(context);
		mFooter = tip(context);
		// Only the header is added here. The footer is added in setRefreshableView, after the
		// content, so it sits below it.
		addView(mHeader);
	}

	private TextView tip(Context context) {
		TextView tip = new TextView(context);
		tip.setGravity(Gravity.CENTER);
		tip.setTextColor(0xFF999999);
		tip.setVisibility(GONE);
		return tip;
	}

	protected void setRefreshableView(View view) {
		mRefreshableView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter);
	}

	/**
	 * 1下拉刷新、2上拉加载、3两者、0都不
	 */
	public void setMode(int mode) {
		mMode = mode;
	}

	public int getCurrentMode() {
		return mCurrentMode;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public boolean isPullToRefreshEnabled() {
		return mMode != 0;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	private boolean atTop() {
		AbsListView list = (AbsListView) mRefreshableView;
		// An empty list counts as at the top. Otherwise the first item must be in view with its
		// top not cut off.
		return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
	}

	private boolean atBottom() {
		AbsListView list = (AbsListView) mRefreshableView;
		int last = list.getChildCount() - 1;
		return last < 0 || (list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(last).getBottom() <= list.getHeight());
	}

	private int pullMode(float dy) {
		// A pull needs travel beyond the touch slop in that direction, its mode bit set, and the
		// list already at that end. Anything else gives 0 and the list keeps the gesture.
		if (dy > mTouchSlop && (mMode & MODE_PULL_DOWN) != 0 && atTop()) {
			return MODE_PULL_DOWN;
		} else if (-dy > mTouchSlop && (mMode & MODE_PULL_UP) != 0 && atBottom()) {
			return MODE_PULL_UP;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While a refresh is pending, or when the content is not an AbsListView, all touches go to
		// the child.
		if (mRefreshing || !(mRefreshableView instanceof AbsListView)) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// As soon as a direction qualifies, returning true takes the gesture from the list.
			// mDownY stays at the DOWN point, so the distance includes the slop.
			mCurrentMode = pullMode(ev.getY() - mDownY);
			return mCurrentMode != 0;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mCurrentMode == 0 || mRefreshing) {
			return super.onTouchEvent(ev);
		}
		boolean down = mCurrentMode == MODE_PULL_DOWN;
		TextView tip = down ? mHeader : mFooter;
		// Half of the finger travel. For example, a 300 px drag gives a 150 px tip.
		float distance = Math.abs(ev.getY() - mDownY) / 2;
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			tip.setVisibility(VISIBLE);
			tip.setHeight((int) distance);
			tip.setText(distance > mThreshold ? (down ? "松开刷新" : "松开加载") : (down ? "下拉刷新" : "上拉加载"));
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// A release past the threshold stays in the refreshing state, which ignores touches,
			// until onRefreshComplete is called. A shorter pull, or one with no listener, just
			// hides the tips.
			if (distance > mThreshold && mOnRefreshListener != null) {
				mRefreshing = true;
				tip.setText("加载中...");
				mOnRefreshListener.onRefresh();
			} else {
				onRefreshComplete();
			}
		}
		return true;
	}
}

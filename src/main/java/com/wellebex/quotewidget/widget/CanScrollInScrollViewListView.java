package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 放在ScrollView里也能自己滚动的列表：手指按下时不让外层拦截，并报告开始、结束滚动
 */
public class CanScrollInScrollViewListView extends ListView {

	public interface OnScrollingListener {
		void startScrolling();

		void stopScrolling();
	}

	private OnScrollingListener mOnScrollingListener;

	public CanScrollInScrollViewListView(Context context) {
		super(context);
	}

	public void setOnScrollingListener(OnScrollingListener listener) {
		mOnScrollingListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Keeps the outer ScrollView from taking the drag; the request passes up to every
			// ancestor.
			getParent().requestDisallowInterceptTouchEvent(true);
			if (mOnScrollingListener != null) {
				mOnScrollingListener.startScrolling();
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Released on both UP and CANCEL, so the outer view can scroll again after an
			// interrupted gesture.
			getParent().requestDisallowInterceptTouchEvent(false);
			if (mOnScrollingListener != null) {
				mOnScrollingListener.stopScrolling();
			}
		}
		// The listener is called before the list handles the event.
		return super.dispatchTouchEvent(ev);
	}
}

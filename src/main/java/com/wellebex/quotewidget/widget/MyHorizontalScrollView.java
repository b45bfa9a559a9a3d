package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 报告滚动位置的横向滚动视图：按下时报告自己的名字（用户正在操作的是哪一个），
 * 滚动时报告新旧位置，供几个视图联动
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public interface MyHorizontalScrollViewInterface {
		void onScrollChanged(int l, int t, int oldl, int oldt);

		void getFoucsName(String name);
	}

	private MyHorizontalScrollViewInterface mCallback;
	private String mName;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMyHorizontalScrollViewCallback(MyHorizontalScrollViewInterface callback, String name) {
		mCallback = callback;
		mName = name;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercept sees ACTION_DOWN even when a child will take the touch, so the name is
		// reported at the start of every gesture.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mCallback != null) {
			mCallback.getFoucsName(mName);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Runs after super, so the view's own scroll position is already updated when the callback
		// runs.
		if (mCallback != null) {
			mCallback.onScrollChanged(l, t, oldl, oldt);
		}
	}
}

package com.wellebex.quotewidget.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * 行情页面的定时刷新：在主线程按间隔（秒）回调所有已注册的页面；间隔为0时不自动刷新。
 * 注册时页面通过setTimerInterval设置间隔。
 */
public class QWTimer {

	public interface ITimerCallback {
		void onTimer();

		void setTimerInterval();
	}

	private static QWTimer sInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<ITimerCallback> mCallbacks = new ArrayList<ITimerCallback>();
	private int mInterval = 5;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// Iterate a copy so a page may register or remove itself inside onTimer without
			// breaking the loop.
			for (ITimerCallback callback : new ArrayList<ITimerCallback>(mCallbacks)) {
				callback.onTimer();
			}
			schedule();
		}
	};

	public static synchronized QWTimer getInstance() {
		if (sInstance == null) {
			sInstance = new QWTimer();
		}
		return sInstance;
	}

	public void register(ITimerCallback callback) {
		if (!mCallbacks.contains(callback)) {
			mCallbacks.add(callback);
			// Runs only for a newly added page and after the add, so a setTimerInteval call made
			// here schedules with a non-empty list.
			callback.setTimerInterval();
		}
		schedule();
	}

	public void remove(ITimerCallback callback) {
		mCallbacks.remove(callback);
		schedule();
	}

	/**
	 * One interval is shared by all pages; the last value set wins.
	 */
	public void setTimerInteval(int seconds) {
		mInterval = seconds;
		schedule();
	}

	private void schedule() {
		// Drop any pending tick first so at most one is queued; re-registering a page only
		// restarts the countdown.
		mHandler.removeCallbacks(mTick);
		if (!mCallbacks.isEmpty() && mInterval > 0) {
			// An interval of 5 posts after 5000 ms; zero or less posts nothing and stops
			// refreshing.
			mHandler.postDelayed(mTick, mInterval * 1000L);
		}
	}
}

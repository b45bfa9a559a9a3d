package com.wellebex.hybrid.app;

import android.app.Application;
import android.os.Handler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 单例管理Application：持有框架各单例的强引用，避免被回收；未捕获异常时通知已注册的异常处理Handler
 */
public class SingletonManagerApplication extends Application {

	/**
	 * 为false时，BaseActivity首次onResume会重启应用；启动页将其置为true
	 */
	public static boolean isNeedRestartAPPNow = false;

	private static Handler sCrashExceptionHandler = null;

	private final List<Object> mSingletons = new ArrayList<Object>();

	@Override
	public void onCreate() {
		super.onCreate();
		// The previous handler is chained so the default crash handling still runs after
		// notification.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				notifyCrash(ex);
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}

	/**
	 * 加入单例管理
	 */
	public void addSingleton(Object singleton) {
		// contains uses equals, so equal objects are kept once. Entries are never removed, so they
		// live as long as the process.
		if (singleton != null && !mSingletons.contains(singleton)) {
			mSingletons.add(singleton);
		}
	}

	/**
	 * 设置未捕获异常的处理Handler，崩溃时调用其sendCrashException(Throwable)方法
	 */
	public static void setCrashExceptionHandler(Handler handler) {
		sCrashExceptionHandler = handler;
	}

	private static void notifyCrash(Throwable ex) {
		Handler handler = sCrashExceptionHandler;
		if (handler == null) {
			return;
		}
		try {
			// The method is looked up by name. getMethod finds only public methods, and any
			// failure is logged while the crash continues to the previous handler.
			Method method = handler.getClass().getMethod("sendCrashException", Throwable.class);
			method.setAccessible(true);
			method.invoke(handler, ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

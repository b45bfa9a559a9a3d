/*
 * Application entry point that records itself as the static instance, installs the crash handler,
 * then initialises the hybrid framework with the application context and sets the two 3DES key
 * fields.
 */
package com.wellebex.application.base;

import android.util.Log;

import com.wellebex.application.CrashHandler;
import com.wellebex.hybrid.app.SingletonManagerApplication;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.utils.Encrypt3Des;

public class CommonApplication extends SingletonManagerApplication {
	private static CommonApplication mCommonApplication;
	public boolean SplashInited ;

	@Override
	public void onCreate() {
		mCommonApplication = this;
		Log.i("CommonApplication", "***START***");
		super.onCreate();
		
		CrashHandler crashHandler = CrashHandler.getInstance();

		crashHandler.init(getApplicationContext());
		
		// 初始化前的准备可以放在这里进行处理
		// 初始化Common模块
		init();
	}
	
	public void init() {
		try {
			// 初始化HybridFramework
			// 应该尽可能地在Application中使用使的Context，不要使用Activity中的Context，以免造成内存泄漏
			HybridCore.initHybridFramework(getApplicationContext());
		} catch (HybridCore.InstantiationException e) {
			// A failed framework start returns early, so the 3DES key fields are left unset in
			// that case.
			return;
		}
		// 3DES 加密密钥
		Encrypt3Des.sEncryptKey1 = "ENC_KEY1";
		Encrypt3Des.sEncryptKey2 = "ENC_KEY2";

		
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static CommonApplication getInstance() {
		return mCommonApplication;
	}
}

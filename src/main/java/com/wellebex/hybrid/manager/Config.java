package com.wellebex.hybrid.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地持久配置（SharedPreferences）
 */
public class Config {

	/**
	 * Every Config instance opens the same private "hybrid_config" file, so all instances read and
	 * write the same values.
	 */
	private final SharedPreferences mPreferences;

	private final String mDocBase;

	public Config(Context context) {
		mPreferences = context.getSharedPreferences("hybrid_config", Context.MODE_PRIVATE);
		mDocBase = "file://" + context.getFilesDir().getAbsolutePath() + "/data/";
	}

	/**
	 * 不存在时返回null
	 */
	public String getStringConfig(String key) {
		return mPreferences.getString(key, null);
	}

	public void setStringConfig(String key, String value) {
		// commit() writes synchronously, so a read right after this call sees the new value.
		mPreferences.edit().putString(key, value).commit();
	}

	public void deleteConfig(String key) {
		mPreferences.edit().remove(key).commit();
	}

	public boolean containKey(String key) {
		return mPreferences.contains(key);
	}

	/**
	 * 页面进入、退出动画，0为系统默认
	 */
	public int getAnimIn() {
		return 0;
	}

	public int getAnimOut() {
		return 0;
	}

	/**
	 * 相对路径的根：本地web资源目录
	 */
	public String getDocBase() {
		return mDocBase;
	}
}

package com.wellebex.gmubase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * "preferences"文件中的字符串数组读写（以JSON数组保存）
 */
public class SharedPreferencesManager {

	private final SharedPreferences mPreferences;

	public SharedPreferencesManager(Context context) {
		// The application context keeps the manager from holding an Activity.
		mPreferences = context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}

	public String[] getSharedPreferStringArray(String key) {
		String text = mPreferences.getString(key, null);
		// A missing key and unreadable JSON both give null.
		if (text == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(text);
			String[] result = new String[array.length()];
			for (int i = 0; i < result.length; i++) {
				// Each element is read back as text.
				result[i] = array.optString(i);
			}
			return result;
		} catch (JSONException e) {
			return null;
		}
	}

	public void saveSharePreferStringArray(String key, String[] values) {
		JSONArray array = new JSONArray();
		// values must not be null. An empty array is saved as "[]".
		for (String value : values) {
			array.put(value);
		}
		mPreferences.edit().putString(key, array.toString()).apply();
	}
}

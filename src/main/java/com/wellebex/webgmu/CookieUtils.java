package com.wellebex.webgmu;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼装写入cookie的JSON值
 */
public class CookieUtils {

	public static JSONObject setCookie(String[] keys, String[] values) {
		JSONObject cookie = new JSONObject();
		for (int i = 0; i < keys.length; i++) {
			try {
				cookie.put(keys[i], values[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cookie;
	}
}

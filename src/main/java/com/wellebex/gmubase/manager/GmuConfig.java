package com.wellebex.gmubase.manager;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GMU页面配置（.gmu文件合并后的JSON），可在Bundle中传递
 * 根节点：style、config、inputParams、navigationbar；main.gmu另有homepage、menus
 */
public class GmuConfig implements Parcelable {

	private JSONObject mValue;

	public GmuConfig(JSONObject value) {
		mValue = value == null ? new JSONObject() : value;
	}

	public JSONObject getRawValue() {
		return mValue;
	}

	public JSONObject getByKey(String key) {
		return mValue.optJSONObject(key);
	}

	public JSONObject getConfig() {
		return getByKey("config");
	}

	public JSONObject getStyle() {
		return getByKey("style");
	}

	public JSONObject getInputParams() {
		return getByKey("inputParams");
	}

	public JSONObject getNavigationBar() {
		return getByKey("navigationbar");
	}

	public JSONObject getMainHomepage() {
		return getByKey("homepage");
	}

	public JSONArray getMainMenus() {
		return mValue.optJSONArray("menus");
	}

	public JSONObject getJsonValue(String key, String subKey) {
		JSONObject obj = getByKey(key);
		return obj == null ? null : obj.optJSONObject(subKey);
	}

	/**
	 * style中的颜色，不存在或无法解析时返回Integer.MIN_VALUE
	 */
	public int getStyleColor(String key) {
		return getGmuStyleColorValue(getStyle(), key);
	}

	public int getStyleColor(String key, String subKey) {
		JSONObject style = getStyle();
		return getGmuStyleColorValue(style == null ? null : style.optJSONObject(key), subKey);
	}

	/** 样式里的颜色，没有配置时为defaultColor */
	public int getStyleColor(String key, int defaultColor) {
		int color = getStyleColor(key);
		return color == Integer.MIN_VALUE ? defaultColor : color;
	}

	/**
	 * 颜色值可为"#RRGGBB"、"#AARRGGBB"或十进制整数（如透明度"128"）
	 */
	public static int getGmuStyleColorValue(JSONObject style, String key) {
		if (style == null || !style.has(key)) {
			return Integer.MIN_VALUE;
		}
		String value = style.optString(key).trim();
		try {
			if (value.startsWith("#")) {
				return Color.parseColor(value);
			}
			return Integer.parseInt(value);
		} catch (IllegalArgumentException e) {
			return Integer.MIN_VALUE;
		}
	}

	/**
	 * 根节点key下subKey的值（对象或数组为其JSON文本），不存在时返回null
	 */
	public String getStringValue(String key, String subKey) {
		JSONObject obj = getByKey(key);
		if (obj == null || !obj.has(subKey)) {
			return null;
		}
		return obj.optString(subKey);
	}

	public void setStringValue(String key, String subKey, Object value) {
		try {
			child(mValue, key).put(subKey, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setStringValue(String key, String subKey, String thirdKey, String value) {
		try {
			child(child(mValue, key), subKey).put(thirdKey, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setValue(String key, Object value) {
		try {
			mValue.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static JSONObject child(JSONObject parent, String key) throws JSONException {
		JSONObject obj = parent.optJSONObject(key);
		if (obj == null) {
			obj = new JSONObject();
			parent.put(key, obj);
		}
		return obj;
	}

	@Override
	public String toString() {
		return mValue.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mValue.toString());
	}

	public static final Creator<GmuConfig> CREATOR = new Creator<GmuConfig>() {
		@Override
		public GmuConfig createFromParcel(Parcel source) {
			try {
				return new GmuConfig(new JSONObject(source.readString()));
			} catch (JSONException e) {
				return new GmuConfig(new JSONObject());
			}
		}

		@Override
		public GmuConfig[] newArray(int size) {
			return new GmuConfig[size];
		}
	};
}

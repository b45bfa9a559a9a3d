package com.wellebex.gmubase.buryingPoint;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地行为采集：把页面打开/关闭、前后台切换和自定义事件记入日志
 */
public class InformationCollection {

	private static final String TAG = "InformationCollection";

	private static InformationCollection sInstance = null;

	public static synchronized InformationCollection getInstance() {
		if (sInstance == null) {
			sInstance = new InformationCollection();
		}
		return sInstance;
	}

	public void sendEvent(String eventId, Map<String, String> params) {
		record("event", eventId, params);
	}

	public void openPage(String pageId, Map<String, String> params) {
		record("openPage", pageId, params);
	}

	public void closePage(String pageId, Map<String, String> params) {
		record("closePage", pageId, params);
	}

	public void onResume(Context context) {
		record("resume", context.getClass().getName(), null);
	}

	public void onPause(Context context) {
		record("pause", context.getClass().getName(), null);
	}

	private void record(String type, String name, Map<String, String> params) {
		Map<String, String> item = new HashMap<String, String>();
		if (params != null) {
			item.putAll(params);
		}
		item.put("type", type);
		item.put("name", name);
		item.put("time", String.valueOf(System.currentTimeMillis()));
		Log.d(TAG, item.toString());
	}
}

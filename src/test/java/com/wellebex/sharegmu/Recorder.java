package com.wellebex.sharegmu;

import com.wellebex.JSAPI.IPluginCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records the replies a JS API sends back to the page: "S" + data or "F" + code. */
class Recorder implements IPluginCallback {
	final List<String> replies = new CopyOnWriteArrayList<String>();

	@Override
	public void sendSuccessInfoJavascript(JSONObject json) {
		replies.add("S" + json);
	}

	@Override
	public void sendSuccessInfoJavascript(JSONArray json) {
		replies.add("S" + json);
	}

	@Override
	public void sendFailInfoJavascript(JSONObject resultData, String errorCode, String errorMsg) {
		replies.add("F" + errorCode);
	}
}

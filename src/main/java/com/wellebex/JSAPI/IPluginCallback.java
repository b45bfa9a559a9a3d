package com.wellebex.JSAPI;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JS接口的回调：把调用结果交回页面脚本
 */
public interface IPluginCallback {

	void sendSuccessInfoJavascript(JSONObject json);

	void sendSuccessInfoJavascript(JSONArray json);

	void sendFailInfoJavascript(JSONObject resultData, String errorCode, String errorMsg);
}

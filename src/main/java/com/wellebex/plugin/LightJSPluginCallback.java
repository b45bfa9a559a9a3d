/*
 * Turns JSAPI results into Cordova plugin results for one callback id. Each send method wraps the
 * payload as info plus optional data and, when a callback id is present, posts it with
 * keep-callback set so the page's channel stays open for more results. A static list holds each
 * instance from construction until one of its results is actually posted.
 */
package com.wellebex.plugin;

import android.text.TextUtils;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.JSAPI.JSErrors;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LightJSPluginCallback implements IPluginCallback {
	
	private static List<LightJSPluginCallback> mInstances = new ArrayList<LightJSPluginCallback>();
	private String callbackId;
	private CordovaWebView webView;

	public  CordovaWebView getWebView()
	{
		return webView;
	}

	public LightJSPluginCallback(String callbackId, CordovaWebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
		mInstances.add(this);
	}

	@Override
	public void sendSuccessInfoJavascript(JSONObject json) {

		// A success payload looks like
		// {"info":{"error_code":"0","error_message":"success"},"data":json}, with data left out
		// when json is null.
		JSONObject result = new JSONObject();
		try {
			JSONObject info = new JSONObject();
			info.put("error_code", "0");
			info.put("error_message", "success");
			result.put("info", info);
			if (json != null) {
				result.put("data", json);
			}

			if (!TextUtils.isEmpty(callbackId)) {
				PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
				pluginResult.setKeepCallback(true);
				webView.sendPluginResult(pluginResult, callbackId);
				// Removal happens only after a post, so an instance with an empty callback id
				// stays in the list.
				mInstances.remove(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendSuccessInfoJavascript(JSONArray json) {
		JSONObject result = new JSONObject();
		try {
			JSONObject info = new JSONObject();
			info.put("error_code", "0");
			info.put("error_message", "success");
			result.put("info", info);
			if (json != null) {
				result.put("data", json);
			}

			if (!TextUtils.isEmpty(callbackId) && webView != null) {
				PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
				pluginResult.setKeepCallback(true);
				webView.sendPluginResult(pluginResult, callbackId);
				mInstances.remove(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendFailInfoJavascript(JSONObject resultData, String errorCode, String errorMsg) {
		JSONObject result = new JSONObject();
		try {
			JSONObject info = new JSONObject();
			// error_code and error_no carry the same code, error_info is the text from
			// JSErrors.ERROR_MAP, and error_extinfo is the caller's message. With org.json, a code
			// missing from the map yields null, which leaves error_info out.
			info.put("error_code", errorCode);
			info.put("error_no", errorCode);
			info.put("error_info",  JSErrors.ERROR_MAP.get(errorCode));
			info.put("error_extinfo", errorMsg);
			result.put("info", info);
			if (resultData != null) {
				result.put("data", resultData);
			}
			if (!TextUtils.isEmpty(callbackId) && webView != null) {
				// ERROR status makes the page's error callback fire rather than its success one.
				PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, result);
				pluginResult.setKeepCallback(true);
				webView.sendPluginResult(pluginResult, callbackId);
				mInstances.remove(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

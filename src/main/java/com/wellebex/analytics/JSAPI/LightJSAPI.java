/*
 * Forwards an event named in a JSON argument to the InformationCollection singleton and reports
 * the outcome through a shared callback, which setPluginCallback must supply before sendEvent
 * runs.
 */
package com.wellebex.analytics.JSAPI;

import android.text.TextUtils;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.buryingPoint.InformationCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class LightJSAPI{
	
	private static IPluginCallback mPluginCallback = null;
	
	public void setPluginCallback(IPluginCallback pluginCallback) {
		mPluginCallback = pluginCallback;
	}
	
	
	public void sendEvent(JSONObject data){
		try {
			JSONObject jsonResult = new JSONObject();
			// A missing key throws JSONException and is answered with code 10004; only a present
			// but empty name gives 10002.
			String event = data.getString("event");
			if (TextUtils.isEmpty(event)) {
				mPluginCallback.sendFailInfoJavascript(null, "10002",
						"参数格式不正确:[event]不能为空");
			} else {
				InformationCollection.getInstance().sendEvent(event, null);
				jsonResult.put("result", "success");
				mPluginCallback.sendSuccessInfoJavascript(jsonResult);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mPluginCallback
					.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
		}
	}
	
}

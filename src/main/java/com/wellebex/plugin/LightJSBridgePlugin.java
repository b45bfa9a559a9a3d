/*
 * Routes a Cordova action string to a JSAPI class and method. The prefix picks the class, and the
 * text after the last dot names a method taking one JSONObject. ClassManager creates the object
 * and calls that method by reflection. Each call gets a fresh LightJSPluginCallback tied to the
 * Cordova callback id, and the JSAPI object answers the page later through it.
 */
package com.wellebex.plugin;

import android.text.TextUtils;

import com.wellebex.JSAPI.ClassManager;
import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.JSAPI.JSErrors;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LightJSBridgePlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		// Returning false tells Cordova the action is unknown. Every non-empty action returns
		// true, because its reply travels through the callback instead.
		if (TextUtils.isEmpty(action)) {
			return false;
		}

		String className = null;
		// Branch order matters: the exact native.getContactInfo, native.showDialog and
		// native.chooseImage checks come before the general native. prefix, which would otherwise
		// catch them. Matching is case-sensitive, so Security. needs the capital S. user has no
		// dot, so any action starting with user, such as userLogin, goes to the login class.
		if (action.startsWith("console.")) {
			className = "com.wellebex.webgmu.JSAPI.ConsoleJSAPI";
		} else if (action.equals("native.getContactInfo")) {
			className = "com.wellebex.contactgmu.JSAPI.LightJSAPI";
		} else if (action.startsWith("native.showDialog")) {
			className = "com.wellebex.dialoggmu.JSAPI.LightJSAPI";
		}else if (action.startsWith("qrcode.")) {
			className = "com.wellebex.scanninggmu.JSAPI.LightJSAPI";
		} else if (action.startsWith("quote.")) {
			className = "com.wellebex.quotationbase.JSAPI.LightJSAPI";
		} else if (action.equals("native.chooseImage")) {
			className = "com.wellebex.imageacquisition.JSAPI.LightJSAPI";
		} else if (action.startsWith("native.")) {
			className = "com.wellebex.frameworkgmu.JSAPI.NativeJSAPI";
		} else if (action.startsWith("media.audio.")) {
			className = "com.wellebex.mediagmu.MediaJSAPI";			
		} else if (action.startsWith("msbanksct.")) {
			className = "com.wellebex.supportsct.LightJSAPI";
		} else if (action.startsWith("social.")) {
			className = "com.wellebex.sharegmu.JSAPI.LightJSAPI";
		} else if (action.startsWith("head.")) {
			className = "com.wellebex.webgmu.JSAPI.HeadJSAPI";
		} else if (action.startsWith("validate.")) {
			className = "com.wellebex.gesturepasswordgmu.JSAPI.LightJSAPI";
		}  else if (action.startsWith("system.")) {
			className = "com.wellebex.plugin.SystemJSAPI";
		} else if (action.startsWith("trade.")) {
			className = "com.wellebex.paygmu.JSAPI.PayJSAPI";
		} else if (action.startsWith("push.")) {
			className = "com.wellebex.pushgmu.JSAPI.PushJSAPI";
		} else if (action.startsWith("user")) {
			className = "com.wellebex.logingmu.JSAPI.LightJSAPI";
		} else if (action.startsWith("face.")) {
			className = "com.wellebex.view.JSAPI.LightJSAPI";
		} else if (action.startsWith("analytics.")) {
			className = "com.wellebex.analytics.JSAPI.LightJSAPI";
		}else if(action.startsWith("mystock.")){
			className = "com.wellebex.mystockgmu.JSAPI.LightJSAPI";
		}else if(action.startsWith("safekeyboard.")){
			className = "com.wellebex.safekeyboardgmu.JSAPI.LightJSAPI";
		}else if(action.startsWith("tradekeyboard.")){
			className = "com.wellebex.tradekeyboardgmu.JSAPI.LightJSAPI";
		}else if(action.startsWith("chat.")){
			className = "com.wellebex.chatgmu.JSAPI.LightJSAPI";
		}
		else if (action.startsWith("Security.")) {
			className = "com.wellebex.securitymodulegmu.JSAPI.LightJSAPI";
		}else if (action.startsWith("location.")) {
			className = "com.wellebex.locationgmu.JSAPI.LightJSAPI";
		}
		else{
			// Any other dotted action takes its package from the first segment. media.video.play
			// matches no prefix above and maps to com.wellebex.media.JSAPI.LightJSAPI, while
			// media.audio.play already matched MediaJSAPI.
			int index = action.indexOf('.');
			if (index != -1) {
				String strPackage = action.substring(0, index);
				className = "com.wellebex."+ strPackage +".JSAPI.LightJSAPI";
			}
		}

		// Only the last segment names the method, so media.audio.play calls play. Without a dot,
		// lastIndexOf gives -1 and the whole action becomes the method name.
		String methodName = action.substring(action.lastIndexOf(".") + 1);
		Class clazz = ClassManager.getClass(className);
		// 没有对应的JSAPI类或方法时回复10000，而不是让页面一直等待
		if (ClassManager.getMethod(clazz, methodName, new Class[] { JSONObject.class }) == null) {
			new LightJSPluginCallback(callbackContext.getCallbackId(), webView).sendFailInfoJavascript(null,
					JSErrors.ERR_CODE_10000, JSErrors.ERR_EXTINFO_10000 + action);
		} else {
			Object instance = ClassManager.newInstance(clazz);
			
			// The callback is set before the method runs, since the JSAPI object replies through
			// it.
			ClassManager.invoke(instance, "setPluginCallback", new Object[] { new LightJSPluginCallback(
					callbackContext.getCallbackId(), webView) },
					new Class[] { IPluginCallback.class });

			JSONObject arg = null;
			try {
				// If the first argument is not a JSON object, the JSONException is swallowed and
				// the method is called with null. A non-empty web view tag is added as pageid.
				arg = args.getJSONObject(0);
				String pageid = null;
				if(webView != null)
				{
					 pageid = (String) webView.getTag();
				}
				if(!TextUtils.isEmpty(pageid))
				{
					arg.put("pageid", pageid);
				}
				
			} catch (JSONException e) {
			}
			ClassManager.invoke(instance, methodName,	new Object[] { arg }, new Class[] { JSONObject.class });
		}
		return true;
	}

}

/*
 * Hands a JS payment call to the SDK's IWXAPI. getInstance builds one shared IWXAPI for the
 * current activity and passes it by reflection to the app's WXPayEntryActivity class. pay then
 * passes that class the caller's callback and builds and sends a PayReq from the order JSON. pay
 * replies itself only when orderInfo is null; otherwise the callback is left with the entry class.
 * The callback is a static field that each pay call overwrites, so only the most recent caller is
 * reachable.
 */
package com.wellebex.paygmu.wxpay;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.hybrid.manager.PageManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class WxpayManager  {

	private static WxpayManager instance = null;
	
	public static IPluginCallback mPluginCallback = null;
	public static IWXAPI wxapi;
	
	private  WxpayManager(){
		
	}


	public static WxpayManager getInstance() {
		if (instance == null) {
			wxapi = WXAPIFactory.createWXAPI(PageManager.getInstance().getCurrentActivity(), null);
			// The name is derived from the app id, so app id com.example.app gives
			// com.example.app.wxapi.WXPayEntryActivity. A failed lookup is only printed and the
			// instance is still created.
			String classname = AppConfig.getAppId() + ".wxapi.WXPayEntryActivity";
			try {
				Class<?> clazz = Class.forName(classname);
				Method method = clazz.getMethod("setWXAPI", IWXAPI.class);
				method.invoke(null, wxapi);
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = new WxpayManager();
		}
		return instance;	
	}

	private Boolean registerResult = false;
	
	public void pay(JSONObject orderInfo, IPluginCallback pluginCallback) {
		
		mPluginCallback = pluginCallback;
		
		//更新WXPayEntryActivity回调
		String classname = AppConfig.getAppId() + ".wxapi.WXPayEntryActivity";
		try {
			Class<?> clazz = Class.forName(classname);
			Method method = clazz.getMethod("setPluginCallback",IPluginCallback.class);
			method.invoke(null, mPluginCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (orderInfo != null) {
			try {
				PayReq req = new PayReq();
				// Missing keys become empty strings rather than stopping the send.
				req.appId = orderInfo.optString("appid", "");
				req.partnerId = orderInfo.optString("partnerid", "");
				req.prepayId = orderInfo.optString("prepayid", "");
				req.nonceStr = orderInfo.optString("noncestr", "");
				req.timeStamp = orderInfo.optString("timestamp", "");
				req.packageValue = orderInfo.optString("package", "");
				req.sign = orderInfo.optString("sign", "");
				
				// Registration is attempted on each pay until one succeeds, because the flag only
				// turns true when registerApp returns true.
				if(!registerResult)
				{
					registerResult = wxapi.registerApp(req.appId); 
				}
				wxapi.sendReq(req);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		else {
			mPluginCallback.sendFailInfoJavascript(null, "10000", "orderInfo错误");
		}
	}
	
}

/*
 * Bridges JavaScript payment requests to native payment flows. pay checks the JSON arguments and
 * uses channel_id to pick a manager: "021" goes to AlipayManager and "022" goes to WxpayManager,
 * and each reports its result through the plugin callback. paySelect shows an action sheet whose
 * two buttons answer JavaScript with the chosen channel_id. Both paths send every success and
 * failure through mPluginCallback, so setPluginCallback must be called first.
 */
package com.wellebex.paygmu.JSAPI;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.R;
import com.wellebex.gmubase.widget.ActionSheet;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.paygmu.alipay.AlipayManager;
import com.wellebex.paygmu.wxpay.WxpayManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 支付JSAPI
 */
public class PayJSAPI {
	
	/**
	 * Receives every success or failure reply. It stays null until setPluginCallback runs, and
	 * both pay and the click listener use it without a null check.
	 */
	private IPluginCallback mPluginCallback = null;
	public void setPluginCallback(IPluginCallback mPluginCallback) {
		this.mPluginCallback = mPluginCallback;
	}
	
	/**
	 * 
	 * @Title: pay
	 * @Description: json格式传参，异步回调
	 * @param  jsonParam
	 */
	public void pay(JSONObject jsonParam) {
		
		// Any exception ends in the catch below and is sent as a 10000 failure carrying the
		// exception message. This includes a JSONException from getString or from parsing the
		// WeChat order string.
		try {
			if (jsonParam.has("channel_id")) {
				if (!jsonParam.has("orderInfo")) {
					mPluginCallback.sendFailInfoJavascript(null, "10000", "orderInfo字段为必选项");
				}else{
					String channel_id = jsonParam.getString("channel_id");
					
					if (channel_id.equals("021") || channel_id.equals("022")) {
						
						if (channel_id.equals("021")) {
							String orderInfo = jsonParam.getString("orderInfo");
							// isSandBox is optional and defaults to false, so only an explicit
							// true switches Alipay to its sandbox environment.
							boolean isSandBox = jsonParam.optBoolean("isSandBox", false);
							AlipayManager.getInstance().pay(orderInfo, mPluginCallback, isSandBox);

						}else if (channel_id.equals("022")) {
							// For 022, orderInfo is a JSON string rather than an object, and it is
							// parsed into a JSONObject before WxpayManager gets it. An empty
							// string skips the payment and sends no callback at all.
							String orderInfo = jsonParam.optString("orderInfo", "");
							if(!TextUtils.isEmpty(orderInfo)) {
							    JSONObject orderInfoJsonObejct = new JSONObject(orderInfo);
							    WxpayManager.getInstance().pay(orderInfoJsonObejct, mPluginCallback);
							}
						}
						
					}else {
						mPluginCallback.sendFailInfoJavascript(null, "10000", "channel_id现仅支持021和022");
					}
				}
			}else {
				mPluginCallback.sendFailInfoJavascript(null, "10000", "channel_id为必选项");
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
		}
	}
	
	/**
	 * Created on the first paySelect call and kept so the click listener can dismiss it.
	 */
	private ActionSheet mActionSheet;
	public void paySelect(JSONObject jsonParam) {
		Activity activity = HybridApplication.getInstance().getPageManager().getCurrentActivity();

		// The sheet is built and shown only while none exists; a later paySelect call finds it
		// already set and does nothing.
		if (mActionSheet == null) {
			mActionSheet = new ActionSheet(activity);
			mActionSheet.addActionItem(mActionSheet.new ActionItem("支付宝",
					R.id.alipayButton, mOnClickListener));
			mActionSheet.addActionItem(mActionSheet.new ActionItem("微信支付",
					R.id.wxpayButton, mOnClickListener));
			mActionSheet.show();
		}
	}
	
	/**
	 * Turns the tapped button id into a channel_id reply that matches what pay expects, e.g. the
	 * Alipay button answers {"channel_id":"021"}. The sheet is dismissed before the reply is sent.
	 */
	protected View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.alipayButton) {
				mActionSheet.dismiss();
				try {
					JSONObject resultJSONObject = new JSONObject();
					resultJSONObject.put("channel_id", "021");
					mPluginCallback.sendSuccessInfoJavascript(resultJSONObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} else if (view.getId() == R.id.wxpayButton) {
				mActionSheet.dismiss();
				try {
					JSONObject resultJSONObject = new JSONObject();
					resultJSONObject.put("channel_id", "022");
					mPluginCallback.sendSuccessInfoJavascript(resultJSONObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

}

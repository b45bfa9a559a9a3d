/*
 * Runs Alipay payments requested from JavaScript and reports a mapped status back through the
 * plugin callback. pay optionally selects the sandbox, makes sure the shared handler exists and
 * stores the callback. It then calls PayTask.payV2 on a new thread against the page manager's
 * current activity. The handler turns the returned status into a reply code, and one lazily
 * created instance holds the handler and callback for all calls.
 */
package com.wellebex.paygmu.alipay;

import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.hybrid.manager.PageManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayManager {
	
	private static final int SDK_PAY_FLAG = 1;
	private static AlipayManager instance = null;
	private Handler alipayHandler = null;
	
	/**
	 * Overwritten by each pay call, so a result is reported to the callback of the most recent
	 * call.
	 */
	private IPluginCallback mPluginCallback = null;
	
	private AlipayManager() {
	}

	public static AlipayManager getInstance() {
		if (instance == null) {
			instance = new AlipayManager();
		}
		return instance;
	}
	
	public void alipayHandlerInit() {
		
		if (alipayHandler == null) {
			// Built only once and without a Looper argument, so it is bound to the thread that
			// made the first pay call; every later result is delivered there.
			alipayHandler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case SDK_PAY_FLAG: {
						// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
						PayResult payResult = new PayResult((Map<String, String>) msg.obj);
						try {
							String resultStatus = payResult.getResultStatus();
							// "9000" becomes "1001" and "6001" becomes "1003". Anything else
							// becomes "1005", including a missing status, since
							// "9000".equals(null) is false.
							if ("9000".equals(resultStatus)) {
								resultStatus = "1001";
							} else if ("6001".equals(resultStatus)) {
								resultStatus = "1003";
							} else {
								resultStatus = "1005";
							}
							JSONObject resultJSONObject = new JSONObject();
							resultJSONObject.put("resultStatus", resultStatus);
							mPluginCallback.sendSuccessInfoJavascript(resultJSONObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
					default:
						break;
					}
				};
			};
		}
	}
	
	public void pay(final String orderInfo, IPluginCallback pluginCallback, boolean isSandBox) {
		if(isSandBox) {
			EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
		}
		// The handler must exist before the worker thread posts to it, so it is created before the
		// thread starts.
		alipayHandlerInit();
		mPluginCallback = pluginCallback;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PageManager.getInstance().getCurrentActivity());
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				alipayHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	
}

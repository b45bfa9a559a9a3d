/*
 * Exposes the direct-payment operations to the hybrid page layer. Each public method takes an
 * optional JSON config, pulls one string out of it and forwards it to a single MSSCTJsBridge.
 * setPluginCallback must run first, because it is the only place the bridge is created, bound to
 * whatever activity PageManager reports as current at that moment. Results never come back through
 * these methods; they arrive later through the activity-result hook the bridge installs and go to
 * the stored plugin callback.
 */
package com.wellebex.supportsct;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.hybrid.manager.PageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直连支付插件
 */
public class LightJSAPI {
	/**
	 * Static, so every instance shares it and the last call to setPluginCallback wins.
	 */
	private static IPluginCallback mPluginCallback = null; // 存储外部插件回调对象
	/**
	 * Created once, lazily, in setPluginCallback; it keeps the activity that was current then, so
	 * later calls still target that activity even after the page changes.
	 */
	private MSSCTJsBridge mssctJsBridge;

	public void setPluginCallback(IPluginCallback pluginCallback) {
		mPluginCallback = pluginCallback;

		// The null check keeps the first bridge for the life of this object; later calls only swap
		// the callback and register the result hook again.
		if (mssctJsBridge == null) {
			mssctJsBridge = new MSSCTJsBridge(PageManager.getInstance()
					.getCurrentActivity());
		}

		// The callback is handed to the bridge before the result hook is activated, so the hook
		// never runs against a bridge with no callback.
		mssctJsBridge.setPluginCallback(mPluginCallback);

		// 激活activity回调函数
		mssctJsBridge.activeCallBackObject();
	}

    /**
     * 选择直连网关，未传配置项时使用 "01"
     * @param jsonObject 配置项
     */
	public void selectRunServer(JSONObject jsonObject) {
		// A null config selects gateway "01"; a config without a "server" key makes getString
		// throw JSONException, which is printed, and no gateway is selected.
		try {
			if (null != jsonObject) {
				String serverIndex = jsonObject.getString("server");
				mssctJsBridge.selectRunServer(serverIndex);
			} else {
				mssctJsBridge.selectRunServer("01");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 个人开通支付账户
	 * @param jsonObject jsonObject配置项
	 */
	public void openAccount(JSONObject jsonObject) {
		// Same pattern as every operation below: a null config sends an empty message, while a
		// config lacking "message" throws in getString so the bridge is never called; the
		// exception is printed and swallowed, and the page gets no callback.
		try {
			String message = "";
			if (null != jsonObject) {
				message = jsonObject.getString("message");
			}
			mssctJsBridge.openAccount(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
     * 企业开通支付账户
     * @param jsonObject 配置项
     */
	public void openCompanyAccount(JSONObject jsonObject) {
		try {
			String message = "";
			if (null != jsonObject) {
				message = jsonObject.getString("message");
			}
			mssctJsBridge.openCompanyAccount(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
     * 个人绑卡
     * @param jsonObject 配置项
     */
	public void bindCard(JSONObject jsonObject) {
		try {
			String message = "";
			if (null != jsonObject) {
				message = jsonObject.getString("message");
			}
			mssctJsBridge.bindCard(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
     * 企业绑卡
     * @param jsonObject 配置项
     */
	public void bindCardCompany(JSONObject jsonObject) {
		try {
			String message = "";
			if (null != jsonObject) {
				message = jsonObject.getString("message");
			}
			mssctJsBridge.bindCardCompany(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
     * @param jsonObject 配置项
     */
	public void notBindCard(JSONObject jsonObject) {
		try {
			String message = "";
			if (null != jsonObject) {
				message = jsonObject.getString("message");
			}
			mssctJsBridge.notBindCard(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
     * 充值
     * @param jsonObject 配置项
     */
	public void reCharge(JSONObject jsonObject) {
		try {
			String message = "";
			if (null != jsonObject) {
				message = jsonObject.getString("message");
			}
			mssctJsBridge.reCharge(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
     * 提现
     * @param jsonObject 配置项
     */
	public void drawCash(JSONObject jsonObject) {
		try {
			String message = "";
			if (null != jsonObject) {
				message = jsonObject.getString("message");
			}
			mssctJsBridge.drawCash(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 设置密码
     * @param jsonObject 配置项
     */
	public void createPassword(JSONObject jsonObject) {
		try {
			String message = "";
			if (null != jsonObject) {
				message = jsonObject.getString("message");
			}
			mssctJsBridge.createPassword(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 交易申请
	 * @param jsonObject 配置项
	 */
	public void transApply(JSONObject jsonObject) {
		try {
			String message = "";
			if (null != jsonObject) {
				message = jsonObject.getString("message");
			}
			mssctJsBridge.transApply(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 支付订单
	 * @param jsonObject 配置项
	 */
	public void paymentOrder(JSONObject jsonObject) {
		try {
			String message = "";
			if (null != jsonObject) {
				message = jsonObject.getString("message");
			}
			mssctJsBridge.paymentOrder(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
     * 签收（企业）
     * @param jsonObject 配置项
     */
	public void checkInForPub(JSONObject jsonObject) {
		try {
			String message = "";
			if (null != jsonObject) {
				message = jsonObject.getString("message");
			}
			mssctJsBridge.checkInForPub(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 签收（个人）
     * @param jsonObject 配置项
     */
	public void checkInForPri(JSONObject jsonObject) {
		try {
			String message = "";
			if (null != jsonObject) {
				message = jsonObject.getString("message");
			}
			mssctJsBridge.checkInForPri(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 客户信息维护
     * @param jsonObject 配置项
     */
	public void clientInfoUpdate(JSONObject jsonObject) {
		try {
			String message = "";
			if (null != jsonObject) {
				message = jsonObject.getString("message");
			}
			mssctJsBridge.clientInfoUpdate(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Bridges JavaScript calls from hybrid pages to native sharing, third-party login and checks for
 * installed clients. Each public method reads its arguments from a JSON object and acts on the
 * activity currently in front, taken from HybridCore or PageManager. Replies go through the single
 * static IPluginCallback, so setPluginCallback must run before any call whose result matters. When
 * the callback is null, results and errors are dropped and only the stack trace is printed. Any
 * exception is reported as code "10004" with the exception message.
 */
package com.wellebex.sharegmu.JSAPI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.utils.ImageTool;
import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.sharegmu.login.QQLogin;
import com.wellebex.sharegmu.login.WeiXinLogin;
import com.wellebex.sharegmu.login.WeiboLogin;
import com.wellebex.sharegmu.manager.ShareManager;

import java.util.List;

import org.json.JSONObject;

/**
 * 轻量级插件接口实现类，提供返回消息的通道
 */
public class LightJSAPI {

	/**
	 * Static, so every instance shares it and whichever callback was set last receives every
	 * reply.
	 */
	private static IPluginCallback mPluginCallback = null;

	public static void setPluginCallback(IPluginCallback pluginCallback) {
		mPluginCallback = pluginCallback;
	}

	/*
	 * 分享
	 */
	public void share(JSONObject myParam) {
		// A null myParam throws here and ends in the "10004" failure reply; optString yields ""
		// for missing keys, so absent fields reach ShareManager as empty strings rather than null.
		try {
			String title = myParam.optString("title");
			String content = myParam.optString("content");
			String url = myParam.optString("url");
			String imageUrl = myParam.optString("image");
			String type = myParam.optString("type");
			Bitmap imageBitmap = null;
			if (!TextUtils.isEmpty(imageUrl)) {
				if (imageUrl.startsWith("http://")
						|| imageUrl.startsWith("https://")) {
					// The download runs on the calling thread, and the share waits for it; an
					// IOException skips the dialog and produces a failure reply instead.
					imageBitmap = ImageTool.getImageFromUrl(imageUrl);
				} else if (imageUrl.startsWith("base64://")) {
					imageBitmap = ImageTool.base64ToBitmap(imageUrl
							.substring("base64://".length()));
				} else {
					imageBitmap = ImageTool.getImageFromGmuIconFolder(HybridCore
							.getInstance().getPageManager().getCurrentActivity(),
							imageUrl);
				}
			}

			// 这里做分享
			ShareManager.getInstance().setShareParams(
					HybridCore.getInstance().getPageManager().getCurrentActivity(), title,
					url, content, imageBitmap, type);
			// Success is reported as soon as the dialog is shown, not when the user completes or
			// cancels a share.
			ShareManager.getInstance().showShareDialog();

			JSONObject returnObj = new JSONObject();
			returnObj.put("result", "success");
			if (mPluginCallback != null) {
				mPluginCallback.sendSuccessInfoJavascript(returnObj);
			}

		} catch (Exception e) {
			if (mPluginCallback != null) {
				mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:"
						+ e.getMessage());
			}
			e.printStackTrace();
		}
	}

	/*
	 * 登录
	 */
	public void login(JSONObject myParam) {

		try {

			// If myParam is null or type matches none of the three branches, the method does
			// nothing and sends no reply.
			String type = null;
			if (myParam != null) {
				type = myParam.optString("type");
			}
			if ("qq".equalsIgnoreCase(type)) {

				final Activity activity = PageManager.getInstance()
						.getCurrentActivity();
				final QQLogin qqLogin = new QQLogin(activity);
				// The login result comes back as an activity result, so the forwarder must be
				// installed before login starts; only a PageBaseActivity can forward it, and for
				// other activities no result reaches qqLogin.
				if (activity instanceof PageBaseActivity) {
					((PageBaseActivity) activity)
							.setIActivityEvent(new PageBaseActivity.IActivityEvent() {

								@Override
								public void onActivityResult(int requestCode,
										int resultCode, Intent data) {
									qqLogin.handleOnActivityResult(requestCode,
											resultCode, data);
								}
							});
				}
				// QQLogin delivers the login outcome through the callback passed here.
				qqLogin.login(activity, mPluginCallback);

			} else if ("weibo".equalsIgnoreCase(type)) {
				final Activity activity = PageManager.getInstance()
						.getCurrentActivity();
				final WeiboLogin weiboLogin = new WeiboLogin(activity);
				if (activity instanceof PageBaseActivity) {
					((PageBaseActivity) activity)
							.setIActivityEvent(new PageBaseActivity.IActivityEvent() {

								@Override
								public void onActivityResult(int requestCode,
										int resultCode, Intent data) {
									weiboLogin.handleOnActivityResult(requestCode,
											resultCode, data);
								}
							});
				}
				// As with QQ, the activity result is forwarded to weiboLogin, which reports
				// through the callback.
				weiboLogin.login(mPluginCallback);

			} else if ("weixin".equalsIgnoreCase(type)) {
				// 微信登录
				Activity activity = PageManager.getInstance()
						.getCurrentActivity();
				// Unlike the QQ and Weibo branches, no activity-result forwarder is installed for
				// WeChat.
				WeiXinLogin weiboLogin = new WeiXinLogin(activity);
				weiboLogin.login(activity, mPluginCallback);

			}

		} catch (Exception e) {
			if (mPluginCallback != null) {
				mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:"
						+ e.getMessage());
			}
			e.printStackTrace();
		}

	}

	/*
	 * 检查QQ、微博或微信客户端是否安装
	 */
	public void isAppInstalled(JSONObject myParam) {

		try {

			String type = null;
			if (myParam != null) {
				type = myParam.optString("type");
			}
			if ("qq".equalsIgnoreCase(type)) {
				// 检查手机QQ是否安装
				Activity activity = PageManager.getInstance()
						.getCurrentActivity();
				// The whole installed-package list is scanned for the QQ package name. This branch
				// sends the status as the string "true" or "false", whereas the Weibo and WeChat
				// branches put the value their helper returns.
				List<PackageInfo> pinfo = activity.getPackageManager()
						.getInstalledPackages(0);
				if (pinfo != null) {
					for (int i = 0; i < pinfo.size(); i++) {
						if (pinfo.get(i).packageName
								.equals("com.tencent.mobileqq")) {
							if (mPluginCallback != null) {
								JSONObject returnData = new JSONObject();
								returnData.put("status", "true");
								mPluginCallback.sendSuccessInfoJavascript(returnData);
							}
							// Returning here keeps the "false" reply below from also being sent.
							return;
						}
					}
				}
				if (mPluginCallback != null) {
					JSONObject returnData = new JSONObject();
					returnData.put("status", "false");
					mPluginCallback.sendSuccessInfoJavascript(returnData);
				}

			} else if ("weibo".equalsIgnoreCase(type)) {
				Activity activity = PageManager.getInstance()
						.getCurrentActivity();
				// The no-argument constructor is used because only the install check is needed.
				WeiboLogin weiboLogin = new WeiboLogin();
				if (mPluginCallback != null) {
					JSONObject returnData = new JSONObject();
					returnData.put("status",
							weiboLogin.isWeiboInstalled(activity));
					mPluginCallback.sendSuccessInfoJavascript(returnData);
				}

			} else if ("weixin".equalsIgnoreCase(type)) {
				Activity activity = PageManager.getInstance()
						.getCurrentActivity();
				WeiXinLogin weixinLogin = new WeiXinLogin(activity);
				if (mPluginCallback != null) {
					JSONObject returnData = new JSONObject();
					returnData.put("status", weixinLogin.isWXAppInstalled());
					mPluginCallback.sendSuccessInfoJavascript(returnData);
				}

			}

		} catch (Exception e) {
			if (mPluginCallback != null) {
				mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:"
						+ e.getMessage());
			}
			e.printStackTrace();
		}
	}

}

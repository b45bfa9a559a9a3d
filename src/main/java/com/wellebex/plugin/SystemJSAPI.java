/*
 * Serves system.* actions from the web page: opening a URL through another app, starting an
 * optional module's app preview screen, and changing the current activity's soft input mode. The
 * bridge calls setPluginCallback before any of these methods. openURL and setSoftInputMode reply
 * with {"result":"success"} or an error code: 10001 for a missing parameter, 10002 for an empty or
 * unsupported value, and 10004 for internal failures.
 */
package com.wellebex.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.HybridCore;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 系统工具集,主要处理函数：
 * 1、 打开一个URL
 * 2、 发起AppPreview， 
 * 3、 setSoftInputMode
 */
public class SystemJSAPI {

	/**
	 * Every reply goes through this field, so it must be set before an action method runs.
	 */
	private IPluginCallback mPluginCallback = null;

	public void setPluginCallback(IPluginCallback pluginCallback) {
		mPluginCallback = pluginCallback;
	}

	/**
	 * 该接口用于打开一个url地址，比如外部浏览器，电话拨号，短信打开，绑定系统地址等解析，混合开发可以使用这个接口来完成内部
	 * 地址的跳转，
	 */
	public void openURL(JSONObject params){
		try {
			// 校验：参数中必须包含url字段
			if (!params.has("url")) {
				if (mPluginCallback != null) {
					mPluginCallback.sendFailInfoJavascript(null, "10001", "缺少必要的参数:[url]");
				}
				return;
			}
			// 获取要打开的url
			String url = params.getString("url");
			// 校验：url不能为空
			if (TextUtils.isEmpty(url)) {
				if (mPluginCallback != null) {
					mPluginCallback.sendFailInfoJavascript(null, "10002",
							"参数格式不正确:[url]不能为空");
				}
				return;
			}

			// 获取启动intent
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// 启动intent
			Activity activity = HybridApplication.getInstance().getPageManager().getCurrentActivity();
			// Checking first that some activity resolves the intent turns an unopenable address,
			// such as an unknown scheme, into a 10004 reply instead of a failed launch.
			if (activity != null && isIntentAvailable(activity,intent)) {
				activity.startActivity(intent);

				JSONObject resultObject = new JSONObject();
				resultObject.put("result", "success");
				mPluginCallback.sendSuccessInfoJavascript(resultObject);
			} else {
				mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + "没有可以打开该地址的应用");
			}

		} catch (Exception e) {
			// A null params object or a JSON error lands here and is reported as 10004 with the
			// exception message.
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
		}
	}

	/**
	 * MATCH_DEFAULT_ONLY limits matches to activities accepting the default category, as
	 * startActivity requires for implicit intents. Returns true when at least one matches.
	 */
	public boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * 打开应用预览页
	 * 
	 */
	public void appPreview(JSONObject params) {
		try {
			//反射调用lightview组件appPreview方法
			Class<?> clazz = Class.forName("com.wellebex.lightview.apppreview.AppPreviewManager");
			Method startAppPreview = clazz.getMethod("startAppPreview", JSONObject.class, IPluginCallback.class);
			startAppPreview.invoke(null, params, mPluginCallback);
			
		} catch (ClassNotFoundException e) {
			// A missing class means the preview module is absent, reported as 10004 with its own
			// message.
			if (mPluginCallback != null) {
				mPluginCallback.sendFailInfoJavascript(null, "10004",
						"API内部错误:请加载LightIn组件才能进行appPreview");
			}
			e.printStackTrace();
		} catch (Exception e) {
			if (mPluginCallback != null) {
				mPluginCallback.sendFailInfoJavascript(null, "10004",
						"API内部错误:" + e.getMessage());
			}
			e.printStackTrace();
		}
	}

	// 支持的mode：resize、pan、nothing
	public void setSoftInputMode(JSONObject params){
		try {
			// 校验：参数中必须包含mode字段
			if (!params.has("mode")) {
				if (mPluginCallback != null) {
					mPluginCallback.sendFailInfoJavascript(null, "10001", "缺少必要的参数:[mode]");
				}
				return;
			}

			// 获取mode
			String mode = params.getString("mode");
			// 校验：mode不能为空
			if (TextUtils.isEmpty(mode)) {
				if (mPluginCallback != null) {
					mPluginCallback.sendFailInfoJavascript(null, "10002",
							"参数格式不正确:[mode]不能为空");
				}
				return;
			}
			
			// 获取当前Activity
			Activity activity = HybridCore.getInstance().getPageManager().getCurrentActivity();
			if(activity == null)
			{
				if(mPluginCallback != null)
				{
					mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:当前Activity已销毁");
				}
				return;
			}
			
			// Only the exact lowercase words resize, pan and nothing are accepted. Anything else,
			// such as Resize, is rejected as 10002 and the window is left unchanged.
			if (mode.equals("resize")) {
				activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			} else if (mode.equals("pan")) {
				activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			} else if (mode.equals("nothing")) {
				activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			} else {
				if (mPluginCallback != null) {
					mPluginCallback.sendFailInfoJavascript(null, "10002", "参数格式不正确:[mode]参数解析失败，不支持配置项"+ mode);
				}
				return;
			}
			
			JSONObject resultObject = new JSONObject();
			resultObject.put("result", "success");
			mPluginCallback.sendSuccessInfoJavascript(resultObject);
			
		} catch (Exception e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
		}
	}
	
	
}

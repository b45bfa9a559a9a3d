/*
 * Bridges JavaScript calls for login, logout and reading or writing user info to the static
 * UserManager, and reports each outcome through one static callback. setPluginCallback installs
 * that callback, and it is shared by every instance. Until it is set, results are dropped, because
 * each reply is guarded by a null check. login only delegates to setInfo. setInfo stores only the
 * fields that are present and non-empty, and getInfo returns only the stored fields that are
 * non-empty.
 */
package com.wellebex.logingmu.JSAPI;

import android.text.TextUtils;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.manager.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LightJSAPI{
	/**
	 * Every method checks this for null before replying, so calls made before setPluginCallback
	 * still change UserManager but send nothing back.
	 */
	private static IPluginCallback mPluginCallback = null;
	
	public static void setPluginCallback(IPluginCallback pluginCallback){
		mPluginCallback = pluginCallback;
	}

	/**
	 * 登录接口
	 * @param params 设置的用户信息
	 */
	public void login(JSONObject params){
		// Accepts the same keys as setInfo, e.g. {"uid":"42","token":"t"}.
		setInfo(params);
	}

	/**
	 * 注销用户信息
	 */
	public void logout(JSONObject params){
		// The user is logged out before the reply is built, so a JSON error below still leaves the
		// user logged out.
		UserManager.userLogout();
		try {
			JSONObject result = new JSONObject();
			 result.put("result", "success");
			if(mPluginCallback != null){
				mPluginCallback.sendSuccessInfoJavascript(result);
			}
		} catch (JSONException e) {
			if(mPluginCallback != null){
				mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:"+e.getMessage());
			}
		}
	}
	
	/**
	 * 设置用户信息接口
	 * @param params 设置的用户信息
	 */
	public void setInfo(JSONObject params){
		// An empty object prints as "{}", not as an empty string, so {} passes this guard, stores
		// nothing, and is still reported as success.
		if(params == null || TextUtils.isEmpty(params.toString())){
			if(mPluginCallback != null){
				mPluginCallback.sendFailInfoJavascript(null, "参数格式不正确", "参数格式不正确:Params are empty!");
			}
			return;
		}
		
		// optString yields "" for a missing key, so absent fields are skipped below and keep their
		// stored values; e.g. {"uid":"42"} changes only the uid.
		String uid = params.optString("uid");
		String mobile = params.optString("mobile");
		String token = params.optString("token");
		String nickname = params.optString("nickname");
		String photourl = params.optString("photoURL");
		String expirydate = params.optString("expirydate");
		JSONObject extra = params.optJSONObject("extraInfo");
		// A missing flag reads as false, and the same flag is passed to every setter and to
		// userLogin.
		boolean logoutwhenexit = params.optBoolean("logoutWhenExit");
		if(!uid.equals(""))
			UserManager.setUid(uid, logoutwhenexit);
		if(!mobile.equals(""))
			UserManager.setMobile(mobile, logoutwhenexit);
		if(!token.equals(""))
			UserManager.setToken(token, logoutwhenexit);
		if(!nickname.equals(""))
			UserManager.setNickname(nickname, logoutwhenexit);
		if(!photourl.equals(""))
			UserManager.setPhotoURL(photourl, logoutwhenexit);
		if(!expirydate.equals(""))
			UserManager.setExpiryDate(expirydate, logoutwhenexit);
		// An empty extraInfo object serializes as "{}" and is skipped just like an empty string.
		if(extra != null && !extra.toString().equals("{}"))
			UserManager.setExtraInfo(extra, logoutwhenexit);

		// 字段已按给出的设置；传null使未给出的字段保持原值（传""会清掉uid，即退出登录）
		UserManager.userLogin(null,null,null,null,null,logoutwhenexit);
		
		if(mPluginCallback != null){
			JSONObject result = new JSONObject();
			try {
				 result.put("result", "setUserInfo success");
			} catch (Exception e) {
				e.printStackTrace();
				if(mPluginCallback != null){
					mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:"+e.getMessage());
				}
			}
			mPluginCallback.sendSuccessInfoJavascript(result);
		}
	}
	
	/**
	 * 获取用户信息
	 */
	public void getInfo(JSONObject params){
		JSONObject info = new JSONObject();
		try {
			String uid = UserManager.getUid();
			String mobile = UserManager.getMobile();
			String token = UserManager.getToken();
			String nickname = UserManager.getNickname();
			String photoURL = UserManager.getPhotoURL();
			String expirydate = UserManager.getExpiryDate();
			JSONObject extraInfo = UserManager.getExtraInfo();
			// Null and empty values are left out, so the JavaScript side sees only keys that hold
			// data.
			if(uid != null && !uid.equals("")){
				info.put("uid", uid);
			}
			if(mobile != null && !mobile.equals("")){
				info.put("mobile", mobile);
			}
			if(token != null && !token.equals("")){
				info.put("token", token);
			}
			if(nickname != null && !nickname.equals("")){
				info.put("nickname", nickname);
			}
			if(photoURL != null && !photoURL.equals("")){
				info.put("photoURL", photoURL);
			}
			if(expirydate != null && !expirydate.equals("")){
				info.put("expirydate", expirydate);
			}
			if(extraInfo != null && !extraInfo.toString().equals("{}")){
				info.put("extraInfo", extraInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(mPluginCallback != null){
				mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:"+e.getMessage());
			}
		}
		// info is never null here, so this really tests whether no field was stored (e.g. after
		// logout); that case answers with code 10002 instead of an empty result.
		if(info == null || info.toString().equals("{}")){
			if(mPluginCallback != null){
				mPluginCallback.sendFailInfoJavascript(null, "10002", "参数格式不正确:User info is empty!");
			}
		}else{
			JSONObject result = new JSONObject();
			try {
				 result.put("result", info);
				if(mPluginCallback != null){
					mPluginCallback.sendSuccessInfoJavascript(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(mPluginCallback != null){
					mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:"+e.getMessage());
				}
			}
		}
	}
}

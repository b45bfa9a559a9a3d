/*
 * Keeps the signed-in user's fields in the application config. Each write goes to either the
 * persistent or the memory-only store, and each read tries the persistent store first and then the
 * memory one. userLogin writes the fields, broadcasts an "ONLOGINOUT" intent and posts a login
 * message to the current web page. userLogout deletes the fields from both stores and sends the
 * same broadcast. Whether a user counts as logged in depends only on the stored uid.
 */
package com.wellebex.gmubase.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.wellebex.gmubase.widget.CommonWebFragment;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.PageManager;

import org.json.JSONObject;

/**
 * Static facade over the application config: each user field lives under a "user.*" key, either in
 * persistent config or in memory-only config. A persistent uid, mobile and token also stand under
 * AppConfig's hsid, phone_no and user_token, which the quote pages read (AppConfig.checkLoginAuth).
 */
public class UserManager {

	/**
	 * Passed as the message name to CommonWebFragment.onMessage once userLogin has saved the
	 * fields.
	 */
	public static String USER_LOGIN_MESSAGE = "onUserLogin";
	public static String USER_LOGINOUT_MESSAGE = "onUserLoginOut";
	
	
	/**
	 * 获取当前用户的Uid
	 * @return uid
	 */
	public static String getUid(){
		
		// The persistent value wins. The memory value is read only when the persistent one is null
		// or empty, so if persistent holds "u1" and memory holds "u2", the result is "u1".
		String uid = HybridApplication.getInstance().readConfig("user.uid");
		
		if(TextUtils.isEmpty(uid)){
			uid = HybridApplication.getInstance().readMemoryConfig("user.uid");
		}
		
		return uid;
	}
	
	/**
	 * 设置用户的Uid
	 * @param uid
	 */
	public static void setUid(String uid,boolean logoutWhenExit){
		// A null uid leaves any stored value untouched. An empty string is still written, and a
		// later getUid then falls back to memory.
		if(uid!=null){
			if(!logoutWhenExit){
				HybridApplication.getInstance().writeConfig("user.uid", uid);
				// The AppConfig mirror key is written only on the persistent branch, so a
				// memory-only login leaves it unset.
				HybridApplication.getInstance().writeConfig(AppConfig.CONFIG_KEY_HSID, uid);
			}else{
				// This branch does not clear an existing persistent uid. Because reads prefer the
				// persistent store, that older persistent value would still be what getUid
				// returns.
				HybridApplication.getInstance().writeMemoryConfig("user.uid", uid);
			}
		}
	}
	
	/**
	 * 删除当前用户的Uid
	 */
	public static void deleteUid(){
		// All three locations are removed so that neither branch of getUid can find a value
		// afterwards.
		HybridApplication.getInstance().deleteConfig("user.uid");
		HybridApplication.getInstance().deleteConfig(AppConfig.CONFIG_KEY_HSID);
		HybridApplication.getInstance().deleteMemoryConfig("user.uid");
	}
	
	/**
	 * 获取当前用户的Token
	 * @return token
	 */
	public static String getToken(){
		String token = HybridApplication.getInstance().readConfig("user.token");
		
		if(TextUtils.isEmpty(token)){
			token = HybridApplication.getInstance().readMemoryConfig("user.token");
		}
		
		return token;
	}
	
	/**
	 * 设置当前用户的Token
	 */
	public static void  setToken(String token,boolean logoutWhenExit){
		// Follows the same null and store rules as setUid, with AppConfig's token key as the
		// persistent mirror.
		if(token!=null){
			if(!logoutWhenExit){
				HybridApplication.getInstance().writeConfig("user.token", token);
				HybridApplication.getInstance().writeConfig(AppConfig.CONFIG_KEY_USER_TOKEN, token);
			}else{
				HybridApplication.getInstance().writeMemoryConfig("user.token", token);
			}
		}
	}
	
	/**
	 * 删除当前用户的Token
	 */
	public static void deleteToken(){
		HybridApplication.getInstance().deleteConfig("user.token");
		HybridApplication.getInstance().deleteConfig(AppConfig.CONFIG_KEY_USER_TOKEN);
		HybridApplication.getInstance().deleteMemoryConfig("user.token");
	}
	
	/**
	 * 获取当前用户的手机号 
	 * @return mobile
	 */
	public static String getMobile(){
		
		String mobile = HybridApplication.getInstance().readConfig("user.mobile");
		
		if(TextUtils.isEmpty(mobile)){
			mobile = HybridApplication.getInstance().readMemoryConfig("user.mobile");
		}
		
		return mobile;
	}
	
	/**
	 * 设置当前用户的手机号 
	 */
	public static void setMobile(String mobile,boolean logoutWhenExit){
		// Follows the same null and store rules as setUid, with AppConfig's phone key as the
		// persistent mirror.
		if(mobile!=null){
			if(!logoutWhenExit){
				HybridApplication.getInstance().writeConfig("user.mobile", mobile);
				HybridApplication.getInstance().writeConfig(AppConfig.CONFIG_KEY_PHONE_NO, mobile);
			}else{
				HybridApplication.getInstance().writeMemoryConfig("user.mobile", mobile);
			}
		}
	}

	/**
	 * 删除当前用户手机号 
	 */
	public static void deleteMobile(){
		HybridApplication.getInstance().deleteConfig("user.mobile");
		HybridApplication.getInstance().deleteConfig(AppConfig.CONFIG_KEY_PHONE_NO);
		HybridApplication.getInstance().deleteMemoryConfig("user.mobile");
	}
	
	/**
	 * 获取当前用户的昵称
	 * @return nickname
	 */
	public static String getNickname(){
		String nickname = HybridApplication.getInstance().readConfig("user.nickname");
		
		if(TextUtils.isEmpty(nickname)){
			nickname = HybridApplication.getInstance().readMemoryConfig("user.nickname");
		}
		
		return nickname;
	}
	
	/**
	 * 设置当前用户的昵称 
	 */
	public static void setNickname(String nickname,boolean logoutWhenExit){
		if(nickname!=null){
			if(!logoutWhenExit){
				// Nickname has no AppConfig mirror key, so only the "user.nickname" key is
				// written.
				HybridApplication.getInstance().writeConfig("user.nickname", nickname);
			}else{
				HybridApplication.getInstance().writeMemoryConfig("user.nickname", nickname);
			}
		}
	}
	
	/**
	 * 删除当前用户的昵称 
	 */
	public static void deleteNickname(){
		HybridApplication.getInstance().deleteConfig("user.nickname");
		HybridApplication.getInstance().deleteMemoryConfig("user.nickname");
	}
	
	/**
	 * 获取当前用户头像地址 
	 * @return photoURL
	 */
	public static String getPhotoURL(){
		String photoURL = HybridApplication.getInstance().readConfig("user.photoURL");
		
		if(TextUtils.isEmpty(photoURL)){
			photoURL = HybridApplication.getInstance().readMemoryConfig("user.photoURL");
		}
		
		return photoURL;
	}

	/**
	 * 设置当前用户头像地址 
	 */
	public static void setPhotoURL(String photoURL,boolean logoutWhenExit){
		if(photoURL!=null){
			if(!logoutWhenExit){
				HybridApplication.getInstance().writeConfig("user.photoURL", photoURL);
			}else{
				HybridApplication.getInstance().writeMemoryConfig("user.photoURL", photoURL);
			}
		}
		
	}
	
	/**
	 * 获取当前用户有效期
	 * @return ExpiryDate
	 */
	public static String getExpiryDate(){
		String ExpiryDate = HybridApplication.getInstance().readConfig("user.ExpiryDate");
		
		if(TextUtils.isEmpty(ExpiryDate)){
			ExpiryDate = HybridApplication.getInstance().readMemoryConfig("user.ExpiryDate");
		}
		
		return ExpiryDate;
	}
	/**
	 * 设置当前用户有效期
	 */
	public static void  setExpiryDate(String ExpiryDate,boolean logoutWhenExit){
		// Expiry is not set by userLogin and is not cleared by userLogout, so callers manage it
		// through this setter and deleteExpiryDate.
		if(ExpiryDate!=null){
			if(!logoutWhenExit){
				HybridApplication.getInstance().writeConfig("user.ExpiryDate", ExpiryDate);
			}else{
				HybridApplication.getInstance().writeMemoryConfig("user.ExpiryDate", ExpiryDate);
			}
			 
		}
				
	}

	/**
	 * 删除当前用户头像地址 
	 */
	public static void deletePhotoURL(){
		HybridApplication.getInstance().deleteConfig("user.photoURL");
		HybridApplication.getInstance().deleteMemoryConfig("user.photoURL");

	}
	
	public static void deleteExpiryDate(){
		HybridApplication.getInstance().deleteConfig("user.ExpiryDate");
		HybridApplication.getInstance().deleteMemoryConfig("user.ExpiryDate");

	}
	
	/**
	 * 保存登录参数
	 */
	public static void  userLogin(String uid,String token,String mobile,String nickName,String photoURL,boolean logoutWhenExit){
		// Every setter skips a null argument, so any field passed as null keeps the value saved by
		// an earlier login.
		setUid(uid,logoutWhenExit);
		setToken(token,logoutWhenExit);
		setMobile(mobile,logoutWhenExit);
		setNickname(nickName,logoutWhenExit);
		setPhotoURL(photoURL,logoutWhenExit);
		
		// The page is captured before the broadcast is sent, and only this page later receives the
		// login message.
		final Object webFragment = PageManager.getInstance().getCurrentPage();
		
		//发送广播
		Intent sIntent = new Intent();
		sIntent.setAction("ONLOGINOUT");
		// Login and logout send the same action, so a receiver cannot tell them apart from the
		// action alone.
		PageManager.getInstance().getCurrentActivity().sendBroadcast(sIntent);
		
		// Only CommonWebFragment pages are notified. Posting to the WebView's queue runs onMessage
		// on the view's thread once the current work has finished.
		if(webFragment!=null && webFragment instanceof CommonWebFragment){
			((CommonWebFragment)webFragment).getWebView().post(new Runnable() {
				@Override
				public void run() {

					((CommonWebFragment)webFragment).onMessage(USER_LOGIN_MESSAGE, null);
				}
			});
			
		}
	}
	
	/**
	 * 退出登录 清除登录参数
	 */
	public static void  userLogout(){
		// Clears every field that userLogin sets, plus the extra info.
		deleteUid();
		deleteToken();
		deleteMobile();
		deleteNickname();
		deletePhotoURL();
		deleteExtraInfo();
		
		//发送广播
		Intent sIntent = new Intent();
		sIntent.setAction("ONLOGINOUT");
		// Unlike userLogin, logout only broadcasts and posts no message to the current web page.
		PageManager.getInstance().getCurrentActivity().sendBroadcast(sIntent);
	}
	
	/**
	 * 用户是否已经登录
	 */
	public static boolean userHasLogin(){
		// Only the uid decides the result: a missing token, for example, still counts as logged in
		// if a uid is found in either store.
		if(TextUtils.isEmpty(getUid())){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * 保存用户扩展信息
	 */
	public static void setExtraInfo(JSONObject param, boolean logoutWhenExit) {
			
		if(param!=null){
			if (!logoutWhenExit) {
				// The object is stored as its JSON text, and getExtraInfo parses that text back
				// into a JSONObject.
				HybridApplication.getInstance().writeConfig("user.extraInfo",
						param.toString());
			} else {
				HybridApplication.getInstance().writeMemoryConfig(
						"user.extraInfo", param.toString());
			}
		}
	}

	/**
	 * 获取当前用户扩展信息 失败返回null
	 */
	public static JSONObject getExtraInfo() {
		JSONObject result = null;

		try {
			String param = HybridApplication.getInstance().readConfig("user.extraInfo");
			
			// The memory store is read only when the persistent text is empty. A non-empty
			// persistent value that fails to parse is therefore not replaced by the memory value.
			if(TextUtils.isEmpty(param)){
				param = HybridApplication.getInstance().readMemoryConfig("user.extraInfo");
			}
			
			// When both stores are empty the result stays null, the same as on a parse failure.
			if (!TextUtils.isEmpty(param)) {
				result = new JSONObject(param);
			}
		} catch (Exception e) {
			// Any exception, including invalid JSON, is printed and swallowed, and the method then
			// returns null.
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 删除当前用户扩展信息
	 */
	public static void deleteExtraInfo(){
		HybridApplication.getInstance().deleteConfig("user.extraInfo");
		HybridApplication.getInstance().deleteMemoryConfig("user.extraInfo");	
	}
	
	
	
}

/*
 * Implements IHLPushManager on HsPushInterface. initPushService(context, ResId) keeps the
 * application context and starts the service with three values: the app key from manifest
 * meta-data, the device UUID from AppConfig, and a server address from a string resource. It then
 * sets the notification icon. Start, stop, status and registration ID calls all go to the instance
 * HsPushInterface.getInstall returns for the saved context, so the two-argument init must come
 * first.
 */
package com.wellebex.pushgmu;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.wellebex.gmubase.Interface.HLPushReceiveCallBack;
import com.wellebex.gmubase.Interface.HLPushRegisterCallBack;
import com.wellebex.gmubase.Interface.IHLPushManager;
import com.wellebex.gmubase.Interface.ITagAliasResultListener;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.push.HsPushInterface;

import java.util.Set;

/**
 * Push manager backed by HsPushInterface. It has no tags or alias, so their listeners are told the
 * call failed.
 */
public class HLJXPUSHManager implements IHLPushManager {
	private String tag = "JXPUSH";
	private String registrationID;
	private Context mContext;
	private IntentFilter filter;

	@Override
	public void initPushService(Context context) {
		// Only logs an error. Nothing is set up, so mContext stays null until the ResId overload
		// runs.
		Log.e(tag, "该API 恒生推送不使用，请使用initPushService(Context context, int ResId)接口");
	}

	@Override
	public void initPushService(Context context, int ResId) {
		mContext = context.getApplicationContext();
		String deviceId = AppConfig.getDeviceUUID();
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The host app supplies both the key and the server address. The key is the HSPUSH_APPKEY
		// manifest meta-data entry; the address is the string resource named hspush_m1_server,
		// found by name at run time.
		String appKey = appInfo.metaData.getString("HSPUSH_APPKEY");
		// M1服务器地址取自字符串资源hspush_m1_server（原固定为http://203.0.113.10:2802/frontend/getM1Server.json）
		String M1Server = context.getString(context.getResources().getIdentifier("hspush_m1_server", "string", context.getPackageName()));
		HsPushInterface.getInstall(mContext).init(appKey, deviceId, M1Server);

		// ResId is passed to the service as the notification icon resource.
		HsPushInterface.getInstall(mContext).setNotificationIcon(ResId);
	}

	@Override
	public void registerPush(HLPushRegisterCallBack c) {
		if (null != c) {
			// The ID is read fresh from the service on each call, not from a cached value.
			c.onResult(getRegistrationID());
		}
	}

	@Override
	public void setReceivePushCallBack(HLPushReceiveCallBack c) {
		MyReceiver.setCallBack(c);
	}

	@Override
	public String getRegistrationID() {
		registrationID = HsPushInterface.getInstall(mContext).getRegisterId();
		return registrationID;
	}

	@Override
	public void stopPushService() {
		HsPushInterface.getInstall(mContext).stopService();
	}

	@Override
	public void startPushService() {
		HsPushInterface.getInstall(mContext).startService();
	}

	@Override
	public boolean isStop() {
		return HsPushInterface.getInstall(mContext).isPushStoped();
	}

	@Override
	public void setAlias(String alias, ITagAliasResultListener l) {
		unsupported(l);
	}

	@Override
	public void setTags(Set<String> tags, ITagAliasResultListener l) {
		unsupported(l);
	}

	@Override
	public void addTags(Set<String> tags, ITagAliasResultListener l) {
		unsupported(l);
	}

	@Override
	public void deleteAlias(ITagAliasResultListener l) {
		unsupported(l);
	}

	@Override
	public void deleteTags(Set<String> tags, ITagAliasResultListener l) {
		unsupported(l);
	}

	@Override
	public void cleanTags(ITagAliasResultListener l) {
		unsupported(l);
	}

	@Override
	public void getAllTags(ITagAliasResultListener l) {
		unsupported(l);
	}

	/**
	 * Every tag and alias method ends here. The listener, if any, gets code -1, a message and no
	 * tags.
	 */
	private void unsupported(ITagAliasResultListener l) {
		if (null != l) {
			l.result(-1, "该推送服务不支持标签和别名", null);
		}
	}

}

/*
 * Static front end that picks one push backend and forwards every push call to it. getInstance
 * chooses JPush or the HsPushInterface backend from manifest meta-data keys and records the
 * matching notification extra name in AppConfig. It keeps the manager and context in static
 * fields, and setPushManagerInstance can replace that manager. The other methods forward to the
 * stored manager, or log an error when there is none. So getInstance or setPushManagerInstance has
 * to run first, and initPushService also needs the context saved by getInstance.
 */
package com.wellebex.pushgmu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.wellebex.gmubase.Interface.HLPushReceiveCallBack;
import com.wellebex.gmubase.Interface.HLPushRegisterCallBack;
import com.wellebex.gmubase.Interface.IHLPushManager;
import com.wellebex.gmubase.Interface.ITagAliasResultListener;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.utils.LogUtils;

import java.util.Set;

public class HLPushManager {

    private static final String JPUSHKEY = "JPUSH_APPKEY";//极光推送
    private static final String HSPUSHKEY = "HSPUSH_APPKEY";//恒生推送

    private static final String TAG = HLPushManager.class.getSimpleName();

    public static final int JPUSH = 0;
    public static final int JXPUSH = 1;

    /**
     * -1 means not yet chosen; getInstance computes the kind once and reuses it.
     */
    private static int PUSH_KIND = -1;

    private static Context mContext;
    private static IHLPushManager mHLPushManager;
    
    public static String STATUS_CODE = "sc";
    
	private HLPushManager(){}

	public static IHLPushManager getInstance(Context context) {
		// The context is replaced on every call, even when the cached manager is returned.
		// initPushService later passes this one to the manager.
		mContext = context;
		// The first manager created is kept, and later calls return it without reading the
		// meta-data again.
		if (null != mHLPushManager) {
			return mHLPushManager;
		}
		if (PUSH_KIND == -1) {
			PUSH_KIND = getPushType(context);
		}
		if (PUSH_KIND == JPUSH) {
			// push_extra records the intent extra name that matches the chosen backend.
			AppConfig.setConfig("push_extra", JPushInterface.EXTRA_EXTRA);
			mHLPushManager = new HLJPUSHManager();
		} else if (PUSH_KIND == JXPUSH) {
			AppConfig.setConfig("push_extra", "intent_notification_extra");
			mHLPushManager = new HLJXPUSHManager();
		} else {
			// Any other kind falls back to JPush without setting push_extra.
			mHLPushManager = new HLJPUSHManager();
		}
		return mHLPushManager;
	}

	/**
	 * A null argument leaves that setting as it was. PUSH_KIND is not touched, and a later
	 * getInstance returns the injected manager.
	 */
	public static void setPushManagerInstance(IHLPushManager IPushManager,String intent_notification_extra){
		if(null != IPushManager)
			mHLPushManager = IPushManager;
		if(null != intent_notification_extra){
			AppConfig.setConfig("push_extra" , intent_notification_extra);
		}
	}

	/**
	 * Returns "" when the package is not found. Otherwise it returns what Bundle.getString gives,
	 * which is null for an absent key.
	 */
	public static String getMetaDataByKey(Context context, String KEY) {
		ApplicationInfo appInfo = null;
		String key = "";
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			key = appInfo.metaData.getString(KEY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return key;

	}

	/**
	 * Chooses JXPUSH only when the JPush key is empty and the Wellebex key is set; having both or
	 * neither gives JPUSH.
	 */
	public static int getPushType(Context context) {
		String akey = getMetaDataByKey(context, JPUSHKEY);
		String hkey = getMetaDataByKey(context, HSPUSHKEY);
		if (TextUtils.isEmpty(akey) && !TextUtils.isEmpty(hkey)) {
			return JXPUSH;
		}
		return JPUSH;
	}

	/**
	 * Uses the context stored by getInstance; a manager injected only through
	 * setPushManagerInstance receives null here.
	 */
	public static void initPushService(int ResId) {
		if(null != mHLPushManager)
			mHLPushManager.initPushService(mContext, ResId);
		else
			LogUtils.e(TAG,"未创建推送实例，初始化失败!");
	}

	public static void registerPush(HLPushRegisterCallBack c) {
		if(null != mHLPushManager)
			mHLPushManager.registerPush(c);
		else
			LogUtils.e(TAG,"未创建推送实例，注册推送服务失败!");
	}

	public static void setReceivePushCallBack(HLPushReceiveCallBack c) {
		if(null != mHLPushManager)
			mHLPushManager.setReceivePushCallBack(c);
		else
			LogUtils.e(TAG,"未创建推送实例，注册推送接受回调失败!");
	}

	public static String getRegistrationID() {
		if(null != mHLPushManager)
			return mHLPushManager.getRegistrationID();
		else
			LogUtils.e(TAG,"未创建推送实例，注册推送接受回调失败!");
			// Reached only when no manager exists, because the other branch returns first; before
			// setup this getter yields null.
			return  null;
	}

	public static void stopPushService() {
		if(null != mHLPushManager)
			mHLPushManager.stopPushService();
		else
			LogUtils.e(TAG,"未创建推送实例，没有可以停止的推送服务!");
	}

	public static void startPushService() {
		if(null != mHLPushManager)
			mHLPushManager.startPushService();
		else
			LogUtils.e(TAG,"未创建推送实例，不能创建推送服务!");
	}

	/**
	 * With no manager, push is reported as stopped.
	 */
	public static boolean isStop() {
		if(null != mHLPushManager)
			return mHLPushManager.isStop();
		else
			return true;
	}

	public static void setAlias(String alias, ITagAliasResultListener l) {
		if(null != mHLPushManager)
			mHLPushManager.setAlias(alias, l);
		else
			LogUtils.e(TAG, "未创建推送实例，不能设置别名!");
	}

	public static void addTags(Set<String> set, ITagAliasResultListener l) {
		if(null != mHLPushManager)
			mHLPushManager.addTags(set, l);
		else
			LogUtils.e(TAG,"未创建推送实例，不能添加标签!" );
	}

    public static void getAllTags(ITagAliasResultListener l) {
        if(null != mHLPushManager)
            mHLPushManager.getAllTags(l);
        else
            LogUtils.e(TAG,"未创建推送实例，不能添加标签!" );
    }

	public static void setTags(Set<String> set, ITagAliasResultListener l) {
		if(null != mHLPushManager)
			mHLPushManager.setTags(set, l);
		else
			LogUtils.e(TAG,"未创建推送实例，不能设置标签!");
	}

	public static void deleteAlias(ITagAliasResultListener l) {
		if(null != mHLPushManager)
			mHLPushManager.deleteAlias(l);
		else
			LogUtils.e(TAG, "未创建推送实例，不能删除别名!");
	}

	public static void deleteTags(Set<String> set, ITagAliasResultListener l) {
		if(null != mHLPushManager)
			mHLPushManager.deleteTags(set, l);
		else
			LogUtils.e(TAG, "未创建推送实例，不能删除标签!");
	}

	public static void cleanTags(ITagAliasResultListener l) {
		if(null != mHLPushManager)
			mHLPushManager.cleanTags(l);
		else
			LogUtils.e(TAG,"未创建推送实例，不能删除全部标签!" );
	}

}

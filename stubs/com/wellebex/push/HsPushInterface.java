/*
 * Stand-in for the second push service's client (com.wellebex.push.HsPushInterface). The service isn't
 * rebuilt and its M1 server is never contacted: the registration id, the stopped flag and the M1 address
 * it was given are kept in the app's SharedPreferences "hspush_stub". init makes the id the first time
 * and broadcasts android.intent.action.Wellebex.REGISTRATION (shared_m1_register_id), which the app's
 * receiver hands back through setRegistrationID; the test hook deliverNotification sends what a tap on a
 * notification sends (android.intent.action.WellebexPush, intent_notification_extra). Nothing arrives
 * while stopped; broadcasts stay in the app's package.
 */
package com.wellebex.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class HsPushInterface {
	private static HsPushInterface sInstance;
	private static String sRegistrationID = "";
	private final Context mContext;
	private int mNotificationIcon;

	private HsPushInterface(Context context) {
		mContext = context.getApplicationContext();
	}

	public static HsPushInterface getInstall(Context context) {
		if (sInstance == null) {
			sInstance = new HsPushInterface(context);
		}
		return sInstance;
	}

	public void init(String appKey, String deviceId, String m1Server) {
		String id = prefs().getString("registrationId", UUID.randomUUID().toString().replace("-", ""));
		prefs().edit().putString("registrationId", id).putString("m1Server", m1Server).apply();
		send(new Intent("android.intent.action.Wellebex.REGISTRATION").putExtra("shared_m1_register_id", id));
	}

	public void setNotificationIcon(int resId) {
		mNotificationIcon = resId;
	}

	/** "" until the registration broadcast has been handed back */
	public String getRegisterId() {
		return sRegistrationID;
	}

	public static void setRegistrationID(String id) {
		sRegistrationID = id;
	}

	public void stopService() {
		prefs().edit().putBoolean("stopped", true).apply();
	}

	public void startService() {
		prefs().edit().putBoolean("stopped", false).apply();
	}

	public boolean isPushStoped() {
		return prefs().getBoolean("stopped", false);
	}

	/** Test hook: the user taps a notification; extras is a JSON string such as {"url":"gmu://mystock"}. */
	public void deliverNotification(String extras) {
		if (!isPushStoped()) {
			send(new Intent("android.intent.action.WellebexPush").putExtra("intent_notification_extra", extras));
		}
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences("hspush_stub", Context.MODE_PRIVATE);
	}

	private void send(Intent intent) {
		mContext.sendBroadcast(intent.setPackage(mContext.getPackageName()));
	}
}

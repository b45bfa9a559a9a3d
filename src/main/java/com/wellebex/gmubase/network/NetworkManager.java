package com.wellebex.gmubase.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.wellebex.hybrid.manager.HybridCore;

/**
 * 网络状态：是否连接、网络类型，以及连接变化的监听
 */
public class NetworkManager {

	private static NetworkManager sInstance = null;

	private final Context mContext;

	private BroadcastReceiver mReceiver;

	private NetworkManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized NetworkManager getInstance() {
		if (sInstance == null) {
			sInstance = new NetworkManager(HybridCore.getInstance().getContext());
		}
		return sInstance;
	}

	private NetworkInfo activeInfo() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public boolean isNetworkConnected() {
		NetworkInfo info = activeInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 网络类型："wifi"、"2g"、"3g"、"4g"、"5g"、"mobile"，无网络为"none"
	 */
	public String checkNetworkType2() {
		NetworkInfo info = activeInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return "2g";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return "3g";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4g";
		case TelephonyManager.NETWORK_TYPE_NR:
			return "5g";
		default:
			return "mobile";
		}
	}

	/**
	 * 监听网络连接变化（只保留最后一个监听）
	 */
	public void setNetWorkStatWatcher(final NetWorlStateCallBack callBack) {
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (isNetworkConnected()) {
					callBack.onConnect(checkNetworkType2());
				} else {
					callBack.onDisConnect(checkNetworkType2());
				}
			}
		};
		mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}

/*
 * Builds analytics records as one-element JSON arrays and sends each one to a statistics endpoint
 * as a URL-encoded query string. Each public BuryingPoint method fills a JSONObject from the
 * getter helpers, adds appKey, platform and secretCode parameters through extraParamsConvert, and
 * starts a new thread that calls HttpManager.syncGet. The singleton holds the shared session
 * state: getClientTime records the last event time and replaces sessionID after more than 30
 * minutes without events, and getSessionId creates an id when none exists. App-close reporting
 * takes two calls, and prepareAppCloseBuryingPointInfo must run before appCloseBuryingPoint.
 */
package com.wellebex.gmubase.buryingPoint;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.network.HttpManager;
import com.wellebex.hybrid.app.SingletonManagerApplication;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.webresourcespace.WebResourceSpaceManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuryingPointTool {

	/**
	 * The keys from here to SECRETCODE are only sent as query parameters by extraParamsConvert.
	 * The keys below them name fields inside the JSON record.
	 */
	public static final String PLATFORM = "platform";
	public static final String APP_KEY = "appKey";
	public static final String SECRETCODE = "secretCode";

	public static final String MODE = "mode";
	public static final String TYPE = "type";
	public static final String TIME = "time";
	public static final String USER_ID = "userId";
	public static final String USER_NAME = "userName";
	public static final String AGE = "age";
	public static final String RESOLUTION = "resolution";
	public static final String SESSION_ID = "sessionId";
	public static final String DEVICE_ID = "deviceId";
	public static final String CHANNEL = "channel";
	public static final String DEVICE_TYPE = "deviceType";
	public static final String BRAND = "brand";
	public static final String DURATION = "duration";
	public static final String PAGE_ID = "pageId";
	public static final String OPER_SYSTEM = "operSystem";
	public static final String VERSION = "version";
	public static final String GENDER = "gender";
	public static final String EVENTID = "eventId";
	public static final String NET_OPR = "netOpr";
	public static final String IP_ADDR = "ipAddr";
	public static final String SDK_VERSION = "sdkVersion";
	public static final String OTHER = "other";

	/**
	 * Created on the first getInstance call. Creating it reads a string resource through
	 * HybridCore's context, so that context must exist before the first call.
	 */
	private static BuryingPointTool instance = null;
	// 统计服务器地址取自字符串资源analytics_server_root（原固定为https://analytics.example/）
	private String buryingPointUrl = getAnalyticsServerRoot() + "stat.gif?userinfo=";
	private String channelName = "";
	/**
	 * A null or empty value means getSessionId will create a new UUID. getClientTime also
	 * overwrites this field when a session times out.
	 */
	public String sessionID = null;
	/**
	 * Time in milliseconds of the previous getClientTime call. Zero means no event has been timed
	 * yet.
	 */
	private long lastSendTime = 0;

	private Handler crashExceptionHandler = null;
	private Context mContext = null;

	/**
	 * Creates the instance lazily with a plain null check and no locking.
	 */
	public static BuryingPointTool getInstance() {
		if (null == instance) {
			instance = new BuryingPointTool();
		}
		return instance;
	}

	private BuryingPointTool() {
	}

	/**
	 * Finds the resource by name at runtime. If the app does not define analytics_server_root,
	 * getIdentifier returns 0 and getString throws.
	 */
	private static String getAnalyticsServerRoot() {
		Context context = HybridCore.getInstance().getContext();
		return context.getString(context.getResources().getIdentifier("analytics_server_root", "string", context.getPackageName()));
	}

	/**
	 * Sends a RUNTIME record with page "AppOpen" and mode 0. The network call runs on a new
	 * thread, so the caller does not wait for it.
	 */
	public void appOpenBuryingPoint(final Context context) {
		try {
			JSONArray arr = new JSONArray();
			JSONObject obj = new JSONObject();
			arr.put(0, obj);

			obj.put(TYPE, getType("RUNTIME"));

			obj.put(IP_ADDR, getIPAddress());
			obj.put(NET_OPR, getNetOperation(context));
			// TIME is read before SESSION_ID. If more than 30 minutes have passed, getClientTime
			// replaces the session id, and this same record then carries the new id.
			obj.put(TIME, getClientTime());
			obj.put(USER_ID, getAuthId());
			obj.put(DEVICE_ID, getDevicedId());
			obj.put(PAGE_ID, getPageId("AppOpen"));
			obj.put(MODE, getMode(0));
			obj.put(OTHER, getOtherInfo(new JSONObject()));
			obj.put(SESSION_ID, getSessionId());
			obj.put(SDK_VERSION, getSDKVersion());

			HashMap<String, String> extraMap = new HashMap<>();
			extraMap.put(APP_KEY, getAppKey());
			extraMap.put(PLATFORM, "android");
			extraMap.put(SECRETCODE, context.getPackageName());
			final String appendParams = extraParamsConvert(extraMap);
			final JSONArray jsArr = arr;
			Runnable appOpenBuryingRun = new Runnable() {
				@Override
				public void run() {
					// URLEncoder.encode turns colons into %3A, and replace puts them back as
					// literal ":". The extra parameters are appended without encoding.
					HttpManager.syncGet(buryingPointUrl + URLEncoder.encode(jsArr.toString()).replace("%3A", ":") + appendParams);
				}
			};

			Thread t = new Thread(appOpenBuryingRun);
			t.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a USERINFO record. The user name comes from AppConfig, while age and gender are
	 * currently always empty strings.
	 */
	public void appUserLoginBuryingPoint(final Context context) {
		try {
			JSONArray arr = new JSONArray();
			JSONObject obj = new JSONObject();
			arr.put(0, obj);

			obj.put(TYPE, getType("USERINFO"));
			obj.put(USER_ID, getAuthId());
			obj.put(USER_NAME, getUserName());
			obj.put(TIME, getClientTime());
			obj.put(AGE, getAge());
			obj.put(GENDER, getGender());
			obj.put(OTHER, getOtherInfo(new JSONObject()));
			obj.put(DEVICE_ID, getDevicedId());
			obj.put(SESSION_ID, getSessionId());

			String keySecret = getAppKey();
			String bundleIdentifier = context.getPackageName();

			HashMap<String, String> extraMap = new HashMap<>();
			extraMap.put(APP_KEY, keySecret);
			extraMap.put(PLATFORM, "android");
			extraMap.put(SECRETCODE, bundleIdentifier);
			final String appendParams = extraParamsConvert(extraMap);
			final JSONArray jsArr = arr;
			Runnable appUserLoginBuryingRun = new Runnable() {
				@Override
				public void run() {
					HttpManager.syncGet(buryingPointUrl + URLEncoder.encode(jsArr.toString()).replace("%3A", ":") + appendParams);
				}
			};

			Thread t = new Thread(appUserLoginBuryingRun);
			t.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a CLIENT record describing the device and app. Its OTHER field holds the IMEI, MAC and
	 * Android ID object built by getOther.
	 */
	public void appClientInfoBuryingPoint(final Context context) {
		try {
			JSONArray arr = new JSONArray();
			JSONObject obj = new JSONObject();
			arr.put(0, obj);

			obj.put(TYPE, getType("CLIENT"));
			obj.put(CHANNEL, getChannelName());
			obj.put(VERSION, getAppVersion(context));
			obj.put(BRAND, getBrand());
			obj.put(DEVICE_TYPE, getDeviceType());
			obj.put(OPER_SYSTEM, getOperSystem());
			obj.put(RESOLUTION, getResolution(context));
			obj.put(TIME, getClientTime());
			obj.put(USER_ID, getAuthId());
			obj.put(DEVICE_ID, getDevicedId());
			obj.put(OTHER, getOtherInfo(getOther(context)));
			obj.put(SESSION_ID, getSessionId());

			String keySecret = getAppKey();
			String bundleIdentifier = context.getPackageName();

			HashMap<String, String> extraMap = new HashMap<>();
			extraMap.put(APP_KEY, keySecret);
			extraMap.put(PLATFORM, "android");
			extraMap.put(SECRETCODE, bundleIdentifier);
			final String appendParams = extraParamsConvert(extraMap);
			final JSONArray jsArr = arr;
			Runnable appClientInfoBuryingRun = new Runnable() {
				@Override
				public void run() {
					HttpManager.syncGet(buryingPointUrl + URLEncoder.encode(jsArr.toString()).replace("%3A", ":") + appendParams);
				}
			};

			Thread t = new Thread(appClientInfoBuryingRun);
			t.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/////获取AppClose原始数据
	private static String AppCloseInfo = null;//应用程序关闭全部信息，跟sessionID无关，其他关于应用程序的信息
	/**
	 * Builds the close record ahead of time and stores it in AppCloseInfo, so that
	 * appCloseBuryingPoint only has to swap in the session id. TIME and the other fields are
	 * therefore taken at preparation time, not at close time.
	 */
	public void prepareAppCloseBuryingPointInfo(final Context context) {
		try {
			JSONArray arr = new JSONArray();
			JSONObject obj = new JSONObject();
			arr.put(0, obj);

			obj.put(TYPE, getType("RUNTIME"));

			obj.put(IP_ADDR, getIPAddress());
			obj.put(NET_OPR, getNetOperation(context));
			obj.put(TIME, getClientTime());
			obj.put(USER_ID, getAuthId());

			obj.put(DEVICE_ID, getDevicedId());
			obj.put(PAGE_ID, getPageId("AppClose"));
			obj.put(MODE, getMode(1));
			obj.put(OTHER, getOtherInfo(getOther(context)));
			// Placeholder that appCloseBuryingPoint later replaces with the real session id. The
			// text contains only letters, so URL encoding leaves it unchanged and the plain string
			// replace still finds it.
			obj.put(SESSION_ID, "sessionIDReplacePosition");

			obj.put(SDK_VERSION, getSDKVersion());

			HashMap<String, String> extraMap = new HashMap<>();
			extraMap.put(APP_KEY, getAppKey());
			extraMap.put(PLATFORM, "android");
			extraMap.put(SECRETCODE, context.getPackageName());
			final String appendParams = extraParamsConvert(extraMap);
			final JSONArray jsArr = arr;

			AppCloseInfo = URLEncoder.encode(jsArr.toString()).replace("%3A", ":") + appendParams;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs synchronously on the caller's thread and starts no thread of its own. It fails if
	 * AppCloseInfo is still null, meaning prepareAppCloseBuryingPointInfo was not called or threw.
	 */
	public void appCloseBuryingPoint() {
		//第一步：保存应用程序最后所在页面的停留时间到本地文件
		WebResourceSpaceManager.getInstance().storeWidgetIDAccessTime();
		//第二步：替换AppCloseInfo中的sessionID值
		AppCloseInfo = AppCloseInfo.replace("sessionIDReplacePosition", getSessionId());
		//第三步：发送appClose事件打点信息到远程服务器
		HttpManager.syncGet(buryingPointUrl + AppCloseInfo);
	}


	/**
	 * Sends an INCIDENT record with DURATION fixed at "1". OTHER is added only when the map is
	 * non-null, and it is stored as a JSON-formatted string rather than a nested object.
	 */
	public void appEventBuryingPoint(final Context context, String eventId, HashMap<String, String> other) {
		try {
			JSONArray arr = new JSONArray();
			JSONObject obj = new JSONObject();
			arr.put(0, obj);

			obj.put(TYPE, getType("INCIDENT"));
			obj.put(EVENTID, eventId == null ? "" : eventId);
			obj.put(DURATION, "1");
			obj.put(USER_ID, getAuthId());
			obj.put(TIME, getClientTime());
			obj.put(DEVICE_ID, getDevicedId());
			obj.put(SESSION_ID, getSessionId());

			String keySecret = getAppKey();
			String bundleIdentifier = context.getPackageName();

			HashMap<String, String> extraMap = new HashMap<>();
			extraMap.put(APP_KEY, keySecret);
			extraMap.put(PLATFORM, "android");
			extraMap.put(SECRETCODE, bundleIdentifier);
			final String appendParams = extraParamsConvert(extraMap);

			if (other != null) {
				obj.put(OTHER, hashMapToJson(other));
			}
			final JSONArray jsArr = arr;
			Runnable appEventBuryingRun = new Runnable() {
				@Override
				public void run() {
					HttpManager.syncGet(buryingPointUrl + URLEncoder.encode(jsArr.toString()).replace("%3A", ":") + appendParams);
				}
			};

			Thread t = new Thread(appEventBuryingRun);
			t.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the entries as "key":"value" pairs and removes the trailing comma. For example, {a=1,
	 * b=2} becomes {"a":"1","b":"2"}. An empty map has no comma, so lastIndexOf returns -1 and the
	 * result is "{}". Entry order follows HashMap iteration order.
	 */
	public static String hashMapToJson(HashMap map) {// hashmap转json的格式
		String string = "{";
		for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry e = (Map.Entry) it.next();
			string += "\"" + e.getKey() + "\":";
			string += "\"" + e.getValue() + "\",";
		}
		int lastComma = string.lastIndexOf(",");
		if (lastComma >= 0) {
			string = string.substring(0, lastComma);
		}
		string += "}";
		return string;
	}

	/**
	 * Page-enter record. MODE is the string "0" here, while the app-level records use the int from
	 * getMode.
	 */
	public void appOpenPageBuryingPoint(final Context context, String pageId) {
		try {
			JSONArray arr = new JSONArray();
			JSONObject obj = new JSONObject();
			arr.put(0, obj);

			obj.put(TYPE, getType("PAGE"));
			obj.put(PAGE_ID, pageId == null ? "" : pageId);
			obj.put(MODE, "0");
			obj.put(USER_ID, getAuthId());
			obj.put(TIME, getClientTime());
			obj.put(DEVICE_ID, getDevicedId());
			obj.put(SESSION_ID, getSessionId());
			String keySecret = getAppKey();
			String bundleIdentifier = context.getPackageName();

			HashMap<String, String> extraMap = new HashMap<>();
			extraMap.put(APP_KEY, keySecret);
			extraMap.put(PLATFORM, "android");
			extraMap.put(SECRETCODE, bundleIdentifier);
			final String appendParams = extraParamsConvert(extraMap);

			final JSONArray jsArr = arr;
			Runnable appOpenPageRun = new Runnable() {
				@Override
				public void run() {
					HttpManager.syncGet(buryingPointUrl + URLEncoder.encode(jsArr.toString()).replace("%3A", ":") + appendParams);
				}
			};

			Thread t = new Thread(appOpenPageRun);
			t.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Page-leave counterpart of appOpenPageBuryingPoint, differing only in MODE "1".
	 */
	public void appClosePageBuryingPoint(final Context context, String pageId) {
		try {
			JSONArray arr = new JSONArray();
			JSONObject obj = new JSONObject();
			arr.put(0, obj);

			obj.put(TYPE, getType("PAGE"));
			obj.put(PAGE_ID, pageId == null ? "" : pageId);
			obj.put(MODE, "1");
			obj.put(USER_ID, getAuthId());
			obj.put(TIME, getClientTime());
			obj.put(DEVICE_ID, getDevicedId());
			obj.put(SESSION_ID, getSessionId());

			String keySecret = getAppKey();
			String bundleIdentifier = context.getPackageName();

			HashMap<String, String> extraMap = new HashMap<>();
			extraMap.put(APP_KEY, keySecret);
			extraMap.put(PLATFORM, "android");
			extraMap.put(SECRETCODE, bundleIdentifier);
			final String appendParams = extraParamsConvert(extraMap);

			final JSONArray jsArr = arr;
			Runnable appClosePageRun = new Runnable() {
				@Override
				public void run() {
					HttpManager.syncGet(buryingPointUrl + URLEncoder.encode(jsArr.toString()).replace("%3A", ":") + appendParams);
				}
			};

			Thread t = new Thread(appClosePageRun);
			t.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	////设置APP未被捕获异常处理类
	public void registerAppCrashExceptionHandler(Context context){
		try{
			// Stores the context in a field so the handler below can use it later when it reports
			// a crash.
			mContext = context;
			//1.实现handler
			crashExceptionHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
				}

				// Saves the last page's access time before reporting the exception, matching the
				// order used in appCloseBuryingPoint.
				public void sendCrashException(Throwable ex) {
					//第一步：保存应用程序最后所在页面的停留时间到本地文件
					WebResourceSpaceManager.getInstance().storeWidgetIDAccessTime();
					//第二步：发送异常信息到远程服务器
					appCrashExceptionBuryingPoint(mContext, ex);
				}
			};

			SingletonManagerApplication.setCrashExceptionHandler(crashExceptionHandler);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	////已捕获异常打点
	public void appCrashExceptionBuryingPoint(final Context context, Throwable ex) {
		try {
			JSONArray arr = new JSONArray();
			JSONObject obj = new JSONObject();
			arr.put(0, obj);

			obj.put(TYPE, getType("INCIDENT"));
			obj.put(EVENTID, "APP_UNCAUGHT_EXCEPTION_HANDLED");
			obj.put(USER_ID, getAuthId());
			obj.put(TIME, getClientTime());
			obj.put(DEVICE_ID, getDevicedId());
			obj.put(SESSION_ID, getSessionId());

			String keySecret = getAppKey();
			String bundleIdentifier = context.getPackageName();

			HashMap<String, String> extraMap = new HashMap<>();
			extraMap.put(APP_KEY, keySecret);
			extraMap.put(PLATFORM, "android");
			extraMap.put(SECRETCODE, bundleIdentifier);
			final String appendParams = extraParamsConvert(extraMap);

			JSONObject otherObj = new JSONObject();
			// The OTHER object is attached before it is filled. Because JSONObject keeps a
			// reference to it, the fields added below still end up in the record.
			obj.put(OTHER, otherObj);
			String exception_reason_value = "";
			String exception_name_value = "";
			String exception_callStackReturnAddresses_value = "";
			String exception_userInfo_value = "";
			String exception_callStackSymbols_value = "";
			// When ex is null, every detail stays an empty string. When getMessage() returns null,
			// org.json's put removes the key, so exception_reason is left out entirely.
			if(ex != null){
				exception_reason_value = ex.getMessage();
				exception_name_value = ex.getClass().toString();
				exception_callStackSymbols_value = getTraceString(ex);
			}
			otherObj.put("exception_reason", exception_reason_value);
			otherObj.put("exception_name", exception_name_value);
			otherObj.put("exception_callStackReturnAddresses", exception_callStackReturnAddresses_value);
			otherObj.put("exception_userInfo", exception_userInfo_value);
			otherObj.put("exception_callStackSymbols", exception_callStackSymbols_value);

			final JSONArray jsArr = arr;
			Runnable appEventBuryingRun = new Runnable() {
				@Override
				public void run() {
					HttpManager.syncGet(buryingPointUrl + URLEncoder.encode(jsArr.toString()).replace("%3A", ":") + appendParams);
				}
			};

			Thread t = new Thread(appEventBuryingRun);
			t.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the full printStackTrace output as text, including any "Caused by" sections.
	 */
	private String getTraceString(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		StringBuffer s = sw.getBuffer();
		return s.toString();
	}

	/**
	 * getType, getPageId, getMode and getOtherInfo all return their argument unchanged.
	 */
	public String getType(String type) {
		return type;
	}

	/**
	 * Looks only at interfaces named eth0 or wlan0 and returns the first non-loopback address
	 * whose text has no "::". If only such addresses exist, the last one skipped stays in
	 * IPAddress and is returned. If none match, the result is "".
	 */
	public String getIPAddress() {
		String IPAddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				if (intf.getName().toLowerCase().equals("eth0") || intf.getName().toLowerCase().equals("wlan0")) {
					Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
					while (enumIpAddr.hasMoreElements()) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							IPAddress = inetAddress.getHostAddress().toString();
							if (IPAddress.contains("::")) {
								continue;
							}
							return IPAddress;
						}
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return IPAddress;
	}

	public String getNetOperation(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Maps five fixed SIM operator codes to one of three carrier-name strings. Any other code,
		// or a null operator, returns "".
		String operator = tm.getSimOperator();
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
				return "中国移动";
			} else if (operator.equals("46001")) {
				return "中国联通";
			} else if (operator.equals("46003")) {
				return "中国电信";
			}
		}
		return "";
	}

	/**
	 * Returns the current time and also updates session state. For example, if the previous event
	 * was at 10:00 and this one is at 10:31, the gap is 1,860,000 ms. That exceeds 30*60*1000 =
	 * 1,800,000, so a new sessionID is generated. The first call only records the time.
	 */
	public long getClientTime() {
		long currentTime = 0;
		if (0 == lastSendTime) {
			lastSendTime = System.currentTimeMillis();
			currentTime = lastSendTime;
		} else {
			currentTime = System.currentTimeMillis();
			if ((currentTime - lastSendTime) > 30 * 60 * 1000) {// 超过30分钟，重新生成Session
				sessionID = UUID.randomUUID().toString();
			}

			lastSendTime = currentTime;
		}

		return currentTime;
	}

	public String getAuthId() {//获取用户id
		// A null auth id becomes "", so USER_ID is never omitted from the JSON.
		String authId = AppConfig.getAuthID();
		if (TextUtils.isEmpty(authId)) {
			authId = "";
		}
		return authId;
	}

	public String getDevicedId() {
		return AppConfig.getDeviceUUID();
	}

	public String getPageId(String pageId) {
		return pageId;
	}

	public int getMode(int mode) {
		return mode;
	}

	public JSONObject getOtherInfo(JSONObject other) {
		return other;
	}

	public String getSessionId() {
		if (TextUtils.isEmpty(sessionID))
			sessionID = UUID.randomUUID().toString();
		return sessionID;
	}

	public String getSDKVersion() {
		// Sends the Android API level, for example "androidSDK-28".
		return "androidSDK-" + android.os.Build.VERSION.SDK_INT;
	}

	public String getAppKey() {
		return AppConfig.getAppId();
	}

	public String getBrand() {
		return Build.BRAND;
	}

	public String getDeviceType() {
		return Build.MODEL;
	}

	public String getOperSystem() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public String getResolution(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// Uses the default display size, for example "1080X1920". getSize may exclude system bars,
		// so this can be smaller than the physical panel.
		return width + "X" + height;
	}

	public String getChannelName() {
		return AppConfig.getChannelName();
	}

	public String getAppVersion(Context context) {
		String versionName = "";
		try {
			// Returns "" if the package is not found. If the package has no versionName, the value
			// is null and VERSION is then dropped from the JSON.
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionName = pkgInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public String getConsumerId() {
		return "";
	}

	public String getUserName() {
		return AppConfig.getUserName();
	}

	public String getAge() {
		return "";
	}

	public String getGender() {
		return "";
	}

	public JSONObject getOther(Context context) {
		JSONObject other = new JSONObject();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = "";
		try {
			// getDeviceId throws SecurityException without the phone-state permission. The
			// exception is caught and IMEI stays "".
			IMEI = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		String MAC = AppConfig.getMacAddress();
		String Android_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (TextUtils.isEmpty(IMEI)) {
			IMEI = "";
		}
		if (TextUtils.isEmpty(Android_ID)) {
			Android_ID = "";
		}
		try {
			other.put("IMEI", IMEI);
			// Unlike IMEI and Android_ID, MAC is not normalised. If AppConfig returns null, put
			// removes the "MAC" key.
			other.put("MAC", MAC);
			other.put("Android_ID", Android_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return other;
	}

	/**
	 * 参数转换
	 */
	private String extraParamsConvert(HashMap<String, String> extraMap) {
		// Writes each entry as "&key=value" with neither keys nor values URL-encoded. For the
		// three standard entries this gives "&appKey=…&platform=android&secretCode=<package>", in
		// HashMap iteration order.
		Set<Map.Entry<String, String>> appendSet = extraMap.entrySet();
		Iterator<Map.Entry<String, String>> it = appendSet.iterator();
		StringBuilder builder = new StringBuilder();
		while (it.hasNext()) {
			Map.Entry<String, String> obj = it.next();
			String key = obj.getKey();
			String value = obj.getValue();
			builder.append("&" + key + "=" + value);
		}

		return builder.toString();
	}

}

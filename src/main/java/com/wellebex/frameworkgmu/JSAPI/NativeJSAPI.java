package com.wellebex.frameworkgmu.JSAPI;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.gmubase.widget.PageBaseFragment;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.page.BaseActivity;
import com.wellebex.webgmu.WebGMUFragment;
import com.wellebex.webgmu.WebImageClickManager;
import com.wellebex.webresourcespace.WebResourceSpaceManager;
import com.wellebex.webresourceupdate.WebResourceUpdateManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NativeJSAPI {

	private IPluginCallback mPluginCallback = null;

	private Uri SMS_INBOX = Uri.parse("content://sms/");

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mPluginCallback == null) {
				return;
			}
			if (msg.what == 10001) {
				mPluginCallback
						.sendFailInfoJavascript(
								null,
								"10002",
								"参数格式不正确:[url]"
										+ "不是有效的http/https地址!");
			} else if (msg.what == 10002) {
				int code = (Integer) msg.obj;
				mPluginCallback.sendFailInfoJavascript(null, "10004",
						"API内部错误:" + "连接问题,服务器返回:"+code );
			} else if (msg.what == 10004) {
				String info = (String) msg.obj;
				mPluginCallback.sendFailInfoJavascript(null, "10004",
						"API内部错误:" + info);
			} else if (msg.what == 10003) {
				JSONObject result = (JSONObject) msg.obj;
				mPluginCallback.sendSuccessInfoJavascript(result);
			}
		}
	};

	/***
	 * 设置回调接口
	 * 
	 * @param pluginCallback
	 */
	public void setPluginCallback(IPluginCallback pluginCallback) {
		mPluginCallback = pluginCallback;
	}

	/***
	 * 读取整个文件并返回内容
	 * 
	 * @param filename
	 * @return
	 */
	public static String readFileContentStr(String filename) {
		String str = "";
		// 创建FileReader对象，用来读取字符流
		FileReader fr;
		String line = "";
		try {
			fr = new FileReader(filename);
			// 缓冲指定文件的输入
			BufferedReader br = new BufferedReader(fr);

			// 循环读取文件的每一行，并拼接到字符串中
			while ((line = br.readLine()) != null) {
				str += line;
			}
			br.close();
		} catch (IOException e) {
			// 读取文件失败时返回null
			str = null;
		}
		return str;
	}

	/**
	 * 页面返回
	 * 
	 * @param args
	 */
	public void back(final JSONObject args) {
		try {
			JSONObject result = new JSONObject();
			result.put("result", "success");
			mPluginCallback.sendSuccessInfoJavascript(result);
			Handler uiHandler = new Handler(Looper.getMainLooper());
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					int number = 0;
					if (args != null && args.has("number")) {
						number = args.optInt("number", 0);
						if (number <= 0) {
							return;
						}
					}

					Object pageFragment = PageManager.getInstance().getCurrentPage();
					if (pageFragment instanceof WebGMUFragment) {
						WebView webView = ((WebGMUFragment) pageFragment)
								.getHyBirdView().getWebView();
						if (webView != null) {
							if (args != null && args.has("number")) {
								if (webView.canGoBack()) {
									int step = args.optInt("number", 0);
									if (webView.canGoBackOrForward(-step)) {
										webView.goBackOrForward(-step);
										return;
									}
									// 网页历史不足时尽量在网页内回退，剩余步数由页面栈处理
									while (!webView
											.canGoBackOrForward(-step)) {
										step--;
									}
									number = number - step;
									webView.goBackOrForward(-step);
								}
							} else {
								if (webView.canGoBack()) {
									webView.goBack();
									return;
								}
							}
						}
					}

					PageManager pageManager = HybridCore.getInstance()
							.getPageManager();
					if (args != null && args.has("number")) {
						int total = pageManager.getPageCount();
						// 计算回退后的页面位置，Fragment页面多计一层
						for (int i = 0; i < number; i++) {
							Object object = pageManager
									.getPageAt(total - 1);
							if (object instanceof Fragment){
								total -= 2;
							} else {
								total--;
							}
						}

						if (total == (1 - number)) {
							pageManager.back();
						} else if (total < 2) {
							pageManager.back(2);
						} else {
							pageManager.back(total);
						}

					} else {
						pageManager.back();
					}
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10004",
					"API内部错误:" + e1.getMessage());
		}

	}

	/***
	 * 显示或隐藏角标
	 * 
	 * @param object
	 */
	public void badge(JSONObject object) {
		Activity activity = HybridApplication.getInstance().getPageManager()
				.getCurrentActivity();
		if (object.has("badgeId") && object.has("type")) {
			try {
				if (object.getString("type").equals("show")) {
					AppConfig.setConfig("showbadgetype", "show");
					AppConfig.setConfig("showbadge", object.getString("badgeId"));
					AppConfig.setConfig(
							"showbadge"
									+ object.getString("badgeId").substring(
									object.getString("badgeId")
											.lastIndexOf("_") + 1),
							object.getString("badgeId"));
					Intent intent = new Intent();
					intent.setAction("change.navi.redpoint");
					LocalBroadcastManager.getInstance(activity).sendBroadcast(
							intent);
				} else {
					AppConfig.setConfig("showbadgetype", "hiden");
					AppConfig.setConfig("showbadge", object.getString("badgeId"));
					AppConfig.setConfig(
							"showbadge"
									+ object.getString("badgeId").substring(
									object.getString("badgeId")
											.lastIndexOf("_") + 1),
							"hiden" + object.getString("badgeId"));
					Intent intent = new Intent();
					intent.setAction("change.navi.redpoint");
					LocalBroadcastManager.getInstance(activity).sendBroadcast(
							intent);
				}
				JSONObject result = new JSONObject();
				result.put("result", "success");
				mPluginCallback.sendSuccessInfoJavascript(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			mPluginCallback.sendFailInfoJavascript(null, "10001", "缺少必要的参数:[badgeId,type]");
		}
	}

	/***
	 * 清除指定widget的全部信息
	 * 
	 * @param object
	 */
	public void clearWidget(JSONObject object) {
		try {
			if (object != null && object.has("widgetID")) {
				String widgetId = object.optString("widgetID", "");
				WebResourceUpdateManager.getInstance()
						.deleteAllInfobyWidgetID(widgetId);

				JSONObject result = new JSONObject();
				result.put("result", "success");
				if (mPluginCallback != null)
					mPluginCallback.sendSuccessInfoJavascript(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (mPluginCallback != null)
				mPluginCallback.sendFailInfoJavascript(null, "10000",
						e.getMessage());
		}
	}

	/**
	 * 关闭当前页面
	 * 
	 * @param object
	 */
	public void close(JSONObject object) {
		try {
			JSONObject json = new JSONObject();
			json.put("result", "success");
			mPluginCallback.sendSuccessInfoJavascript(json);

			Handler uiHandler = new Handler(Looper.getMainLooper());
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					PageManager.getInstance().back();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10004",
					"API内部错误:" + e.getMessage());
		}
	}

	/***
	 * 删除缓存
	 * 
	 * @param object
	 */
	public void deleteData(JSONObject object) {
		try {
			if (object != null && object.has("multi_param")) {
				JSONArray multi_param = object.optJSONArray("multi_param");
				if (multi_param != null && multi_param.length() > 0) {
					JSONArray array = new JSONArray();
					for (int i = 0; i < multi_param.length(); i++) {
						JSONObject obj = multi_param.optJSONObject(i);
						Object ret = deleteDataHelper(obj, true);
						System.out.println("xxx-" + ret);
						if (ret instanceof JSONObject) {
							array.put(ret);
						}
					}
					if (mPluginCallback != null)
						mPluginCallback.sendSuccessInfoJavascript(array);
				}
			} else {
				deleteDataHelper(object, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10004",
					"API内部错误:" + e.getMessage());
		}
	}

	public Object deleteDataHelper(JSONObject obj, boolean isMultiParams)
			throws JSONException {
		JSONObject ret = new JSONObject();
		String key = obj.optString("key", "");
		String scope = obj.optString("scope", "");

		String domain = "file";
		if (obj.has("domain"))
			domain = obj.getString("domain");

		if (TextUtils.isEmpty(key)) {
			if (!isMultiParams) {
				if (mPluginCallback != null) {
					mPluginCallback.sendFailInfoJavascript(null, "10002",
							"参数格式不正确:[key]" + "不能为空");
				}
				return false;
			} else {
				JSONObject data = new JSONObject();
				data.put("error_code", "10002");
				data.put("error_no", "10002");
				data.put("error_info", "参数格式不正确");
				data.put("error_extinfo", "参数格式不正确:" );
				ret.put("info", data);
			}
		} else {
			if (!TextUtils.isEmpty(scope))
				key += "_" + scope;

			if ("memory".equalsIgnoreCase(domain))
				HybridApplication.getInstance().deleteMemoryConfig(key);
			else
				HybridApplication.getInstance().deleteConfig(key);

		}

		if (!isMultiParams) {
			JSONObject success = new JSONObject();
			success.put("result", "success");
			if (mPluginCallback != null)
				mPluginCallback.sendSuccessInfoJavascript(success);

			return ret;
		} else {
			JSONObject success = new JSONObject();
			if (!ret.has("info")) {
				success.put("data", ret);
				ret.put("result", "success");
			}

			return ret.has("info") ? ret : success;
		}
	}

	/**
	 * 从互联网获取数据
	 * 
	 * @param object
	 */
	public void fetchURL(JSONObject object) {
		try {
			if (object.has("url")) {
				String url = object.getString("url");
				if (TextUtils.isEmpty(url)) {
					if (mPluginCallback != null)
						mPluginCallback
								.sendFailInfoJavascript(null, "10002",
										"参数格式不正确:[url]" + "不能为空");
				} else {

					new UrlFetchTask().execute(url);
				}
			} else {

				if (mPluginCallback != null)
					mPluginCallback.sendFailInfoJavascript(null, "10001",
							"缺少必要的参数:[url]");
			}
		} catch (JSONException e) {
			mPluginCallback.sendFailInfoJavascript(null, "10004",
					"API内部错误:" + e.getMessage());
			e.printStackTrace();
		}
	}

	private class UrlFetchTask extends AsyncTask<String, String, Integer> {

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
				Message msg = handler.obtainMessage();
				if (url.getProtocol().equalsIgnoreCase("http")
						|| url.getProtocol().equalsIgnoreCase("https")) {

				} else {
					msg.what = 10001;
					handler.sendMessage(msg);
					return 0;
				}
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestProperty("User-Agent", "(LightOS/Native)");
				int code = conn.getResponseCode();
				if (code == 200) {

				} else {
					msg.what = 10002;
					msg.obj = code;
					handler.sendMessage(msg);
					return 0;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte buf[] = new byte[1024];
				int count = 0;
				while (true) {
					try {
						count = in.read(buf);
					} catch (IOException e) {
						e.printStackTrace();
						count = 0;
					}
					if (count <= 0) {
						break;
					}
					out.write(buf, 0, count);
				}

				try {
					JSONObject result = new JSONObject();
					result.put("MIMEType", conn.getContentType());
					result.put("result", out.toString());

					msg.what = 10003;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					msg.what = 10004;
					msg.obj = e.getMessage();
					handler.sendMessage(msg);
					e.printStackTrace();

				}
				return null;
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = 10004;
				msg.obj = e.getMessage();
				handler.sendMessage(msg);
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected void onCancelled(Integer result) {
			super.onCancelled(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * 获取剪切板内容
	 * 
	 * @param object
	 */
	public void getClipBoardContent(JSONObject object) {
		ClipboardManager clipboard = (ClipboardManager) HybridApplication
				.getInstance()
				.getPageManager()
				.getCurrentActivity()
				.getSystemService(Context.CLIPBOARD_SERVICE);

		// ClipDescription描述剪贴板的元数据
		ClipData clipData = clipboard.getPrimaryClip();
		ClipDescription clipDescription = clipboard.getPrimaryClipDescription();
		try {
			JSONObject result = new JSONObject();
			String resultStr="";
			if(clipData != null && clipData.getItemCount()!=0){
				ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
				// 传统的复制
				if (clipDescription.hasMimeType("text/plain")) {
					// 获取文本信息
					if (item.getText() != null)
						resultStr=item.getText().toString();
				} else if(clipDescription.hasMimeType("text/plain")){
				}
			}

		    result.put("type", "text");
		    result.put("result", resultStr);
			mPluginCallback.sendSuccessInfoJavascript(result);

		} catch (JSONException e) {
			mPluginCallback.sendFailInfoJavascript(null, "10004",
					"API内部错误:" + e.getMessage());
			e.printStackTrace();

		}
	}

	/**
	 * 获取当前网络信息
	 * 
	 * @param object
	 */
	public void getNetworkStatus(JSONObject object) {
		try {
			ConnectivityManager manager = (ConnectivityManager) PageManager.getInstance().getCurrentActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			String result = "";
			if (info != null && info.isAvailable()) {
				if ("WIFI".equalsIgnoreCase(info.getTypeName())) {
					result = "WIFI";
				} else {
					result = "WWAN";
				}
			} else {
				result = "noNetwork";
			}
			if (mPluginCallback != null) {
				JSONObject json = new JSONObject();
				json.put("result", result);
				mPluginCallback.sendSuccessInfoJavascript(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (mPluginCallback != null)
				mPluginCallback.sendFailInfoJavascript(null, "10004",
						"API内部错误:" + e.getMessage());
		}
	}

	/**
	 * 获取JSAPI性能入口.
	 */
	public void getPerformanceInfo(JSONObject object) {
		Handler uiHandler = new Handler(Looper.getMainLooper());
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				String cfg = AppConfig.getRuntimeConfig("web_perfor");
				if (!TextUtils.isEmpty(cfg)) {
					try {
						JSONObject json = new JSONObject(cfg);
						if (mPluginCallback != null) {
							if (json != null) {
								mPluginCallback.sendSuccessInfoJavascript(json);
							} else {
								mPluginCallback
										.sendSuccessInfoJavascript(new JSONObject());
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// 没有记录（"null"）时回复空结果
						if (mPluginCallback != null)
							mPluginCallback.sendSuccessInfoJavascript(new JSONObject());
					}
				}
			}
		});
	}

	/**
	 * 获取短信信息
	 * 
	 * @param object
	 */
	public void getSMSMessage(JSONObject object) {
		ContentResolver cr = PageManager.getInstance().getCurrentActivity()
				.getContentResolver();
		String[] projection = new String[] { "_id", "address", "person",
				"body", "date", "type", "read" };
		Cursor cur = cr.query(SMS_INBOX, projection, null, null, "date desc");
		if (cur != null) {
			List objList = new ArrayList();
			while (cur.moveToNext()) {
				String address = cur.getString(cur.getColumnIndex("address"));
				String person = cur.getString(cur.getColumnIndex("person"));
				long date = cur.getLong(cur.getColumnIndex("date"));
				String read = cur.getString(cur.getColumnIndex("read"));
				String type = cur.getString(cur.getColumnIndex("type"));
				String conbodytent = cur.getString(cur.getColumnIndex("body"));

				Map map = new HashMap<String, String>();
				map.put("address", address);
				map.put("person", person);
				map.put("date", date + "");
				map.put("read", read);
				map.put("type", type);
				map.put("body", conbodytent);

				objList.add(map);
			}
			System.out.println("finish");
			mPluginCallback.sendSuccessInfoJavascript(new JSONArray(objList));
		} else {
			mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + "无法读取短信");
		}
	}

	/**
	 * 获取系统信息
	 * 
	 * @param object
	 */
	public void getSystemInfo(JSONObject object) {
		try {
			JSONObject json = new JSONObject();
			Activity activity = HybridApplication.getInstance()
					.getPageManager().getCurrentActivity();

			json.put("model", android.os.Build.MODEL);

			float density = activity.getResources().getDisplayMetrics().density;
			json.put("pixelRatio", density);

			WindowManager wm = (WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int width = 0, height = 0;
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
			json.put("windowWidth", width);
			json.put("windowHeight", height);

			String version = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName;
			json.put("version", version);
			json.put("systemVersion", Build.VERSION.RELEASE);
			json.put("platform", "Android");
			final String cardPath;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				cardPath = Environment.getExternalStorageDirectory().toString()
						+ File.separator + ".com.wellebex.status.txt";
			} else {
				cardPath = Environment.getDownloadCacheDirectory().toString()
						+ File.separator + ".com.wellebex.status.txt";
			}

			if (TextUtils.isEmpty(Settings.System.getString(activity
					.getContentResolver(), "com.wellebex.status.GUID"))
					&& TextUtils.isEmpty(readFileContentStr(cardPath))) {
				json.put("UDID", AppConfig.getDeviceID());
			} else {
				if (TextUtils.isEmpty(Settings.System.getString(activity
						.getContentResolver(), "com.wellebex.status.GUID"))) {
					json.put("UDID", new JSONObject(readFileContentStr(cardPath)).getString("udid"));
				} else {
					json.put("UDID", Settings.System.getString(activity
							.getContentResolver(), "com.wellebex.status.GUID"));
				}

			}

			mPluginCallback.sendSuccessInfoJavascript(json);
		} catch (Exception e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10004",
					"API内部错误:" + e.getMessage());
		}
	}

	/**
	 * 获取设备唯一标示.
	 */
	public void getUDID(JSONObject object) {
		Activity activity = HybridApplication.getInstance().getPageManager()
				.getCurrentActivity();
		try {
			JSONObject json = new JSONObject();
			final String cardPath;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				cardPath = Environment.getExternalStorageDirectory().toString()
						+ File.separator + ".com.wellebex.status.txt";
			} else {
				cardPath = Environment.getDownloadCacheDirectory().toString()
						+ File.separator + ".com.wellebex.status.txt";
			}

			if (TextUtils.isEmpty(Settings.System.getString(activity
					.getContentResolver(), "com.wellebex.status.GUID"))
					&& TextUtils.isEmpty(readFileContentStr(cardPath))) {
				json.put("UDID", AppConfig.getDeviceID());
			} else {
				if (TextUtils.isEmpty(Settings.System.getString(activity
						.getContentResolver(), "com.wellebex.status.GUID"))) {
					json.put("UDID", new JSONObject(readFileContentStr(cardPath)).getString("udid"));
				} else {
					json.put("UDID", Settings.System.getString(activity
							.getContentResolver(), "com.wellebex.status.GUID"));
				}

			}
			mPluginCallback.sendSuccessInfoJavascript(json);
		} catch (Exception e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10004",
					"API内部错误:" + e.getMessage());
		}
	}

	/***
	 * 处理图片点击
	 * 
	 * @param object
	 */
	public void imageAction(JSONObject object) {
		if (object.has("image")) {
			if (mPluginCallback != null)
				mPluginCallback.sendSuccessInfoJavascript((JSONObject) null);
			WebImageClickManager.ImageClick(object);
		}

	}

	/**
	 * 读取缓存
	 * 
	 * @param object
	 */
	public void readData(JSONObject object) {
		try {
			if (object != null && object.has("multi_param")) {
				JSONArray multi_param = object.optJSONArray("multi_param");
				if (multi_param != null && multi_param.length() > 0) {
					JSONArray array = new JSONArray();
					for (int i = 0; i < multi_param.length(); i++) {
						JSONObject obj = multi_param.optJSONObject(i);
						Object ret = readDataHelper(obj, true);
						if (ret != null && ret instanceof JSONObject) {
							array.put(ret);
						}
					}
					if (mPluginCallback != null)
						mPluginCallback.sendSuccessInfoJavascript(array);
				}
			} else {
				readDataHelper(object, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10004",
					"API内部错误:" + e.getMessage());
		}
	}

	public Object readDataHelper(JSONObject obj, boolean isMultiParams)
			throws JSONException {
		JSONObject ret = new JSONObject();
		String key = obj.optString("key", "");
		String scope = obj.optString("scope", "");
		String fullKey = key;
		if (!TextUtils.isEmpty(scope))
			fullKey = key + "_" + scope;
		if (TextUtils.isEmpty(key)) {
			if (!isMultiParams) {
				if (mPluginCallback != null)
					mPluginCallback.sendFailInfoJavascript(null, "10002",
							"参数格式不正确:[key]" + "不能为空");
				return null;
			} else {
				JSONObject data = new JSONObject();
				data.put("error_code", "10002");
				data.put("error_no", "10002");
				data.put("error_info", "参数格式不正确");
				data.put("error_extinfo", "参数格式不正确:[key]" + "不能为空");
				ret.put("info", data);
			}
		}
		String domain = "file";
		if (obj.has("domain"))
			domain = obj.getString("domain");
		String value = null;
		if ("memory".equalsIgnoreCase(domain))
			value = HybridApplication.getInstance().readMemoryConfig(fullKey);
		else
			value = HybridApplication.getInstance().readConfig(fullKey);
		if (value == null) {
			if (!isMultiParams) {
				if (mPluginCallback != null)
					mPluginCallback.sendFailInfoJavascript(null, "10004",
							"API内部错误:" + "未读取到缓存!");
				return null;
			} else {
				JSONObject data = new JSONObject();
				data.put("error_code", "10004");
				data.put("error_no", "10004");
				data.put("error_info", "API内部处理失败");
				data.put("error_extinfo", "API内部错误:" + "回调对象为空!");
				ret.put("info", data);
			}
		}
		JSONObject data = new JSONObject();
		if (!isMultiParams) {

			Object object = new JSONTokener(value).nextValue();
			JSONObject json = new JSONObject();
			if (object instanceof JSONObject)
				json.put("result", object);
			else
				json.put("result", value);
			// 回调
			if (mPluginCallback != null)
				mPluginCallback.sendSuccessInfoJavascript(json);
		} else {
			if (!ret.has("info")) {
				Object object = new JSONTokener(value).nextValue();
				if (object instanceof JSONObject)
					data.put("result", object);
				else
					data.put("result", value);
				ret = new JSONObject();
				ret.put("data", data);
			}
		}

		return ret;

	}

	/**
	 * 发送广播
	 * 
	 * @param object
	 */
	public void sendContentBroadcast(JSONObject object) {
		try {
			if (mPluginCallback != null)
				mPluginCallback.sendSuccessInfoJavascript((JSONObject) null);
			String action = "";
			String content = "";
			if (object != null) {
				content = object.optString("content", "");
				action = object.optString("action", "");
			}
			Intent intent = new Intent();
			intent.setAction(action);
			intent.putExtra("content", content);
			PageManager.getInstance().getCurrentActivity().sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置剪切板内容
	 * 
	 * @param object
	 */
	public void setClipBoardContent(JSONObject object) {
		try {
			String value = object.getString("value");
			if (TextUtils.isEmpty(value)) {
				mPluginCallback.sendFailInfoJavascript(null, "10001",
						"缺少必要的参数:[value]");
			} else {
				ClipboardManager cm = (ClipboardManager) HybridApplication.getInstance().getPageManager().getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData myClip = ClipData.newPlainText("text", value);
				cm.setPrimaryClip(myClip);
				JSONObject json = new JSONObject();
				json.put("result", "success");
				mPluginCallback.sendSuccessInfoJavascript(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10004",
					"API内部错误:" + e.getMessage());
		}
	}

	/***
	 * 设置最大缓存
	 * 
	 * @param object
	 */
	public void setMaxCacheSize(JSONObject object) {
		try {
			if (object != null && object.has("maxCacheSize")) {
				long number = object.optLong("maxCacheSize", -1);
				if (number < 0) {
					if (mPluginCallback != null)
						mPluginCallback
								.sendFailInfoJavascript(null, "10001",
										"缺少必要的参数:[maxCacheSize]" + "参数格式不正确");
				} else {
					// 换算为字节
					WebResourceSpaceManager.getInstance()
							.spaceUnitConvert2Byte(number);
					WebResourceSpaceManager.getInstance()
							.widgetMaxCacheSpaceJudge(true);
					JSONObject result = new JSONObject();
					result.put("result", "success");
					if (mPluginCallback != null)
						mPluginCallback.sendSuccessInfoJavascript(result);
				}
			} else {
				if (mPluginCallback != null)
					mPluginCallback.sendFailInfoJavascript(null, "10001",
							"缺少必要的参数:[maxCacheSize]" + "参数不存在");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (mPluginCallback != null)
				mPluginCallback.sendFailInfoJavascript(null, "10004",
						"API内部错误:" + e.getMessage());
		}
	}

	/**
	 * 设置多语言.
	 */
	public void setMutipleLanguages(final JSONObject obj) {
		Handler uiHandler = new Handler(Looper.getMainLooper());
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (obj != null) {
					// 如果需要改变 传入的值为 所语言文件夹的名字 eg:zh-Hans
					// 改为中文(简化)，传入zh-Hans,结合下面的框架字符串, 传入的代码应该是 gmu-zh-Hans.
					// 支持跟随系统语言的动态变换.传入system
					String path = "";
					if (obj.has("language"))
						path = obj.optString("language");
					if (!TextUtils.isEmpty(path)) {

						if (path.equals("system")) {
							String locale = Locale.getDefault().toString();
							path = "gmu-";
							if (locale.toUpperCase().contains("ZH")) {
								if (locale.toUpperCase().contains("HANS")) {
									path += "zh-Hans";
								} else if (Locale.getDefault().getCountry()
										.toUpperCase().contains("CN")) {
									path += "zh-Hans";
								} else {
									path += "zh-Hant";
								}
							} else {
								int index = locale.indexOf("#");
								if (index != -1) {
									path += Locale.getDefault().getLanguage()
											+ "-"
											+ locale.substring(index + 1);
								} else {
									path += Locale.getDefault().getLanguage();
								}
							}
						} else if (path.equals("default")) {
							path = "gmu";
						} else if (path.equals("zh-Hans")
								|| path.equals("zh-Hant")
								|| path.equals("ja") || path.equals("en")) {
							path = "gmu-" + path;
						} else {
							if (mPluginCallback != null)
								mPluginCallback.sendFailInfoJavascript(null,
										"10002", "参数格式不正确:[" + path + "]" + "解析失败");
							return;
						}
						LogUtils.d("native", "setGMUPath=" + path);
						boolean ret = GmuManager.getInstance().reloadGMU(path);
						if (mPluginCallback != null) {
							try {
								JSONObject result = new JSONObject();
								if (ret) {

									result.put("result", "success");
									mPluginCallback
											.sendSuccessInfoJavascript(result);
								} else {
									result.put("result", "fail");
									mPluginCallback.sendFailInfoJavascript(
											result, "10004", "API内部错误:"
													+ "加载gmu文件失败!");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						if (mPluginCallback != null)
							mPluginCallback.sendFailInfoJavascript(null,
									"10001", "缺少必要的参数:[path]");
					}

				} else {
					if (mPluginCallback != null)
						mPluginCallback.sendFailInfoJavascript(null, "10001",
								"缺少必要的参数:[language]");
				}
			}
		});

	}

	public void setScreenOrientation(final JSONObject obj) {
		try {
			if (mPluginCallback != null) {
				mPluginCallback.sendSuccessInfoJavascript((JSONObject) null);
			}
			final Object object = PageManager.getInstance().getCurrentPage();
			if (object instanceof PageBaseFragment) {
				String orientation = obj.optString("screenOrientation",
						"portrait");
				if (orientation.equals("landscape_right")) {
					// 竖转横.
					Handler uiHandler = new Handler(Looper.getMainLooper());
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							PageBaseFragment baseFragment = (PageBaseFragment) object;
							if (!baseFragment.isPhoneOrientationEventListenerValid()) {
								((BaseActivity) baseFragment.getActivity())
										.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

								baseFragment.screenOrientationFromJSAPI = "landscape_right";

							}
						}
					});

				} else if (orientation.equals("landscape_left")) {
					// 竖转横.反向
					Handler uiHandler = new Handler(Looper.getMainLooper());
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							PageBaseFragment baseFragment = (PageBaseFragment) object;
							if (!baseFragment.isPhoneOrientationEventListenerValid()) {
								((BaseActivity) baseFragment.getActivity())
										.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

								baseFragment.screenOrientationFromJSAPI = "landscape_left";

							}
						}
					});

				} else {
					// 横转竖
					Handler uiHandler = new Handler(Looper.getMainLooper());
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							PageBaseFragment baseFragment = (PageBaseFragment) object;
							if (!baseFragment.isPhoneOrientationEventListenerValid()) {
								((BaseActivity) baseFragment.getActivity())
										.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

								baseFragment.screenOrientationFromJSAPI = "portrait";
							}
						}
					});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (mPluginCallback != null)
				mPluginCallback.sendFailInfoJavascript(null, "10004",
						"API内部错误:" + e.getMessage());
		}

	}

	public void setSupportScreenOrientation(JSONObject object) {
		if (mPluginCallback != null)
			mPluginCallback.sendSuccessInfoJavascript((JSONObject) null);
		if (object != null) {
			final JSONArray array = object.optJSONArray("supportScreenOrientation");
			if (array != null) {
				Handler uiHandler = new Handler(Looper.getMainLooper());
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						Object object = PageManager.getInstance()
								.getCurrentPage();
						if (object instanceof PageBaseFragment) {
							((PageBaseFragment) object).setSupportScreenOrientationList(array);
						}
					}
				});
			}
		}

	}

	public void showBackButtonOnCurrentActivity(JSONObject object) {
		Activity activity = PageManager.getInstance().getCurrentActivity();
		if (activity instanceof PageBaseActivity) {
			final PageBaseActivity activity2 = (PageBaseActivity) activity;
			Handler uiHandler = new Handler(Looper.getMainLooper());
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					activity2.getHeader().getBackBtn().setVisibility(View.VISIBLE);

				}
			});
		}
		mPluginCallback.sendSuccessInfoJavascript((JSONObject) null);
	}

	public void switchTab(final JSONObject obj) {

		Handler uiHandler = new Handler(Looper.getMainLooper());
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					int position = obj.getInt("index");
					Activity activity = PageManager.getInstance().getCurrentActivity();
					if (activity instanceof GMUActivity) {
						((GMUActivity) activity).switchTab(position);
					}
					JSONObject json = new JSONObject();
					json.put("result", "success");
					mPluginCallback.sendSuccessInfoJavascript(json);
				} catch (JSONException e) {
					e.printStackTrace();
					mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());

				}
			}
		});

	}

	/**
	 * 获取版本号
	 * 
	 * @param object
	 */
	public void version(JSONObject object) {
		try {
			Activity activity = HybridApplication.getInstance().getPageManager().getCurrentActivity();
			String version = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName;
			JSONObject ret = new JSONObject();
			ret.put("version", version);
			mPluginCallback.sendSuccessInfoJavascript(ret);
		} catch (Exception e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
		}
	}

	/**
	 * 写入缓存
	 * 
	 * @param object
	 */
	public void writeData(JSONObject object) {
		try {
			if (object != null && object.has("multi_param")) {
				JSONArray multi_param = object.optJSONArray("multi_param");
				if (multi_param != null && multi_param.length() > 0) {
					JSONArray array = new JSONArray();
					for (int i = 0; i < multi_param.length(); i++) {
						JSONObject obj = multi_param.optJSONObject(i);
						Object ret = writeDataHelper(obj, true);
						System.out.println("xxx-" + ret);
						if (ret instanceof JSONObject) {
							array.put(ret);
						}
					}
					if (mPluginCallback != null)
						mPluginCallback.sendSuccessInfoJavascript(array);
				}
			} else {
				writeDataHelper(object, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mPluginCallback.sendFailInfoJavascript(null, "10004",
					"API内部错误:" + e.getMessage());
		}
	}

	public Object writeDataHelper(JSONObject obj, boolean isMultiParams)
			throws JSONException {
		JSONObject ret = new JSONObject();
		String key = obj.optString("key", "");
		Object objVal = obj.opt("value");
		String scope = obj.optString("scope", "");

		String domain = "file";
		if (obj.has("domain"))
			domain = obj.getString("domain");

		if (TextUtils.isEmpty(key) || objVal == null) {
			if (!isMultiParams) {
				if (mPluginCallback != null) {
					mPluginCallback.sendFailInfoJavascript(null, "10002",
							"参数格式不正确:[key]" + "不能为空");
				}
				return ret;
			} else {
				JSONObject data = new JSONObject();
				data.put("error_code", "10002");
				data.put("error_no", "10002");
				data.put("error_info", "参数格式不正确");
				data.put("error_extinfo", "参数格式不正确:[key]" + "不能为空");
				ret.put("info", data);
			}
		} else {
			if (!TextUtils.isEmpty(scope))
				key += "_" + scope;

			if ("memory".equalsIgnoreCase(domain))
				HybridApplication.getInstance().writeMemoryConfig(key,
						objVal.toString());
			else
				HybridApplication.getInstance().writeConfig(key,
						objVal.toString());
		}

		if (!isMultiParams) {
			JSONObject success = new JSONObject();
			success.put("result", "success");
			if (mPluginCallback != null)
				mPluginCallback.sendSuccessInfoJavascript(success);

			return ret;
		} else {
			JSONObject success = new JSONObject();
			if (!ret.has("info")) {
				success.put("data", ret);
				ret.put("result", "success");
			}

			return ret.has("info") ? ret : success;
		}
	}
}

/*
 * Holds a parsed URL and builds an HttpURLConnection from it, applying only the settings whose
 * arguments are given. On request it also adds a generated User-Agent. The connection is
 * configured but not connected, so callers still write to it or read from it afterwards.
 */
package com.wellebex.URLWrapper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.hybrid.manager.HybridCore;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * 某些特殊时候要获取URLConnection的相关属性，一般使用这个类。
 */
public class URLWrapper {

	public URL url;

	/**
	 * A malformed string leaves url null, and openConnection then returns null.
	 */
	public URLWrapper(String url_string) {

		try {
			this.url = new URL(url_string);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public URL getURL() {
		return this.url;
	}

	public HttpURLConnection openConnection(String RequestMethod,
			Integer ConnectTimeout, Integer ReadTimeout,
			Map<String, String> RequestProperty,String UA,
			boolean isUsedefaultUA, Boolean UseCaches, Boolean DoOutput,
			Boolean DoInput) {

		HttpURLConnection con = null;
		try {
			if (this.url != null) {
				// A URL whose protocol does not yield an HttpURLConnection fails this cast, and
				// the catch below then returns null.
				con = (HttpURLConnection) this.url.openConnection();

				if (!TextUtils.isEmpty(RequestMethod)) {

					con.setRequestMethod(RequestMethod);
				}
				if (ConnectTimeout != null) {

					con.setConnectTimeout(ConnectTimeout);
				}
				if (ReadTimeout != null) {
					con.setReadTimeout(ReadTimeout);
				}
				if (RequestProperty != null && RequestProperty.size() > 0) {

					for (Map.Entry<String, String> property : RequestProperty
							.entrySet()) {

						con.setRequestProperty(property.getKey(),
								property.getValue());
					}
				}
				// An explicit UA replaces any User-Agent set from RequestProperty just above. With
				// no UA and the flag false, the header from the map, if any, stays.
				if(!TextUtils.isEmpty(UA)){
					con.setRequestProperty("User-Agent",UA);
				}else if (isUsedefaultUA) {
					//对于userAgent系统平台调整
					StringBuffer defaultUA=new StringBuffer();
					// Produces a value like "dev/<model> sys/android sysv/<release> fwv/1.0.0
					// did/<id> rt/1080*1920 (LightOS/Native)"; the did and rt parts are dropped if
					// their lookups throw.
					defaultUA.append("dev/"+Build.MODEL);
					defaultUA.append(" sys/android");
					defaultUA.append(" sysv/"+Build.VERSION.RELEASE);
					defaultUA.append(" fwv/"+"1.0.0");
					try{
						defaultUA.append(" did/"+AppConfig.getDeviceUUID());
					}catch(Exception e){
						e.printStackTrace();
					}
					//对于屏幕分辨率信息的调整
					try{
						WindowManager wm = (WindowManager) HybridCore.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
						DisplayMetrics dm = new DisplayMetrics();
						wm.getDefaultDisplay().getMetrics(dm);
						defaultUA.append(" rt/"+dm.widthPixels+"*"+dm.heightPixels);
					}catch(Exception e){
						e.printStackTrace();
					}
					defaultUA.append(" (LightOS/Native)");
					con.setRequestProperty("User-Agent",defaultUA.toString());
				}
				
				if (UseCaches != null) {
					con.setUseCaches(UseCaches);
				}
				if (DoOutput != null) {

					con.setDoOutput(DoOutput);
				}
				if (DoInput != null) {
					con.setDoInput(DoInput);
				}

			}
		} catch (Exception e) {

			// Any failure during setup discards the connection, so a null return covers a bad URL,
			// a bad method name or a cast error alike.
			con = null;
			e.printStackTrace();
		}

		return con;

	}
}

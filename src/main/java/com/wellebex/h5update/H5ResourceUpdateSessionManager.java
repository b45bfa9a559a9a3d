package com.wellebex.h5update;

import android.os.Looper;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.webresourceupdate.WebResourceUpdateManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * H5资源预下载会话管理：识别H5资源服务器上widget的地址，按资源清单预先下载widget的文件，每个widget只处理一次
 */
public class H5ResourceUpdateSessionManager {

	/**
	 * Created lazily in getInstance under the class lock.
	 */
	private static H5ResourceUpdateSessionManager sInstance = null;

	/**
	 * Widget IDs whose update task has finished. Guarded by this manager's monitor.
	 */
	private final Set<String> mProcessed = new HashSet<String>();

	public static synchronized H5ResourceUpdateSessionManager getInstance() {
		if (sInstance == null) {
			sInstance = new H5ResourceUpdateSessionManager();
		}
		return sInstance;
	}

	/**
	 * H5资源服务器上的页面地址为<资源根>widget/<widgetID>/...，返回其widgetID，否则返回null
	 */
	public String getWidgetIDFromMatchedURI(String uri) {
		String prefix = AppConfig.QII_SERVER_ROOT_RESOURCE_UPDATE + "widget/";
		if (uri == null || !uri.startsWith(prefix)) {
			return null;
		}
		String rest = uri.substring(prefix.length());
		int slash = rest.indexOf('/');
		// With resource root R, "Rwidget/abc/index.html" gives "abc". "Rwidget/abc" (no slash) and
		// "Rwidget//x" (empty ID) give null.
		return slash <= 0 ? null : rest.substring(0, slash);
	}

	public synchronized boolean isProcessedH5ResourceUpdateWidgetID(String widgetID) {
		return mProcessed.contains(widgetID);
	}

	public H5ResourceUpdateSession getNewH5ResourceUpdateSession(String widgetID) {
		return new H5ResourceUpdateSession(widgetID);
	}

	public class H5ResourceUpdateSession {

		private final String mWidgetID;

		H5ResourceUpdateSession(String widgetID) {
			mWidgetID = widgetID;
		}

		/**
		 * 在调用线程（已准备Looper）中执行：按widget的资源清单下载本地还没有的文件，完成后结束该Looper
		 */
		public void startH5ResourceUpdateTask() {
			String manifest = WebResourceUpdateManager.getInstance().downManifestFromServerInCurrentThread(mWidgetID);
			JSONArray files = null;
			try {
				// A missing manifest or bad JSON leaves files null. Nothing is downloaded, but the
				// widget is still marked processed below.
				files = manifest == null ? null : new JSONObject(manifest).optJSONArray("files");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String widgetRoot = AppConfig.QII_SERVER_ROOT_RESOURCE_UPDATE + "widget/" + mWidgetID + "/";
			for (int i = 0; files != null && i < files.length(); i++) {
				List<Object> matched = WebResourceUpdateManager.getInstance()
						.getMatchedUrlFromLocalFiles(widgetRoot + files.optJSONObject(i).optString("path"));
				// Only entries whose first element is "download" are fetched, using elements 1, 3
				// and 4.
				if (matched != null && "download".equals(matched.get(0))) {
					WebResourceUpdateManager.getInstance().downWebResourceFromServerInCurrentThread((String) matched.get(1),
							mWidgetID, (String) matched.get(3), (String) matched.get(4));
				}
			}
			// Same lock as isProcessedH5ResourceUpdateWidgetID, so readers see the added ID.
			synchronized (H5ResourceUpdateSessionManager.this) {
				mProcessed.add(mWidgetID);
			}
			Looper looper = Looper.myLooper();
			// Only a background looper is quit, never the main one. quitSafely still lets messages
			// already due run.
			if (looper != null && looper != Looper.getMainLooper()) {
				looper.quitSafely();
			}
		}
	}
}

package com.wellebex.webresourcespace;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.hybrid.manager.HybridCore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * H5离线资源的缓存空间管理：每个widget的资源在files/webresource/<widgetID>/下，
 * 记录各widget的最近访问时间，超出maxCacheSize时按最久未访问淘汰（预下载的zip widget不淘汰）
 */
public class WebResourceSpaceManager {

	/**
	 * 预下载容器处理完毕后为true，此后才做空间判断
	 */
	public static boolean spaceJudgeForH5ZipWidgetFlag = false;

	private static WebResourceSpaceManager sInstance = null;

	private final Context mContext;

	private final SharedPreferences mPreferences;

	private final Map<String, Long> mAccessTimes = new HashMap<String, Long>();

	private final Set<String> mH5ZipWidgetIDs = new HashSet<String>();

	/**
	 * 缓存上限（字节），小于0表示不限
	 */
	private long mMaxCacheSize = -1;

	private WebResourceSpaceManager(Context context) {
		mContext = context.getApplicationContext();
		mPreferences = mContext.getSharedPreferences("web_resource_space", Context.MODE_PRIVATE);
	}

	public static synchronized WebResourceSpaceManager getInstance() {
		if (sInstance == null) {
			sInstance = new WebResourceSpaceManager(HybridCore.getInstance().getContext());
		}
		return sInstance;
	}

	public File getWidgetDirectory(String widgetID) {
		return new File(mContext.getFilesDir(), "webresource/" + widgetID);
	}

	/**
	 * 从本地读取各widget的访问时间
	 */
	public synchronized void recoveryWidgetIDAccessTime() {
		for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
			if (entry.getValue() instanceof Long) {
				mAccessTimes.put(entry.getKey(), (Long) entry.getValue());
			}
		}
	}

	/**
	 * 保存各widget的访问时间
	 */
	public synchronized void storeWidgetIDAccessTime() {
		SharedPreferences.Editor editor = mPreferences.edit().clear();
		for (Map.Entry<String, Long> entry : mAccessTimes.entrySet()) {
			editor.putLong(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	public synchronized void updateWidgetIDAccessTime(String widgetID) {
		mAccessTimes.put(widgetID, System.currentTimeMillis());
	}

	/**
	 * 设置缓存上限，单位MB，负数为不限
	 */
	public synchronized void spaceUnitConvert2Byte(long maxCacheSize) {
		mMaxCacheSize = maxCacheSize < 0 ? -1 : maxCacheSize * 1024 * 1024;
	}

	public synchronized void addH5ZipWidgetIDNames(String widgetID) {
		mH5ZipWidgetIDs.add(widgetID);
	}

	/**
	 * 超出上限时按访问时间从旧到新删除widget，直到不超出
	 */
	public synchronized void widgetMaxCacheSpaceJudge(boolean force) {
		if (mMaxCacheSize < 0 || (!force && !spaceJudgeForH5ZipWidgetFlag)) {
			return;
		}
		File root = new File(mContext.getFilesDir(), "webresource");
		File[] widgets = root.listFiles();
		if (widgets == null) {
			return;
		}
		long total = 0;
		List<File> candidates = new ArrayList<File>();
		for (File widget : widgets) {
			total += sizeOf(widget);
			if (!mH5ZipWidgetIDs.contains(widget.getName())) {
				candidates.add(widget);
			}
		}
		Collections.sort(candidates, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(accessTime(a.getName()), accessTime(b.getName()));
			}
		});
		for (File widget : candidates) {
			if (total <= mMaxCacheSize) {
				break;
			}
			total -= sizeOf(widget);
			delete(widget);
			mAccessTimes.remove(widget.getName());
		}
		storeWidgetIDAccessTime();
	}

	private long accessTime(String widgetID) {
		Long time = mAccessTimes.get(widgetID);
		return time == null ? 0 : time;
	}

	private static long sizeOf(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	public static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}

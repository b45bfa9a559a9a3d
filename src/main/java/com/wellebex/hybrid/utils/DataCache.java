package com.wellebex.hybrid.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * App内存数据缓存：单个键值及按数据集分组的键值，进程结束即清空
 */
public class DataCache {

	/**
	 * These maps live as long as the process; every access holds the class lock.
	 */
	private static final Map<String, Object> sAppData = new HashMap<String, Object>();

	private static final Map<String, Map<String, Object>> sDataSets = new HashMap<String, Map<String, Object>>();

	public static synchronized Object readAppDataForKey(String key) {
		return sAppData.get(key);
	}

	public static synchronized void writeAppDataForKey(String key, Object value) {
		sAppData.put(key, value);
	}

	public static synchronized Object readDataSetWithSet(String dataSetName, String key) {
		Map<String, Object> set = sDataSets.get(dataSetName);
		return set == null ? null : set.get(key);
	}

	public static synchronized void writeDataSet(String dataSetName, String key, Object value) {
		// The group is created on first write. Reading a missing group or key returns null.
		Map<String, Object> set = sDataSets.get(dataSetName);
		if (set == null) {
			set = new HashMap<String, Object>();
			sDataSets.put(dataSetName, set);
		}
		set.put(key, value);
	}

	public static synchronized void removeDataSet(String dataSetName) {
		// This drops the whole group, so later reads of any of its keys return null.
		sDataSets.remove(dataSetName);
	}
}

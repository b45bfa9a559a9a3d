package com.wellebex.scanninggmu;

/**
 * 扫描页识别出结果后的回调
 */
public interface IScanningGMUCallback {

	/**
	 * Called on the main thread with the decoded text, just before the scan page finishes.
	 */
	void scanResultCallback(String scanResult);
}

package com.wellebex.quotationbase.datacenter;

/**
 * 数据中心发给页面Handler的消息内容：请求时带的userInfo和应答数据
 */
public class QiiDataCenterMessage {
	private Object mUserInfo;
	private Object mMessageData;

	@SuppressWarnings("unchecked")
	public <T> T getUserInfo() {
		return (T) mUserInfo;
	}

	public void setUserInfo(Object userInfo) {
		mUserInfo = userInfo;
	}

	/**
	 * 没有数据时返回defaultValue
	 */
	@SuppressWarnings("unchecked")
	public <T> T getMessageData(T defaultValue) {
		// The cast is unchecked, so a mismatched type throws ClassCastException at the caller's
		// assignment, not here.
		return mMessageData != null ? (T) mMessageData : defaultValue;
	}

	public void setMessageData(Object messageData) {
		mMessageData = messageData;
	}
}

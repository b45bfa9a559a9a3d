package com.wellebex.gmubase.Interface;

import android.content.Context;

import java.util.Set;

/**
 * 推送管理接口（pushgmu中的各推送服务实现）
 */
public interface IHLPushManager {

	void initPushService(Context context);

	void initPushService(Context context, int resId);

	void registerPush(HLPushRegisterCallBack callBack);

	void setReceivePushCallBack(HLPushReceiveCallBack callBack);

	String getRegistrationID();

	void startPushService();

	void stopPushService();

	boolean isStop();

	void setAlias(String alias, ITagAliasResultListener listener);

	void deleteAlias(ITagAliasResultListener listener);

	void setTags(Set<String> tags, ITagAliasResultListener listener);

	void addTags(Set<String> tags, ITagAliasResultListener listener);

	void deleteTags(Set<String> tags, ITagAliasResultListener listener);

	void cleanTags(ITagAliasResultListener listener);

	void getAllTags(ITagAliasResultListener listener);
}

/*
 * Adapts the JPush SDK to IHLPushManager. Init, registration ID lookup, stop/resume and tag or
 * alias requests all go through JPushInterface with the application context saved at init, so
 * initPushService must run before the other calls. Each tag or alias request takes the next value
 * of a static sequence counter, stores a TagAliasBean under that number in a static map, and
 * passes the same number to JPush. The result arrives later through MyJPushMessageReceiver, which
 * hands the sequence, status and tags to onTagAliasCallback. That method finds the stored request,
 * reports to its listener and logs. The counter and map are static, so every instance shares them.
 */
package com.wellebex.pushgmu;

import android.content.Context;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;

import com.wellebex.gmubase.Interface.HLPushReceiveCallBack;
import com.wellebex.gmubase.Interface.HLPushRegisterCallBack;
import com.wellebex.gmubase.Interface.IHLPushManager;
import com.wellebex.gmubase.Interface.ITagAliasResultListener;
import com.wellebex.gmubase.utils.LogUtils;

import java.util.HashMap;
import java.util.Set;

public class HLJPUSHManager implements IHLPushManager {
	private static final String tag = "JPUSH";
	private String registrationID;
	private Context mContext;
	private IntentFilter filter;

	/**
	 * Action codes stored in TagAliasBean.action; getActionStr turns each into the verb used in
	 * result messages.
	 */
	public static final int ACTION_ADD = 1;
	public static final int ACTION_SET = 2;
	public static final int ACTION_DELETE = 3;
	public static final int ACTION_CLEAN = 4;
	public static final int ACTION_GET = 5;

	/**
	 * One pending tag or alias request. isAliasAction picks which branch of onTagAliasCallback
	 * reports it, and tags stays null for requests that carry none.
	 */
	public  class TagAliasBean{
		int action;
		Set<String> tags;
		String alias;
		boolean isAliasAction;
		ITagAliasResultListener listener;
		/**
		 * The listener is left out of the text.
		 */
		@Override
		public String toString() {
			return "TagAliasBean{" +
					"action=" + action +
					", tags=" + tags +
					", alias='" + alias + '\'' +
					", isAliasAction=" + isAliasAction +
					'}';
		}
	}


    /**
     * Shared request counter. Each request increments it before use, so the first request sends 2.
     */
    private static int sequence = 1;
    /**
     * Pending requests keyed by the sequence number sent to JPush, read back in onTagAliasCallback
     * when the result arrives.
     */
    private static HashMap<Integer,TagAliasBean> tagAliasActionCache = new HashMap<>();

	@Override
	public void initPushService(Context context) {
		// The JPush path does not use ResId, so 0 is passed.
		initPushService(context,0);
		
	}

	@Override
	public void initPushService(Context context, int ResId) {
		// Every later JPushInterface call uses this stored application context.
		mContext = context.getApplicationContext();
		JPushInterface.setDebugMode(true);
		JPushInterface.init(mContext);
		
	}

	@Override
	public void registerPush(HLPushRegisterCallBack c) {
		// Both branches hand the ID to the callback, and an empty ID is passed on as the empty
		// string. The value is also kept for getRegistrationID, which returns null until this has
		// run.
		registrationID = JPushInterface.getRegistrationID(mContext);
		if (registrationID.isEmpty()) {
			if (null != c) {
				c.onResult("");
			}
        } else {
            if (null != c) {
                c.onResult(registrationID);
            }
        }
		
	}

	@Override
	public void setReceivePushCallBack(HLPushReceiveCallBack c) {
		MyReceiver.setCallBack(c);
	}

	@Override
	public String getRegistrationID() {
		return registrationID;
	}

	@Override
	public void stopPushService() {
		JPushInterface.stopPush(mContext);
		
	}

	@Override
	public void startPushService() {
		JPushInterface.resumePush(mContext);
	}

	@Override
	public boolean isStop() {
		return  JPushInterface.isPushStopped(mContext);
	}

	@Override
	public void setAlias(String alias, ITagAliasResultListener l) {
        // Every tag and alias method follows the same pattern: bump the counter, cache the request
        // under it, then send it with that number. Caching before sending means the entry is
        // already present when the result is looked up.
        sequence++;
        TagAliasBean action = new TagAliasBean();
        action.action = ACTION_SET;
        action.alias = alias;
        action.isAliasAction = true;
        action.listener = l;
        tagAliasActionCache.put(sequence,action);

        JPushInterface.setAlias(mContext, sequence,alias);
	}

	@Override
	public void deleteAlias(ITagAliasResultListener l) {
        sequence++;
        TagAliasBean action = new TagAliasBean();
        action.action = ACTION_DELETE;
        action.alias = null;
        action.isAliasAction = true;
        action.listener = l;
        tagAliasActionCache.put(sequence,action);

        JPushInterface.deleteAlias(mContext, sequence);
	}

	@Override
	public void setTags(Set<String> tags, ITagAliasResultListener l) {
        sequence++;
        TagAliasBean action = new TagAliasBean();
        action.action = ACTION_SET;
        action.tags = tags;
        action.isAliasAction = false;
        action.listener = l;
        tagAliasActionCache.put(sequence,action);

        JPushInterface.setTags(mContext, sequence, tags);
	}

	@Override
	public void addTags(Set<String> tags, ITagAliasResultListener l) {
        sequence++;
        TagAliasBean action = new TagAliasBean();
        action.action = ACTION_ADD;
        action.tags = tags;
        action.isAliasAction = false;
        action.listener = l;
        tagAliasActionCache.put(sequence,action);

        JPushInterface.addTags(mContext, sequence, tags);
	}

	@Override
	public void deleteTags(Set<String> tags, ITagAliasResultListener l) {
        sequence++;
        TagAliasBean action = new TagAliasBean();
        action.action = ACTION_DELETE;
        action.tags = tags;
        action.isAliasAction = false;
        action.listener = l;
        tagAliasActionCache.put(sequence,action);

        JPushInterface.deleteTags(mContext, sequence, tags);
	}

	@Override
	public void cleanTags(ITagAliasResultListener l) {
        sequence++;
        TagAliasBean action = new TagAliasBean();
        action.action = ACTION_CLEAN;
        action.tags = null;
        action.isAliasAction = false;
        action.listener = l;
        tagAliasActionCache.put(sequence,action);

        JPushInterface.cleanTags(mContext, sequence);
	}

	@Override
	public void getAllTags(ITagAliasResultListener l) {
        sequence++;
        TagAliasBean action = new TagAliasBean();
        // Only this action makes onTagAliasCallback pass the returned tags to the listener.
        action.action = ACTION_GET;
        action.tags = null;
        action.isAliasAction = false;
        action.listener = l;
        tagAliasActionCache.put(sequence,action);

        JPushInterface.getAllTags(mContext, sequence);
		
	}

    /**
     * Called with the sequence from a JPush result, and a sequence with no cached request is
     * ignored. Status 0 means success; any other value is the JPush error code, passed to the
     * listener as the result code. Example: a setTags sent under sequence 3 that succeeds removes
     * key 3 and calls result(0, "set tags success", null).
     */
    public static void onTagAliasCallback(int sequence,int status,Set<String> tags){
        try {
            if(tagAliasActionCache != null && tagAliasActionCache.get(sequence)!=null ) {
                TagAliasBean action = tagAliasActionCache.get(sequence);
                if (!action.isAliasAction) {
                	if(0 == status){
                        tagAliasActionCache.remove(sequence);
                        String logs = getActionStr(action.action) + " tags success";
                        if(action.listener!=null) {
                            // Tags are returned only for a get; other successful actions report
                            // null.
                            if(action.action != ACTION_GET)
                                action.listener.result(0, logs, null);
                            else
                                action.listener.result(0,logs,tags);
                        }
                        LogUtils.i(tag, logs);
                	}else{
                        String logs = "Failed to " + getActionStr(action.action)+" tags";
                        // Example: a failed addTags with status 6018 gives "Failed to add tags,
                        // tags is exceed limit need to clean, errorCode:6018".
                        if (status == 6018) {
                            logs += ", tags is exceed limit need to clean";
                        }
                        logs += ", errorCode:" + status;
                        if(action.listener!=null) {
                            action.listener.result(status, logs, null);
                        }
                        LogUtils.e(tag, logs);
                    }
                }else {
                    if(0 == status){
                        tagAliasActionCache.remove(sequence);
                        String logs = getActionStr(action.action) + " alias success";
                        if(action.listener!=null) {
                            // Alias requests here use only ACTION_SET or ACTION_DELETE, so this
                            // branch passes null.
                            if(action.action != ACTION_GET)
                                action.listener.result(0, logs, null);
                            else
                                action.listener.result(0,logs,tags);
                        }
                        LogUtils.i(tag, logs);
                    }else{
                        String logs = "Failed to " + getActionStr(action.action) + " alias, errorCode:" + status;
                        if(action.listener!=null) {
                            action.listener.result(status, logs, null);
                        }
                        LogUtils.e(tag, logs);
                    }
                }
            }
        }catch (Exception e){
        	// Exceptions thrown by a listener or by logging end here; they are printed and not
        	// rethrown to the receiver.
        	e.printStackTrace();
        }
	}


	/**
	 * Maps an action code to the verb used in result messages. Codes outside 1 to 5 give "unkonw
	 * operation".
	 */
	private static String getActionStr(int action){
        String str = "";
        switch (action){
            case ACTION_ADD:
                str = "add";
                break;
            case ACTION_SET:
                str = "set";
                break;
            case ACTION_DELETE:
                str = "delete";
                break;
            case ACTION_CLEAN:
                str = "clean";
                break;
            case ACTION_GET:
                str = "get";
                break;
            default:
                str = "unkonw operation";
                break;
        }
        return str;
	}


}

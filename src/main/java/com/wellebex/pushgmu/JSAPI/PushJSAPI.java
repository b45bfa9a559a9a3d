/*
 * Bridges JavaScript plugin calls to push-service operations: each public method reads its
 * arguments from a JSONObject, calls a static HLPushManager operation and, in that operation's
 * listener, replies through the shared static IPluginCallback. Success replies carry either
 * {"result":"success"} or the requested data (a registration ID or a tags array). Failures use
 * code 10001 for a missing parameter and 10004 for a non-zero status or a JSON error, with the
 * status and message folded into the text. setPluginCallback must be called first, since every
 * send is skipped while the callback is null.
 */
package com.wellebex.pushgmu.JSAPI;

import android.text.TextUtils;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.Interface.HLPushRegisterCallBack;
import com.wellebex.gmubase.Interface.ITagAliasResultListener;
import com.wellebex.pushgmu.HLPushManager;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushJSAPI {
    /**
     * Shared by all instances and read inside each listener only when it fires, so a reply goes to
     * whatever callback is set at that moment, not the one set when the request was made.
     */
    private static IPluginCallback mPluginCallback = null;
    public static void setPluginCallback(IPluginCallback pluginCallback){
        mPluginCallback = pluginCallback;
    }
    /**
     * Sets the alias, or clears it when the given alias is empty; both paths reply with the same
     * success object or a 10004 failure.
     */
    public void setAlias(JSONObject data){
        try {
            // getString throws when the "alias" key is absent, which jumps to the outer catch
            // before any push call is made.
            String alias = data.getString("alias");
            // An empty value, e.g. {"alias":""}, removes the current alias instead of setting an
            // empty one.
            if (TextUtils.isEmpty(alias))
                HLPushManager.deleteAlias(new ITagAliasResultListener() {
                    @Override
                    public void result(int i, String errormessage, Set<String> data) {
                        // Status 0 counts as success; any other value is reported with its code
                        // and message, e.g. status 3 with message "m" becomes "API内部错误:error
                        // code=3,error message=m".
                        if (i == 0) {
                            try {
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("result", "success");
                                if (mPluginCallback != null){
                                    mPluginCallback.sendSuccessInfoJavascript(resultObj);
                                }
                            } catch (JSONException e) {
                                // put only fails on a JSONException, which is turned into a 10004
                                // reply carrying the exception message.
                                e.printStackTrace();
                                if (mPluginCallback != null) {
                                    mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
                                }
                            }
                        } else {
                            if (mPluginCallback != null) {
                                mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + "error code=" + i + ",error message=" + errormessage);
                            }
                        }
                    }
                });
            else {
                HLPushManager.setAlias(alias, new ITagAliasResultListener() {
                    @Override
                    public void result(int i, String errormessage, Set<String> data) {
                        if (i == 0) {
                            try {
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("result", "success");
                                if (mPluginCallback != null) {
                                    mPluginCallback.sendSuccessInfoJavascript(resultObj);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (mPluginCallback != null) {
                                    mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
                                }
                            }

                        } else {
                            if (mPluginCallback != null) {
                                mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + "error code=" + i + ",error message=" + errormessage);
                            }
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores its argument; asks registerPush for the ID and replies with {"registrationID": id},
     * or with 10004 when the ID comes back absent.
     */
    public void getRegistrationID(JSONObject data) {
        HLPushManager.registerPush(new HLPushRegisterCallBack() {
            @Override
            public void onResult(String registrationID) {
                // TextUtils.isEmpty treats both null and "" as a missing ID.
                if (TextUtils.isEmpty(registrationID)){
                    if (mPluginCallback != null) {
                        mPluginCallback.sendFailInfoJavascript(null,"10004","API内部错误:registrationID不存在" );
                    }
                }else {
                    try {
                        JSONObject resultObject = new JSONObject();
                        resultObject.put("registrationID", registrationID);
                        if (mPluginCallback != null) {
                            mPluginCallback.sendSuccessInfoJavascript(resultObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mPluginCallback != null) {
                            mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches all tags and replies with {"tags":[...]}, the array following the iteration order of
     * the returned set.
     */
    public void getTags(JSONObject data) {
        HLPushManager.getAllTags(new ITagAliasResultListener() {
            @Override
            public void result(int i, String s, Set<String> strings) {
                if (i == 0){
                    // With a zero status and a null set no reply is sent; an empty set replies
                    // with an empty tags array.
                    if (strings!=null){
                        JSONObject resultObject = new JSONObject();
                        JSONArray tagsArray = new JSONArray();
                        for (String tagName:strings
                             ) {
                            tagsArray.put(tagName);
                        }
                        try {
                            resultObject.put("tags",tagsArray);
                            if (mPluginCallback != null) {
                                mPluginCallback.sendSuccessInfoJavascript(resultObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mPluginCallback != null) {
                                mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
                            }
                        }
                    }
                }else {
                    if (mPluginCallback != null) {
                        mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + "error code=" + i + ",error message=" + s);
                    }
                }
            }
        });
    }
    /**
     * Adds the tags listed under "tags"; a request that is null or lacks the key fails at once
     * with 10001 and makes no push call.
     */
    public void addTags(final JSONObject data) {
        if (null != data && data.has("tags")) {
            try {
                // getJSONArray throws when "tags" is not an array, e.g. {"tags":"x"}, landing in
                // the outer catch without a reply.
                JSONArray jsonarraytags = data.getJSONArray("tags");
                // The set drops duplicates, so ["a","a","b"] becomes {"a","b"}.
                Set<String> tags = new HashSet<>();
                int size = jsonarraytags.length();
                for(int i = 0 ; i < size ; i++){
                    String tag = jsonarraytags.optString(i);
                    // Empty entries are skipped, so ["","x"] yields {"x"}; if every entry is empty
                    // the empty set is still passed to addTags.
                    if (!TextUtils.isEmpty(tag)){
                        tags.add(tag);
                    }
                }
                HLPushManager.addTags(tags, new ITagAliasResultListener() {
                    @Override
                    public void result(int i, String errormessage, Set<String> data) {
                        if (i == 0) {
                            try {
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("result", "success");
                                if (mPluginCallback != null) {
                                    mPluginCallback.sendSuccessInfoJavascript(resultObj);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (mPluginCallback != null) {
                                    mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
                                }
                            }
                        } else {
                            if (mPluginCallback != null) {
                                mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + "error code=" + i + ",error message=" + errormessage);
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (mPluginCallback != null) {
                mPluginCallback.sendFailInfoJavascript(null, "10001", "缺少必要的参数:[tags]");
            }
        }
    }
    /**
     * Removes the listed tags, or every tag when "tags" holds no usable entries; a non-array value
     * is tolerated here instead of throwing.
     */
    public void deleteTags(JSONObject data) {
        if (null != data && data.has("tags")) {
            // optJSONArray yields null for a non-array value, e.g. {"tags":"x"}, which leads to
            // the clear-all branch below.
            JSONArray tagsArray = data.optJSONArray("tags");
            Set<String> tags = null;
            if (null != tagsArray) {
                tags = new HashSet<>();
                int size = tagsArray.length();
                for (int i = 0; i < size; i++) {
                    String tag = tagsArray.optString(i);
                    if (!TextUtils.isEmpty(tag)) {
                        tags.add(tag);
                    }
                }
            }
            // Only a non-empty set targets specific tags; null or empty, e.g. [] or [""], falls
            // through to cleanTags.
            if (null != tags && tags.size() != 0) {
                HLPushManager.deleteTags(tags, new ITagAliasResultListener() {
                    @Override
                    public void result(int statusCode, String errorMessage, Set<String> data) {
                        if (statusCode == 0) {
                            try {
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("result", "success");
                                if (mPluginCallback != null) {
                                    mPluginCallback.sendSuccessInfoJavascript(resultObj);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (mPluginCallback != null) {
                                    mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
                                }
                            }
                        } else {
                            if (mPluginCallback != null) {
                                mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + "error code=" + statusCode + ",error message=" + errorMessage);
                            }
                        }
                    }
                });
            } else {
                // Removes all tags at once; its reply has the same shape as the targeted delete.
                HLPushManager.cleanTags(new ITagAliasResultListener() {
                    @Override
                    public void result(int statusCode, String errorMessage, Set<String> data) {
                        if (statusCode == 0) {
                            try {
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("result", "success");
                                if (mPluginCallback != null) {
                                    mPluginCallback.sendSuccessInfoJavascript(resultObj);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (mPluginCallback != null) {
                                    mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
                                }
                            }
                        } else {
                            if (mPluginCallback != null) {
                                mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + "error code=" + statusCode + ",error message=" + errorMessage);
                            }
                        }
                    }
                });
            }
        } else {
            // Reached when data is null or lacks the "tags" key.
            if (mPluginCallback != null) {
                mPluginCallback.sendFailInfoJavascript(null, "10001", "缺少必要的参数:[tag]");
            }
        }
    }
}

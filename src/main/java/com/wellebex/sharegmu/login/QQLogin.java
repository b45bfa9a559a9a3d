/*
 * Drives QQ sign-in through the Tencent SDK and reports the user's profile to a JavaScript plugin
 * callback. The constructor reads qq_appId from the share config and creates the SDK client.
 * login() starts the SDK flow with qqLoginListener, and the host Activity must forward its results
 * through handleOnActivityResult so the SDK can reach that same listener. On completion the
 * listener fetches the profile on a background thread, then sends openId, userName, userHeadPic
 * and the raw JSON, or an error code, to the callback stored by the latest login().
 */
package com.wellebex.sharegmu.login;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.network.HttpManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登录
 */
public class QQLogin {
    /**
     * Kept after construction because the completion listener reads qq_appId from it again.
     */
    private JSONObject mAppIdConfig = null;
    /**
     * Stays null when the config has no non-empty qq_appId or when parsing throws JSONException.
     */
    private Tencent mTencent = null;
    private IPluginCallback mPluginCallback = null;

    public QQLogin(Activity mContext) {
        if (mTencent == null) {
            String qqID;
            try {
                mAppIdConfig = GmuManager.getInstance().parseGmuConfig("share", null, null).getConfig();
                // The key must be present and its value non-empty; otherwise no SDK client is
                // created.
                if (mAppIdConfig.has("qq_appId") && mAppIdConfig.getString("qq_appId").length() > 0) {
                    qqID = mAppIdConfig.getString("qq_appId");
                    mTencent = Tencent.createInstance(qqID, mContext);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void login(Activity mContext, IPluginCallback pluginCallback) {
        try {
            // Stored before the SDK call so that whichever listener method fires later reports to
            // this callback. A second login() replaces it.
            this.mPluginCallback = pluginCallback;
            // A valid existing session is logged out first, so the new login yields a fresh openid
            // and access token for the profile request.
            if (mTencent.isSessionValid()) {
                //已登录QQ时先注销，再重新登录以取得用户信息
                mTencent.logout(mContext);
            }
            // Requests the get_simple_userinfo scope. The result arrives in qqLoginListener,
            // either directly or through handleOnActivityResult.
            mTencent.login(mContext, "get_simple_userinfo", qqLoginListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接受后台服务器处理传回
     */
    private IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
            try {
                // The response is cast to a JSONObject. optString returns an empty string, rather
                // than throwing, when openid or access_token is missing.
                JSONObject jsonObject = (JSONObject) response;
                final String openID = jsonObject.optString("openid");
                final String accessToken = jsonObject.optString("access_token");
                String appID = mAppIdConfig.getString("qq_appId");

                // HttpManager.syncGet blocks, so the profile request runs on a new thread, and the
                // plugin callback is invoked from that thread.
                Thread thread = new Thread(new Runnable()
                {
                    @Override
                    public void run() {
                        String url = "https://graph.qq.com/user/get_user_info?"
                                + "openid="
                                + openID
                                + "&access_token="
                                + accessToken
                                + "&appid="
                                + appID;

                        JSONObject resut = (JSONObject) HttpManager.syncGet(url);
                        // A null response ends the flow and sends nothing to the callback.
                        if (resut != null) {
                            try {
                                JSONObject returnData = new JSONObject();
                                returnData.put("openId", openID);
                                returnData.put("userName", resut.optString("nickname"));
                                returnData.put("userHeadPic", resut.optString("figureurl_qq_2"));
                                returnData.put("raw",resut);
                                System.out.println("hjy--" + returnData);
                                if(mPluginCallback != null) {
                                    mPluginCallback.sendSuccessInfoJavascript(returnData);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if(mPluginCallback != null) {
                                    // Code 10004 marks a failure building the result JSON.
                                    // Failures before the thread starts are reported as 10000 in
                                    // the outer catch.
                                    mPluginCallback.sendFailInfoJavascript(null,"10004", "API内部错误:" + e.getMessage());
                                }
                            }
                        }
                    }
                });
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
                if(mPluginCallback != null) {
                    mPluginCallback.sendFailInfoJavascript(null,"10000", e.getMessage());
                }
            }
        }

        @Override
        public void onError(UiError e) {
            System.out.println("hjy--" + "onError:  " + "code:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail);
            if(mPluginCallback != null) {
                // The SDK error message is passed through with the generic code 10000.
                mPluginCallback.sendFailInfoJavascript(null,"10000", e.errorMessage);
            }
        }
    };

    /**
     * 接受回调
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
            // Passes the same qqLoginListener, so results delivered through the Activity reach the
            // same completion handling.
            mTencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
    }
}

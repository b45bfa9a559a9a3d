/*
 * Handles Weibo sign-in through the Weibo SDK and reports the user's profile to a JavaScript
 * plugin callback. The one-argument constructor installs the SDK with weibo_appKey from the share
 * config, loads the key into WEIBO_APPKEY and creates the SsoHandler. login() starts authorization
 * with an AuthListener, and the host Activity must forward its results through
 * handleOnActivityResult. On success the listener passes the token and uid to getUserInfo, which
 * fetches the profile on a background thread. isWeiboInstalled and initWeiboAPI set up a separate
 * share handler.
 */
package com.wellebex.sharegmu.login;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.network.HttpManager;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博登录
 */
public class WeiboLogin {
    /**
     * 微博应用的 APP_KEY，从 share 配置中读取
     */
    private String WEIBO_APPKEY = null;

    /**
     * 授权回调页
     */
    private String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    /**
     * 授权时申请的 Scope 权限，多个权限用逗号分隔。
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
        + "follow_app_official_microblog," + "invitation_write";

    /**
     * Set by login() and read by both the auth listener and the profile thread.
     */
    private IPluginCallback mPluginCallback = null;
    /**
     * Created once per instance by initWeiboAPI and reused after that.
     */
    private WbShareHandler shareHandler = null;
    private SsoHandler mSsoHandler;

    /**
     * 当前授权用户的 AccessToken
     */
    private Oauth2AccessToken mAccessToken;
    private AuthInfo mAuthInfo;
    private JSONObject mAppIdConfig = null;

    //微博登录初始化
    public WeiboLogin(Activity mContext) {
        try {
            JSONObject appIdConfig = GmuManager.getInstance().parseGmuConfig("share", null, null).getConfig();
            if (appIdConfig.has("weibo_appKey") && appIdConfig.optString("weibo_appKey").length() > 0) {
                String weibo_appkey = appIdConfig.getString("weibo_appKey");
                // The install step is skipped when the key is missing or empty, but initData and
                // initweibologin below still run.
                WbSdk.install(mContext,new AuthInfo(mContext, weibo_appkey, REDIRECT_URL, SCOPE));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // initData must run first because it sets WEIBO_APPKEY, which initweibologin passes to
        // AuthInfo. If the key is missing, WEIBO_APPKEY stays null.
        initData();
        initweibologin(mContext);

    }

    /**
     * Leaves every handler null, so login() needs an instance built with the Activity constructor.
     */
    public WeiboLogin() {

    }

    //是否安装微博
    public boolean isWeiboInstalled(Activity mContext) {
        try {
            JSONObject appIdConfig = GmuManager.getInstance().parseGmuConfig("share", null, null).getConfig();
            // Returns false without touching the SDK when no non-empty key is configured or when
            // the config throws JSONException.
            if (appIdConfig.has("weibo_appKey") && appIdConfig.optString("weibo_appKey").length() > 0) {
                String weibo_appkey = appIdConfig.getString("weibo_appKey");
                WbShareHandler shareHandler = initWeiboAPI(mContext, weibo_appkey);
                if (shareHandler.isWbAppInstalled()) {
                    return true;
                } else
                    return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    //分享
    public WbShareHandler initWeiboAPI(Activity mContext, String weibo_appkey) {
        // WbSdk.install runs on every call with the given key, whether the handler is new or
        // reused. registerApp is also repeated each time.
        WbSdk.install(mContext,new AuthInfo(mContext, weibo_appkey, REDIRECT_URL, SCOPE));
        if (shareHandler == null) {
            // 1. 初始化微博的分享 sdk 接口
            shareHandler = new WbShareHandler(mContext);
        }
        //2. 注册到微博
        shareHandler.registerApp();
        return shareHandler;
    }

    public void initData() {
        try {
            // Runs at most once per instance: after the first call mAccessToken is non-null, so
            // later calls do nothing.
            if (mAccessToken == null) {
                mAppIdConfig = GmuManager.getInstance().parseGmuConfig("share", null, null).getConfig();
                if (mAppIdConfig.has("weibo_appKey") && mAppIdConfig.optString("weibo_appKey").length() > 0) {
                    WEIBO_APPKEY = mAppIdConfig.getString("weibo_appKey");
                }

                // An empty placeholder token that AuthListener replaces on success.
                mAccessToken = new Oauth2AccessToken();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initweibologin(Activity mContext) {
        // 快速授权认证初始化
        mAuthInfo = new AuthInfo(mContext, WEIBO_APPKEY, REDIRECT_URL, SCOPE);
        // SSO 授权
        mSsoHandler = new SsoHandler(mContext);
    }

    public void login(IPluginCallback mPluginCallback) {
        this.mPluginCallback = mPluginCallback;
        // The result goes to a new AuthListener. For SSO through the Weibo app it arrives only
        // after handleOnActivityResult forwards the Activity result.
        mSsoHandler.authorize(new AuthListener());
    }

    /**
     * 接受回调
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {

        // SSO 授权回调
        if (mSsoHandler != null) {
            // The null check skips instances from the no-argument constructor, which never create
            // a handler.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void getUserInfo(String accessToken, String uid) {
        try {
            final String url = "https://api.weibo.com/2/users/show.json?access_token=" + accessToken + "&uid=" + uid;
            // The uid becomes openId in the result, matching the key used by the QQ and WeChat
            // flows.
            final String openID = uid;
            Thread thread = new Thread(new Runnable() {
                //一个后台线程完成此操作
                @Override
                public void run() {
                    // A blocking GET on the worker thread. A null response ends the flow without
                    // any callback.
                    JSONObject resut = (JSONObject) HttpManager.syncGet(url);
                    if (resut != null) {
                        try {
                            JSONObject returnData = new JSONObject();
                            returnData.put("openId", openID);
                            returnData.put("userName", resut.optString("name"));
                            // avatar_large is used as the head picture, and is an empty string
                            // when absent.
                            returnData.put("userHeadPic", resut.optString("avatar_large"));
                            returnData.put("raw", resut);
                            System.out.println("hjy--" + returnData);
                            if (mPluginCallback != null) {
                                mPluginCallback.sendSuccessInfoJavascript(returnData);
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
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions raised while building the URL or starting the thread are reported with
            // code 10004.
            if (mPluginCallback != null) {
                mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
            }
        }
    }

    /**
     * 微博认证授权回调类，授权成功后获取用户信息。
     */

    class AuthListener implements WbAuthListener {

        @Override
        public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
            mAccessToken = oauth2AccessToken;
            // When the session is invalid, nothing is reported to the callback.
            if (mAccessToken.isSessionValid()) {
                String accessToken = mAccessToken.getToken();
                String uid = mAccessToken.getUid();

                getUserInfo(accessToken, uid);
            }
        }

        @Override
        public void cancel() {
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            if (mPluginCallback != null) {
                // Failure is reported with code 10000 and a null message. cancel() reports
                // nothing.
                mPluginCallback.sendFailInfoJavascript(null, "10000", null);
            }
        }
    }


}

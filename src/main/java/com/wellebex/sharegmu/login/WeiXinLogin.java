/*
 * Runs WeChat OAuth sign-in. The constructor registers the app with the WeChat SDK using
 * wechat_appKey from the share config, and login() sends an authorization request. The returned
 * code comes back through the static callBackFromWXEntryActivity. getAccessToken then exchanges
 * that code on one background thread and calls getUserInfo, which fetches the profile on a second
 * thread and sends it, wrapped under "result", to the callback. The app id, secret and callback
 * are static, so the exchange needs no instance, but it relies on a constructor and login() having
 * run first.
 */
package com.wellebex.sharegmu.login;

import android.app.Activity;
import android.widget.Toast;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.network.HttpManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录
 */
public class WeiXinLogin {
    private IWXAPI api = null;
    /**
     * Static so the static token exchange can read the values set by the constructor. A later
     * instance overwrites them.
     */
    private static String WX_APPID = null;
    private static String WX_APPSECRET = null;
    /**
     * Static for the same reason. The last login() call decides which callback receives the
     * result.
     */
    private static IPluginCallback mPluginCallback = null;
    private JSONObject mAppIdConfig = null;

    public WeiXinLogin(Activity mContext) {
        try {
            if (api == null) {
                mAppIdConfig = GmuManager.getInstance().parseGmuConfig("share", null, null).getConfig();
                // The key must be present and non-empty. Otherwise api stays null, login() does
                // nothing and isWXAppInstalled() returns false.
                if (mAppIdConfig.has("wechat_appKey") && mAppIdConfig.getString("wechat_appKey").length() > 0) {
                    WX_APPID = mAppIdConfig.optString("wechat_appKey");
                    // optString yields an empty string when wechat_appSecret is absent.
                    WX_APPSECRET = mAppIdConfig.optString("wechat_appSecret");
                    api = WXAPIFactory.createWXAPI(mContext, WX_APPID, true);
                    // 将该app注册到微信
                    api.registerApp(WX_APPID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //是否安装微信
    public boolean isWXAppInstalled() {
        // Returns false both when the app is missing and when no api was created.
        if (api != null) {
            return api.isWXAppInstalled();
        } else {
            return false;
        }
    }

    //调用微信
    public void login(Activity mContext, IPluginCallback pluginCallback) {
        mPluginCallback = pluginCallback;
        // With no api nothing is sent and the callback is never called. When the app is missing
        // only a toast is shown.
        if (api != null) {
            if (!api.isWXAppInstalled()) {
                Toast.makeText(mContext, "未安装微信", Toast.LENGTH_SHORT).show();
            } else {
                SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope is what allows the later userinfo request. state is a
                // fixed string sent along with the request.
                req.scope = "snsapi_userinfo";
                req.state = "wx_login_duzun";
                // sendReq returns immediately. The authorization code arrives later through
                // callBackFromWXEntryActivity.
                api.sendReq(req);
            }
        }
    }

    /**
     * 接受后台服务器处理传回
     */
    public static void callBackFromWXEntryActivity(String code) {
        WeiXinLogin.getAccessToken(code);
    }

    //获取AccessToken
    public static void getAccessToken(String code) {
        // The catch covers only building the URL and starting the thread. Work done inside run()
        // is outside it.
        try {
            final String url =
                "https://api.weixin.qq.com/sns/oauth2/access_token?"
                    + "appid="
                    + WX_APPID
                    + "&secret="
                    + WX_APPSECRET
                    + "&code="
                    + code
                    + "&grant_type=authorization_code";
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // A blocking GET on the worker thread. A null response ends the flow without
                    // any callback.
                    JSONObject resut = (JSONObject) HttpManager.syncGet(url);
                    if (resut != null) {
                        String access_token = resut.optString("access_token");
                        String openId = resut.optString("openid");
                        // getUserInfo starts yet another thread, so this worker ends right after
                        // handing off the token and openid.
                        getUserInfo(access_token, openId);
                    }
                }
            });
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
            if (mPluginCallback != null) {
                mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
            }
        }
    }

    //获取UserInfo
    public static void getUserInfo(final String accessToken, final String openID) {
        try {
            final String url =
                "https://api.weixin.qq.com/sns/userinfo?"
                    + "access_token="
                    + accessToken
                    + "&openid="
                    + openID;
            Thread thread = new Thread(new Runnable() {
                //一个后台线程完成此操作
                @Override
                public void run() {
                    JSONObject resut = (JSONObject) HttpManager.syncGet(url);
                    if (resut != null) {
                        try {
                            JSONObject returnData = new JSONObject();
                            // Unlike the QQ and Weibo flows, the profile is nested under a
                            // "result" key before it is sent.
                            JSONObject result = new JSONObject();
                            returnData.put("openId", openID);
                            returnData.put("userName", resut.optString("nickname"));
                            returnData.put("userHeadPic", resut.optString("headimgurl"));
                            // unionid is copied from the response, and is an empty string when
                            // absent.
                            returnData.put("unionid", resut.optString("unionid"));
                            returnData.put("raw", resut);
                            result.put("result", returnData);

                            if (mPluginCallback != null) {
                                mPluginCallback.sendSuccessInfoJavascript(result);
                            }
                        } catch (JSONException e) {
                            // A JSON failure here is only printed, and the callback hears nothing.
                            e.printStackTrace();
                        }
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (mPluginCallback != null) {
                mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
            }
        }
    }
}

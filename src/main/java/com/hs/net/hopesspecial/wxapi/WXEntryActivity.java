package com.hs.net.hopesspecial.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.sharegmu.login.WeiXinLogin;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's answers to sign-in and share requests; a granted sign-in hands its code to
 * WeiXinLogin.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is the wechat_appKey entry of the "share" config, read each time the activity
        // is created.
        wxapi = WXAPIFactory.createWXAPI(this, GmuManager.getInstance().parseGmuConfig("share", null, null)
                .getConfig().optString("wechat_appKey"));
        // The launching intent carries WeChat's answer, so it must be handled here or onResp never
        // runs.
        wxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest answer when this instance is reused.
        setIntent(intent);
        wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 0 授权成功，-2 用户取消，-4 用户拒绝
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == 0) {
            // Only a granted sign-in (errCode 0) hands on its code; cancelled, denied and share
            // answers are dropped.
            WeiXinLogin.callBackFromWXEntryActivity(((SendAuth.Resp) baseResp).code);
        }
        // Every answer closes the activity, so it never stays on screen.
        finish();
    }
}

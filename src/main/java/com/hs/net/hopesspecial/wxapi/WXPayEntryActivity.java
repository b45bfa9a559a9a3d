/*
 * Receives WeChat SDK callbacks and turns a pay response into a JSON result, which it sends to the
 * JavaScript side through a shared plugin callback. The API object and the callback are static, so
 * setWXAPI and setPluginCallback must be called before the activity launches. onCreate and
 * onNewIntent hand the intent to the API, which calls onResp. The activity then closes itself.
 */
package com.hs.net.hopesspecial.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.wellebex.JSAPI.IPluginCallback;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static IWXAPI wxapi;
    private static final String TAG = "WXPayEntryActivity";

    private static IPluginCallback mPluginCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the intent being handled.
        setIntent(intent);
        wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    public static void setPluginCallback(IPluginCallback callback) {
        mPluginCallback = callback;
    }

    public static void setWXAPI(IWXAPI api) {
        wxapi = api;
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onPayFinish, errCode = " + baseResp.errCode);

        // type 5 is the WeChat pay response
        if (baseResp.getType() == 5 && mPluginCallback != null) {
            try {
                JSONObject resultJSONObject = new JSONObject();
                String resultStatus = null;
                // Only errCodes 0, -2 and -1 get a status; any other code leaves resultStatus
                // null.
                if (baseResp.errCode == 0) {
                    resultStatus = "1001";
                } else if (-2 == baseResp.errCode) {
                    //取消
                    resultStatus = "1003";
                } else if (-1 == baseResp.errCode) {
                    resultStatus = "1005";
                }
                resultJSONObject.put("resultStatus", resultStatus);
                mPluginCallback.sendSuccessInfoJavascript(resultJSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The activity finishes after every response, even when no callback is set or the type
        // differs.
        WXPayEntryActivity.this.finish();
    }
}

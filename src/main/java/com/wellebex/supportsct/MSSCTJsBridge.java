/*
 * Adapts string-only calls onto the TransFunction payment SDK and routes that SDK's activity
 * results back to the JavaScript side. Each operation passes the stored activity plus the caller's
 * message to the matching TransFunction method. The SDK then answers through onActivityResult,
 * which activeCallBackObject hooks when the activity is a PageBaseActivity. handleOnActivityResult
 * turns the returned intent into JSON and reports success or failure through the IPluginCallback
 * from setPluginCallback, so that callback must be set before any result arrives.
 */
package com.wellebex.supportsct;

import android.app.Activity;
import android.content.Intent;

import com.landania.pay.trans.TransFunction;
import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.widget.PageBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MSSCTJsBridge {
    private static final String TAG = "MSSCTJsBridge";
    /**
     * Fixed at construction; every TransFunction call uses it as the launching activity, and its
     * result hook is the only route results take back.
     */
    private Activity activityInstance;
    private IPluginCallback mPluginCallback = null; // 存储外部插件回调对象

    private TransFunction transFunction = new TransFunction();

    public MSSCTJsBridge(Activity instance) {
        activityInstance = instance;
    }

    /* 激活activity回调函数*/
    public void activeCallBackObject() {
        // Activities that are not PageBaseActivity get no hook, so SDK results are never forwarded
        // and JavaScript receives no callback.
        if (activityInstance instanceof PageBaseActivity) {
            ((PageBaseActivity) activityInstance)
                    .setIActivityEvent(new PageBaseActivity.IActivityEvent() {
                        @Override
                        public void onActivityResult(int requestCode,
                                                     int resultCode, Intent data) {
                            handleOnActivityResult(requestCode, resultCode, data);
                        }
                    });
        }
    }

    public void setPluginCallback(IPluginCallback pluginCallback) {
        mPluginCallback = pluginCallback;
    }

    public void clientInfoUpdate(String message) {
        transFunction.clientInfoUpdate(this.activityInstance, message);
    }

    public void checkInForPri(String message) {
        transFunction.checkInForPri(this.activityInstance, message);
    }

    public void checkInForPub(String message) {
        transFunction.checkInForPub(this.activityInstance, message);
    }

    public void paymentOrder(String message) {
        transFunction.PaymentOrder(this.activityInstance, message);
    }

    public void transApply(String message) {
        transFunction.transApply(this.activityInstance, message);
    }

    public void createPassword(String message) {
        transFunction.createPassword(this.activityInstance, message);

    }

    public void drawCash(String message) {
        transFunction.drawCash(this.activityInstance, message);

    }

    public void reCharge(String message) {
        transFunction.reCharge(this.activityInstance, message);

    }

    public void notBindCard(String message) {
        transFunction.notBindCard(this.activityInstance, message);

    }

    /* 企业绑定支付账户*/
    public void bindCardCompany(String message) {
        transFunction.bindCardCompany(this.activityInstance, message);

    }

    /* 个人绑定支付账户*/
    public void bindCard(String message) {
        transFunction.bindCard(this.activityInstance, message);

    }

    /* 企业开通支付账户*/
    public void openCompanyAccount(String message) {
        transFunction.openCompanyAccount(this.activityInstance, message);

    }

    /* 个人开通支付账户*/
    public void openAccount(String message) {
        transFunction.openAccount(this.activityInstance, message);

    }

    /* 选择运行网关*/
    public void selectRunServer(String serverIndex) {
        transFunction.SelectRunServer(this.activityInstance, serverIndex);
    }


    /**
     * Results with any other request code are ignored, as are result codes other than 1, 2 and 3
     * within the accepted set; no JavaScript callback fires for them.
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0
                ||requestCode == 1
                ||requestCode == 2
                ||requestCode == 9
                ||requestCode == 3
                ||requestCode == 4
                ||requestCode == 8
                ||requestCode == 275
                ||requestCode == 277
                ||requestCode == 116
                ||requestCode == 119
                ||requestCode == 118
                ||requestCode == 107) {	// 支付组件返回的requestCode

            JSONObject resultJson = new JSONObject();

            // A null intent still produces a callback, just with an empty JSON object; the "msg"
            // extra is republished under the key "message".
            if (data != null) {
                try {
                    if (data.hasExtra("context")) {
                        resultJson.put("context", data.getStringExtra("context"));
                    }
                    if (data.hasExtra("msg")) {
                        resultJson.put("message", data.getStringExtra("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 1: 成功, 2: 失败, 3: 未作交易返回
            if (resultCode == 1) {
                mPluginCallback.sendSuccessInfoJavascript(resultJson);
            } else if (resultCode == 2) {
                // Failures pass the result code itself as the error code string, so code 2 is
                // reported as "2" and code 3 as "3", each with its own fixed text.
                mPluginCallback.sendFailInfoJavascript(resultJson,
                        String.valueOf(resultCode), "操作失败");
            } else if (resultCode == 3) {
                mPluginCallback.sendFailInfoJavascript(resultJson,
                        String.valueOf(resultCode), "未作交易返回");

            }
        }
    }
}

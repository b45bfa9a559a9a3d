/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk). WeChat itself isn't rebuilt:
 * - "installed" means the package manager knows com.tencent.mm;
 * - sendReq keeps the request in lastReq and answers as WeChat would: an Intent opens
 *   <package>.wxapi.WXPayEntryActivity (PayReq) or <package>.wxapi.WXEntryActivity (share, sign-in),
 *   whose handleIntent turns its wxstub_* extras back into a BaseResp for onResp;
 * - a share answers errCode 0 as sent; pay and sign-in answer -2 (user cancelled) unless a test
 *   called setNextAnswer first (used by the next pay or sign-in only).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	/** the last request sendReq accepted */
	public static BaseReq lastReq;
	private static int nextErrCode = -2;
	private static String nextCode;

	/** Test hook: the next pay or sign-in answers errCode (0 ok, -1 failed) and, for sign-in, code. */
	public static void setNextAnswer(int errCode, String code) {
		nextErrCode = errCode;
		nextCode = code;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * appId and checkSignature are ignored; in the WeChat SDK, checkSignature true makes it verify
	 * the installed WeChat's signature.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return isWXAppInstalled();
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled()) {
					return false;
				}
				Intent answer = new Intent();
				String entry = ".wxapi.WXEntryActivity";
				int errCode = 0;
				if (req instanceof SendMessageToWX.Req) {
					// WeChat's limits: title 512, description 1024 chars, thumbnail 32 KB
					WXMediaMessage m = ((SendMessageToWX.Req) req).message;
					if (m == null || m.title != null && m.title.length() > 512
							|| m.description != null && m.description.length() > 1024
							|| m.thumbData != null && m.thumbData.length > 32768) {
						return false;
					}
				} else {
					errCode = nextErrCode;
					if (req instanceof PayReq) {
						entry = ".wxapi.WXPayEntryActivity";
					} else if (req instanceof SendAuth.Req) {
						answer.putExtra("wxstub_state", ((SendAuth.Req) req).state);
						answer.putExtra("wxstub_code", errCode == 0 ? nextCode : null);
					}
					nextErrCode = -2;
					nextCode = null;
				}
				lastReq = req;
				String pkg = context.getPackageName();
				answer.setClassName(pkg, pkg + entry).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				answer.putExtra("wxstub_type", req.getType()).putExtra("wxstub_errCode", errCode)
						.putExtra("wxstub_transaction", req.transaction);
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("wxstub_type")) {
					return false;
				}
				int type = intent.getIntExtra("wxstub_type", 0);
				BaseResp resp;
				if (type == 1) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra("wxstub_code");
					auth.state = intent.getStringExtra("wxstub_state");
					resp = auth;
				} else {
					resp = type == 5 ? new PayResp() : new SendMessageToWX.Resp();
				}
				resp.errCode = intent.getIntExtra("wxstub_errCode", -1);
				resp.transaction = intent.getStringExtra("wxstub_transaction");
				handler.onResp(resp);
				return true;
			}
		};
	}
}

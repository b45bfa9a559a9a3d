// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk): a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * This stub declares no checkArgs, unlike the WeChat SDK's BaseReq, so no request checks its own
 * fields.
 */
public abstract class BaseReq {
	public String transaction;

	/** 1 = SendAuth, 2 = SendMessageToWX, 5 = PayReq */
	public abstract int getType();
}

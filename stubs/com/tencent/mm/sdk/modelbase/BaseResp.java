// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk): WeChat's answer to a BaseReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	/** 0 = ok, -1 = failed, -2 = user cancelled */
	public int errCode;
	public String transaction;

	public abstract int getType();
}

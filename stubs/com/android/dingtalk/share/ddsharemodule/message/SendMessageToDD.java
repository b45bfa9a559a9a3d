// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule): a share request.
package com.android.dingtalk.share.ddsharemodule.message;

public class SendMessageToDD {

	public static class Req {
		public DDMediaMessage mMediaMessage;
	}
}

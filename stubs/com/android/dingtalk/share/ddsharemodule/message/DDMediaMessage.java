// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule): the shared message.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDMediaMessage {
	public IMediaObject mMediaObject;
	public String mTitle;
	public String mContent;
	public String mThumbUrl;

	public interface IMediaObject {
	}
}

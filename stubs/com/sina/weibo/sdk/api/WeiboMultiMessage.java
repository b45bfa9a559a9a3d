// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): one share made of text, image and web page.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public WebpageObject mediaObject;

	/** Weibo's limit: a thumbnail of at most 32 KB. */
	public boolean checkArgs() {
		if (mediaObject != null && mediaObject.thumbData != null && mediaObject.thumbData.length > 32768) {
			return false;
		}
		return textObject != null || imageObject != null || mediaObject != null;
	}
}

package com.wellebex.message;

/**
 * 收到的一帧：帧头加报文体，由消息工厂按模板解成HsCommMessage
 */
public class HsSdkMessage {
	private HSMessageFoctory mFoctory;
	private HsProtoHeader mHeader;
	private byte[] mBody;

	public HsSdkMessage(HSMessageFoctory foctory) {
		mFoctory = foctory;
	}

	public void setHeader(HsProtoHeader header) {
		mHeader = header;
	}

	public void setMessage(byte[] body) {
		mBody = body;
	}

	/**
	 * 没有报文体时返回null
	 */
	public HsCommMessage getCommMessage() {
		// Each call decodes again and returns a new message object.
		return mBody == null ? null : mFoctory.decode(mBody);
	}
}

package com.wellebex.message;

import com.wellebex.message.template.HsRecordTemplate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 一条业务报文：报文头（业务号、功能号、包类型、序号、错误号，各4字节小端）加按模板编码的报文体。
 * 包类型0为请求，1为应答。
 */
public class HsCommMessage {
	/**
	 * Five 4-byte values (biz, func, packet type, seq, error number) make 5 × 4 = 20 bytes.
	 */
	public static final int HEAD_SIZE = 20;
	public static final int PACKET_REQUEST = 0;
	public static final int PACKET_ANSWER = 1;

	private int mBizId;
	private int mFuncId;
	private int mPacketType;
	private int mSeq;
	private int mErrorNo;
	private HsCommRecord mBodyRecord;

	public HsCommMessage(int bizId, int funcId, int packetType, HsCommRecord body) {
		mBizId = bizId;
		mFuncId = funcId;
		mPacketType = packetType;
		mBodyRecord = body;
	}

	public HsCommRecord getBodyRecord() {
		return mBodyRecord;
	}

	public int getBizId() {
		return mBizId;
	}

	public int getFuncId() {
		return mFuncId;
	}

	public int getPacketType() {
		return mPacketType;
	}

	public int getSeq() {
		return mSeq;
	}

	public void setSeq(int seq) {
		mSeq = seq;
	}

	public int getErrorNo() {
		return mErrorNo;
	}

	public void setErrorNo(int errorNo) {
		mErrorNo = errorNo;
	}

	/**
	 * 连同帧头一起编码；报文体的模板还没设时先用工厂里的模板
	 */
	public byte[] toByteArray(HSMessageFoctory foctory) {
		// The late lookup lets a message created before loadTemplate still encode with the loaded
		// template.
		if (mBodyRecord.getTemplate() == null) {
			mBodyRecord.setTemplate(foctory.getTemplate(mBizId, mFuncId, mPacketType));
		}
		byte[] body = mBodyRecord.serialize();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// The frame length counts the 20-byte head plus the body, but not the frame header.
			// Example: a 12-byte body gives 32.
			out.write(HsProtoHeader.toBytes(HEAD_SIZE + body.length));
			// This order must match the offsets read in parse: 0, 4, 8, 12 and 16.
			for (int v : new int[] { mBizId, mFuncId, mPacketType, mSeq, mErrorNo }) {
				out.write(Utils.intToLittleEndianBytes(v));
			}
			out.write(body);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * 解析报文体（不含帧头）
	 */
	static HsCommMessage parse(byte[] body, HSMessageFoctory foctory) {
		int biz = Utils.littleEndianBytesToInt(body, 0);
		int func = Utils.littleEndianBytesToInt(body, 4);
		int packetType = Utils.littleEndianBytesToInt(body, 8);
		HsRecordTemplate tpl = foctory.getTemplate(biz, func, packetType);
		// The body record is read starting at offset 20, right after the head.
		HsCommMessage msg = new HsCommMessage(biz, func, packetType, new HsCommRecord(body, HEAD_SIZE, tpl));
		// The constructor does not take seq or error number, so they are set afterwards.
		msg.mSeq = Utils.littleEndianBytesToInt(body, 12);
		msg.mErrorNo = Utils.littleEndianBytesToInt(body, 16);
		return msg;
	}
}

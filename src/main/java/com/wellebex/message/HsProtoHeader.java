package com.wellebex.message;

/**
 * 帧头：4字节，前3字节是小端的报文体长度，第4字节是前3字节的异或校验。
 */
public class HsProtoHeader {
	public static final int HEADER_SIZE = 4;

	private int mBodyLength;

	public HsProtoHeader(byte[] header) throws HsMessageException {
		// The XOR is cast back to byte before comparing, so sign extension cannot cause a false
		// mismatch.
		if ((byte) (header[0] ^ header[1] ^ header[2]) != header[3]) {
			throw new HsMessageException("bad frame header");
		}
		// Example: bytes 20 01 00 give 0x0120 = 288. The largest possible length is 16,777,215.
		mBodyLength = (header[0] & 0xFF) | (header[1] & 0xFF) << 8 | (header[2] & 0xFF) << 16;
	}

	public int getBodyLength() {
		return mBodyLength;
	}

	/**
	 * 生成报文体长度为bodyLength的帧头
	 */
	public static byte[] toBytes(int bodyLength) {
		// The int's top byte is overwritten by the check byte, so the length must fit in 24 bits.
		byte[] header = Utils.intToLittleEndianBytes(bodyLength);
		header[3] = (byte) (header[0] ^ header[1] ^ header[2]);
		return header;
	}
}

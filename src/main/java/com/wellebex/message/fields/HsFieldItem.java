package com.wellebex.message.fields;

import com.wellebex.message.template.HsFieldPresence;

/**
 * 报文字段值。TotalBytes是解码时该字段占用的字节数。
 * 编码：整数为小端定长（32位4字节、64位8字节），字符串和字节串为4字节长度加内容，
 * 所以请求里写成字节串的字段，应答方可以按字符串读。
 */
public abstract class HsFieldItem {
	/**
	 * Only the decoding constructors set this. Items built for sending keep 0.
	 */
	public int TotalBytes;

	protected boolean mExist;

	public boolean isExist() {
		return mExist;
	}

	public abstract HsFieldItem cloneField();

	public int getInt32() {
		// Narrows the 64-bit value; anything above 32 bits is lost.
		return (int) getInt64();
	}

	/**
	 * The base class reads numbers as 0 and text or raw data as null, and its setters do nothing.
	 * Each subclass overrides only the types it holds.
	 */
	public long getInt64() {
		return 0;
	}

	public String getString() {
		return null;
	}

	public byte[] getRawData() {
		return null;
	}

	public void setInt32(int value) {
		setInt64(value);
	}

	public void setUint32(long value) {
		setInt64(value);
	}

	public void setInt64(long value) {
	}

	public void setString(String value) {
	}

	public void setRawData(byte[] value) {
	}

	public abstract byte[] serialize(HsFieldPresence presence);
}

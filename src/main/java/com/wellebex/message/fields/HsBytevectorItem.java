package com.wellebex.message.fields;

import com.wellebex.message.Utils;
import com.wellebex.message.template.HsFieldExtAttr;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldPresence;

import java.nio.charset.StandardCharsets;

/**
 * 字节串（bytevector、rawdata）：4字节小端长度加内容
 */
public class HsBytevectorItem extends HsFieldItem {
	protected byte[] mValue;

	public HsBytevectorItem() {
	}

	public HsBytevectorItem(byte[] buffer, int offset, HsFieldFixedAttr fixedAttr, HsFieldExtAttr extAttr) {
		// Example: 03 00 00 00 followed by three bytes gives a 3-byte value and TotalBytes = 7.
		int len = Utils.littleEndianBytesToInt(buffer, offset);
		mValue = new byte[len];
		System.arraycopy(buffer, offset + 4, mValue, 0, len);
		mExist = true;
		TotalBytes = 4 + len;
	}

	@Override
	public byte[] getRawData() {
		return mValue;
	}

	@Override
	public String getString() {
		// An unset item returns null, not an empty string.
		return mValue == null ? null : new String(mValue, StandardCharsets.UTF_8);
	}

	@Override
	public void setRawData(byte[] value) {
		mValue = value;
		// Setting null marks the field as absent.
		mExist = value != null;
	}

	@Override
	public void setString(String value) {
		setRawData(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public HsFieldItem cloneField() {
		HsBytevectorItem item = new HsBytevectorItem();
		// The clone shares the array, and its presence follows from whether the array is null.
		item.setRawData(mValue);
		return item;
	}

	@Override
	public byte[] serialize(HsFieldPresence presence) {
		// This uses the same layout the constructor reads, so decoding and re-encoding keeps the
		// bytes.
		byte[] out = new byte[4 + mValue.length];
		System.arraycopy(Utils.intToLittleEndianBytes(mValue.length), 0, out, 0, 4);
		System.arraycopy(mValue, 0, out, 4, mValue.length);
		return out;
	}
}

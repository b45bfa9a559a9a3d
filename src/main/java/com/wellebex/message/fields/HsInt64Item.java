package com.wellebex.message.fields;

import com.wellebex.message.Utils;
import com.wellebex.message.template.HsFieldExtAttr;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldPresence;

public class HsInt64Item extends HsFieldItem {
	protected long mValue;

	public HsInt64Item() {
	}

	public HsInt64Item(byte[] buffer, int offset, HsFieldFixedAttr fixedAttr, HsFieldExtAttr extAttr) {
		// Reads 8 bytes, little-endian.
		mValue = Utils.littleEndianBytesToLong(buffer, offset);
		mExist = true;
		TotalBytes = 8;
	}

	@Override
	public long getInt64() {
		return mValue;
	}

	@Override
	public String getString() {
		return mExist ? String.valueOf(mValue) : null;
	}

	@Override
	public void setInt64(long value) {
		mValue = value;
		mExist = true;
	}

	@Override
	public void setString(String value) {
		if (!Utils.isEmpty(value)) {
			// Empty text leaves the item unset. Example: "0x10" stores 16.
			setInt64(Long.decode(value));
		}
	}

	@Override
	public HsFieldItem cloneField() {
		HsInt64Item item = new HsInt64Item();
		item.mValue = mValue;
		item.mExist = mExist;
		return item;
	}

	@Override
	public byte[] serialize(HsFieldPresence presence) {
		return Utils.longToLittleEndianBytes(mValue);
	}
}

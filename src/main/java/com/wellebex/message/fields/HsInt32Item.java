package com.wellebex.message.fields;

import com.wellebex.message.Utils;
import com.wellebex.message.template.HsFieldExtAttr;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldPresence;

public class HsInt32Item extends HsFieldItem {
	protected int mValue;

	public HsInt32Item() {
	}

	public HsInt32Item(byte[] buffer, int offset, HsFieldFixedAttr fixedAttr, HsFieldExtAttr extAttr) {
		mValue = Utils.littleEndianBytesToInt(buffer, offset);
		mExist = true;
		TotalBytes = 4;
	}

	public void increment(long delta) {
		// Wraps at 32 bits, the same as the stored value.
		setInt64(getInt64() + delta);
	}

	@Override
	public long getInt64() {
		return mValue;
	}

	@Override
	public String getString() {
		// An unset item gives null, not "0".
		return mExist ? String.valueOf(getInt64()) : null;
	}

	@Override
	public void setInt64(long value) {
		// Keeps only the low 32 bits. Example: 0x100000001 is stored as 1.
		mValue = (int) value;
		mExist = true;
	}

	/**
	 * 模板里的缺省值文本，可以是十进制或0x开头的十六进制；空文本表示没有值
	 */
	@Override
	public void setString(String value) {
		if (!Utils.isEmpty(value)) {
			// Long.decode also accepts "#" and a leading "-". A leading 0 means octal, so "010" is
			// 8. Other text throws NumberFormatException.
			setInt64(Long.decode(value));
		}
	}

	@Override
	public HsFieldItem cloneField() {
		HsInt32Item item = new HsInt32Item();
		item.mValue = mValue;
		item.mExist = mExist;
		return item;
	}

	@Override
	public byte[] serialize(HsFieldPresence presence) {
		return Utils.intToLittleEndianBytes(mValue);
	}
}

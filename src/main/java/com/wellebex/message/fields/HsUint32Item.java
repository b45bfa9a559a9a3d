package com.wellebex.message.fields;

import com.wellebex.message.template.HsFieldExtAttr;
import com.wellebex.message.template.HsFieldFixedAttr;

/**
 * 无符号32位，编码同HsInt32Item，取64位值时不带符号
 */
public class HsUint32Item extends HsInt32Item {

	public HsUint32Item() {
	}

	public HsUint32Item(byte[] buffer, int offset, HsFieldFixedAttr fixedAttr, HsFieldExtAttr extAttr) {
		super(buffer, offset, fixedAttr, extAttr);
	}

	@Override
	public long getInt64() {
		// Example: a stored -1 reads here as 4294967295, while getInt32 still gives -1.
		return mValue & 0xFFFFFFFFL;
	}

	@Override
	public HsFieldItem cloneField() {
		HsUint32Item item = new HsUint32Item();
		item.mValue = mValue;
		item.mExist = mExist;
		return item;
	}
}

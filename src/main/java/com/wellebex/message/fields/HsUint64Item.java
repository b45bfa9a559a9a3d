package com.wellebex.message.fields;

import com.wellebex.message.template.HsFieldExtAttr;
import com.wellebex.message.template.HsFieldFixedAttr;

/**
 * 无符号64位，编码同HsInt64Item
 */
public class HsUint64Item extends HsInt64Item {

	public HsUint64Item() {
	}

	/**
	 * getInt64 is inherited, so values above Long.MAX_VALUE read back as negative.
	 */
	public HsUint64Item(byte[] buffer, int offset, HsFieldFixedAttr fixedAttr, HsFieldExtAttr extAttr) {
		super(buffer, offset, fixedAttr, extAttr);
	}
}

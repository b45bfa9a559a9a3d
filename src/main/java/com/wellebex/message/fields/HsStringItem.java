package com.wellebex.message.fields;

import com.wellebex.message.template.HsFieldExtAttr;
import com.wellebex.message.template.HsFieldFixedAttr;

/**
 * 字符串，UTF-8，编码同字节串
 */
public class HsStringItem extends HsBytevectorItem {

	public HsStringItem() {
	}

	public HsStringItem(byte[] buffer, int offset, HsFieldFixedAttr fixedAttr, HsFieldExtAttr extAttr) {
		super(buffer, offset, fixedAttr, extAttr);
	}

	@Override
	public HsFieldItem cloneField() {
		// Overridden so that a clone stays an HsStringItem instead of becoming an
		// HsBytevectorItem.
		HsStringItem item = new HsStringItem();
		item.setRawData(mValue);
		return item;
	}
}

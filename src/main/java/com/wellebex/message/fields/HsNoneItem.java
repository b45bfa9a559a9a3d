package com.wellebex.message.fields;

import com.wellebex.message.template.HsFieldPresence;

/**
 * 不存在的字段，全局只有一个实例，按引用比较
 */
public class HsNoneItem extends HsFieldItem {
	public static final HsNoneItem NoneItem = new HsNoneItem();

	private HsNoneItem() {
	}

	@Override
	public HsFieldItem cloneField() {
		// Returns itself, so reference checks against NoneItem still hold for clones.
		return this;
	}

	@Override
	public byte[] serialize(HsFieldPresence presence) {
		// Writes no bytes.
		return new byte[0];
	}
}

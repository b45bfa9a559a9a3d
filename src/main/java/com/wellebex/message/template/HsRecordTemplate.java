package com.wellebex.message.template;

import java.util.ArrayList;

/**
 * 一个功能（或一个序列）的记录模板：按顺序排列的字段；mSlots是在PMAP里占位的字段数
 */
public class HsRecordTemplate {
	/**
	 * Count of fields with the 0x80 bit in mShift; getPMapBytes depends on it being kept in step.
	 */
	public int mSlots;

	private int mId;
	private int mPacketType;
	private ArrayList<HsFieldExtAttr> mFields = new ArrayList<HsFieldExtAttr>();

	public void setId(int id) {
		mId = id;
	}

	public void setPacketType(int packetType) {
		mPacketType = packetType;
	}

	/**
	 * PMAP每字节7位
	 */
	public int getPMapBytes() {
		// Rounds up: 0 slots need 0 bytes, 7 slots need 1, 8 slots need 2.
		return (mSlots + 6) / 7;
	}

	public void addField(HsFieldExtAttr field) {
		mFields.add(field);
	}

	/**
	 * The index follows template order; an index out of range throws IndexOutOfBoundsException.
	 */
	public HsFieldExtAttr getField(int index) {
		return mFields.get(index);
	}

	public int getFieldCount() {
		return mFields.size();
	}

	public int getFieldId(int index) {
		return mFields.get(index).getFieldId();
	}
}

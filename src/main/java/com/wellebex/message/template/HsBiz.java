package com.wellebex.message.template;

import java.util.HashMap;

/**
 * 一个业务（hssystem）的模板：字段定义和各功能各包类型的记录模板
 */
public class HsBiz {
	private HashMap<String, HsFieldFixedAttr> mFields = new HashMap<String, HsFieldFixedAttr>();
	private HashMap<String, HsRecordTemplate> mRecords = new HashMap<String, HsRecordTemplate>();

	public void addRecord(String functionId, HsRecordTemplate tpl, int packetType) {
		// The key is "<functionId>_<packetType>", e.g. "3001_0". A second template for the same
		// pair replaces the first.
		mRecords.put(functionId + "_" + packetType, tpl);
	}

	/**
	 * The int id becomes the same decimal text, so it finds records added with a plain decimal
	 * string id.
	 */
	public HsRecordTemplate getRecord(int functionId, int packetType) {
		return mRecords.get(functionId + "_" + packetType);
	}

	public HsFieldFixedAttr getFixedField(String fieldId) {
		return mFields.get(fieldId);
	}

	public void addField(String fieldId, HsFieldFixedAttr attr) {
		mFields.put(fieldId, attr);
	}
}

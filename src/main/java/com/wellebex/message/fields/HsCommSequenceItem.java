package com.wellebex.message.fields;

import com.wellebex.message.HsCommRecord;
import com.wellebex.message.Utils;
import com.wellebex.message.template.HsFieldExtAttr;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldPresence;
import com.wellebex.message.template.HsRecordTemplate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 记录序列：4字节记录数，后面是按子模板编码的各条记录
 */
public class HsCommSequenceItem extends HsFieldItem {
	private ArrayList<HsCommRecord> mRecords = new ArrayList<HsCommRecord>();
	private HsRecordTemplate mTemplate;

	public HsCommSequenceItem() {
		// A sequence is always marked present, even when it has no records.
		mExist = true;
	}

	public HsCommSequenceItem(byte[] buffer, int offset, HsFieldFixedAttr fixedAttr, HsFieldExtAttr extAttr,
			HsRecordTemplate tpl) {
		this();
		mTemplate = tpl;
		int count = Utils.littleEndianBytesToInt(buffer, offset);
		int pos = offset + 4;
		HsCommRecord prev = null;
		for (int i = 0; i < count; i++) {
			// Each record receives the one before it, so records must be decoded in order from the
			// first.
			HsCommRecord record = new HsCommRecord(buffer, pos, tpl, prev);
			// The next record begins where this one ends.
			pos += record.totalBytes;
			mRecords.add(record);
			prev = record;
		}
		// Example: count 2 with records of 10 and 12 bytes gives 4 + 10 + 12 = 26.
		TotalBytes = pos - offset;
	}

	public HsCommRecord newRecord() {
		HsCommRecord record = new HsCommRecord();
		// New records use the current template, and setRecordTemplate later replaces it on them
		// too.
		record.setTemplate(mTemplate);
		mRecords.add(record);
		return record;
	}

	public int getRecordCount() {
		return mRecords.size();
	}

	public HsCommRecord getRecord(int index) {
		return mRecords.get(index);
	}

	/**
	 * 已经加进来的记录也换成这个模板
	 */
	public void setRecordTemplate(HsRecordTemplate tpl) {
		mTemplate = tpl;
		for (HsCommRecord record : mRecords) {
			record.setTemplate(tpl);
		}
	}

	@Override
	public HsFieldItem cloneField() {
		HsCommSequenceItem item = new HsCommSequenceItem();
		item.mTemplate = mTemplate;
		item.mExist = mExist;
		// The clone shares the same record objects, so changing a record shows in both.
		item.mRecords.addAll(mRecords);
		return item;
	}

	@Override
	public byte[] serialize(HsFieldPresence presence) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			out.write(Utils.intToLittleEndianBytes(mRecords.size()));
			for (HsCommRecord record : mRecords) {
				out.write(record.serialize());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}
}

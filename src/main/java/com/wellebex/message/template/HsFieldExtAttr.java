package com.wellebex.message.template;

/**
 * 字段在某个功能模板里的用法：必填与否、操作符、缺省值、序列的子模板。
 * mShift的0x80位表示该字段在PMAP里占一位。
 */
public class HsFieldExtAttr {
	/**
	 * Only the 0x80 bit has a meaning here: it is set when the field takes a PMAP slot.
	 */
	public int mShift;

	private HsFieldFixedAttr mFixedAttr;
	/**
	 * A field is mandatory with no operator until the template says otherwise.
	 */
	private HsFieldPresence mPresence = HsFieldPresence.mandatory;
	private HsFieldOperation mOperation = HsFieldOperation.none;
	private String mDefaultValue;
	/**
	 * Set only for sequence fields; it is the record template for each element.
	 */
	private HsRecordTemplate mSequenceTemplate;

	/**
	 * Call setFixedAttr first. Without a fixed attribute this throws NullPointerException.
	 */
	public int getFieldId() {
		return mFixedAttr.getId();
	}

	public HsFieldFixedAttr getFixedAttr() {
		return mFixedAttr;
	}

	public void setFixedAttr(HsFieldFixedAttr fixedAttr) {
		mFixedAttr = fixedAttr;
	}

	public HsFieldPresence getPresence() {
		return mPresence;
	}

	public void setPresence(HsFieldPresence presence) {
		mPresence = presence;
	}

	public HsFieldOperation getOperation() {
		return mOperation;
	}

	public void setOperation(HsFieldOperation operation) {
		mOperation = operation;
	}

	public String getDefaultValue() {
		return mDefaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		mDefaultValue = defaultValue;
	}

	public HsRecordTemplate getSequenceTemplate() {
		return mSequenceTemplate;
	}

	public void setSequenceTemplate(HsRecordTemplate tpl) {
		mSequenceTemplate = tpl;
	}
}

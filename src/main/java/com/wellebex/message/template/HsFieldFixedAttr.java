package com.wellebex.message.template;

/**
 * 字段定义（hsfields里的一项）：字段号、名字、类型，数组的元素类型，枚举值
 */
public class HsFieldFixedAttr {
	public enum FieldType {
		INT8, INT16, INT32, UINT8, UINT16, UINT32, INT64, UINT64, STRING, RAWDATA, BYTEVECTOR, ARRAY, HSSEQUENCE
	}

	/**
	 * The numeric id that records and HsFieldExtAttr.getFieldId use.
	 */
	private int mId;
	private String mName;
	private FieldType mFieldType;
	private FieldType mArrayDefaultType;
	private FieldType[] mArrayType;
	private short[] mEnumValue;

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public void setName(String name) {
		mName = name;
	}

	public FieldType getFieldType() {
		return mFieldType;
	}

	public void setFieldType(FieldType fieldType) {
		mFieldType = fieldType;
	}

	public FieldType getArrayDefaultType() {
		return mArrayDefaultType;
	}

	public void setArrayDefaultType(FieldType type) {
		mArrayDefaultType = type;
	}

	public void setArrayType(FieldType[] types) {
		mArrayType = types;
	}

	public void setEnumValue(short[] values) {
		mEnumValue = values;
	}
}

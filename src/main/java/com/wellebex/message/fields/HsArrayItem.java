package com.wellebex.message.fields;

import com.wellebex.message.Utils;
import com.wellebex.message.template.HsFieldExtAttr;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldPresence;

/**
 * 数组：4字节元素个数，后面是按元素类型编码的元素；整段编码作为原始数据保存
 */
public class HsArrayItem extends HsBytevectorItem {

	public HsArrayItem() {
	}

	public HsArrayItem(byte[] buffer, int offset, HsFieldFixedAttr fixedAttr, HsFieldExtAttr extAttr) {
		// The loop only walks the elements to find where the array ends; elements are not decoded.
		int count = Utils.littleEndianBytesToInt(buffer, offset);
		int pos = offset + 4;
		for (int i = 0; i < count; i++) {
			switch (fixedAttr.getArrayDefaultType()) {
			case INT64:
			case UINT64:
				pos += 8;
				break;
			case STRING:
			case BYTEVECTOR:
			case RAWDATA:
				// Each variable-length element carries its own 4-byte length. Example: strings of
				// 3 and 5 bytes give 4 + 7 + 9 = 20.
				pos += 4 + Utils.littleEndianBytesToInt(buffer, pos);
				break;
			default:
				pos += 4;
				break;
			}
		}
		// The copy includes the count, so serialize writes back exactly the bytes that were read.
		mValue = new byte[pos - offset];
		System.arraycopy(buffer, offset, mValue, 0, mValue.length);
		mExist = true;
		TotalBytes = mValue.length;
	}

	@Override
	public HsFieldItem cloneField() {
		HsArrayItem item = new HsArrayItem();
		// The clone shares this item's byte array.
		item.setRawData(mValue);
		return item;
	}

	@Override
	public byte[] serialize(HsFieldPresence presence) {
		return mValue;
	}
}

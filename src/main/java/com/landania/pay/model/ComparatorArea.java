package com.landania.pay.model;

import java.util.Comparator;

/**
 * 省份、城市按编号排序
 */
public class ComparatorArea implements Comparator<Sdk_ProvinceCity> {
	@Override
	public int compare(Sdk_ProvinceCity lhs, Sdk_ProvinceCity rhs) {
		// Ids compare as strings, so "10" sorts before "9"; a null id on either side throws
		// NullPointerException.
		return lhs.getId().compareTo(rhs.getId());
	}
}

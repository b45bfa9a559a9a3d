package com.landania.pay.model;

/**
 * 省份、城市（也用于绑卡模式等下拉项）：编号和名称
 */
public class Sdk_ProvinceCity {
	private String id;
	private String name;

	/**
	 * Leaves id and name null; ComparatorArea throws on a null id, so set one before sorting.
	 */
	public Sdk_ProvinceCity() {
	}
	public Sdk_ProvinceCity(String id, String name) {
		this.id = id;
		this.name = name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}

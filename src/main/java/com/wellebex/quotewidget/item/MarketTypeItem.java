package com.wellebex.quotewidget.item;

/**
 * 市场类型映射：H5市场编码与DTK市场编码
 */
public class MarketTypeItem {
	private String name;
	private String h5Value;
	/**
	 * Pairs the H5 string code with the DTK integer code for one market type.
	 */
	private int dtkValue;
	private String desc;
	private String tag;

	public void setName(String name) {
		this.name = name;
	}

	public String getH5Value() {
		return h5Value;
	}

	public void setH5Value(String h5Value) {
		this.h5Value = h5Value;
	}

	public int getDtkValue() {
		return dtkValue;
	}

	public void setDtkValue(int dtkValue) {
		this.dtkValue = dtkValue;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}

package com.wellebex.quotewidget.item;

import com.wellebex.quotewidget.utils.QWQuoteBase;

/**
 * 列表表头或导航标签的一项：排序字段号key、名称、值；排行表头另有是否固定列、能否排序、排序类型、
 * 当前排序方向（-1未排序，0升序，1降序）和文字颜色；导航标签有常态和选中的颜色
 */
public class RankHeader {
	/**
	 * key and name are public fields, readable and writable without accessors.
	 */
	public int key;
	public String name;
	private String value;
	private boolean fixed;
	private boolean sortable;
	private QWQuoteBase.SORT sort;
	private int ascending;
	private int color;
	private int selectedColor;

	public RankHeader(int key, String name, String value, boolean fixed, boolean sortable, QWQuoteBase.SORT sort, int ascending) {
		// Integer.MIN_VALUE is the sentinel for no text color set.
		this(key, name, value, fixed, sortable, sort, ascending, Integer.MIN_VALUE);
	}

	public RankHeader(int key, String name, String value, boolean fixed, boolean sortable, QWQuoteBase.SORT sort, int ascending, int color) {
		this.key = key;
		this.name = name;
		this.value = value;
		this.fixed = fixed;
		this.sortable = sortable;
		this.sort = sort;
		this.ascending = ascending;
		this.color = color;
	}

	/**
	 * Navigation-tab form. Here key stays 0, fixed and sortable are false, sort is null and
	 * ascending is 0.
	 */
	public RankHeader(String name, String value, int color, int selectedColor) {
		this.name = name;
		this.value = value;
		this.color = color;
		this.selectedColor = selectedColor;
	}

	public String getValue() {
		return value;
	}

	public void setAscending(int ascending) {
		this.ascending = ascending;
	}

	public int getAscending() {
		return ascending;
	}

	public boolean isFixed() {
		return fixed;
	}

	public boolean isSortable() {
		return sortable;
	}

	public QWQuoteBase.SORT getSort() {
		return sort;
	}

	public int getColor() {
		return color;
	}
}

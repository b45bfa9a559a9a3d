package com.wellebex.quotewidget.item;

import android.graphics.Color;

import com.wellebex.quotewidget.utils.QWQuoteBase;

/**
 * 排行表的列头：字段、名称、是否固定列、能否排序、排序字段、排序方向（-1不排、0升序、1降序）和文字颜色
 */
public class RankHeader {
	public int key;
	public String name;
	public String subName;
	public boolean isFixed;
	public boolean canSort;
	public QWQuoteBase.SORT sort;
	public int ascending;
	public int color;

	public RankHeader(int key, String name, String subName, boolean isFixed, boolean canSort, QWQuoteBase.SORT sort, int ascending) {
		this(key, name, subName, isFixed, canSort, sort, ascending, Color.GRAY);
	}

	public RankHeader(int key, String name, String subName, boolean isFixed, boolean canSort, QWQuoteBase.SORT sort, int ascending, int color) {
		this.key = key;
		this.name = name;
		this.subName = subName;
		this.isFixed = isFixed;
		this.canSort = canSort;
		this.sort = sort;
		this.ascending = ascending;
		this.color = color;
	}

	public void setAscending(int ascending) {
		this.ascending = ascending;
	}
}

package com.wellebex.quotationbase.item;

/**
 * 行情页面的一个折叠栏（widget）的配置：显示方式、条数、是否带标题和“更多”
 */
public class TabItem {

	public static class WidgetItem {
		public Display display;
		public boolean hasMore = true;
		public boolean showTitle = true;
	}

	public static class Display {
		public String displayType;
		public int displayCount;
	}
}

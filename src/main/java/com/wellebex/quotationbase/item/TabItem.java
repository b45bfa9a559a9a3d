package com.wellebex.quotationbase.item;

import java.util.ArrayList;

/**
 * 行情页面的本地配置：一页里依次排列的widget（折叠栏），每项的显示方式、数据来源（如排行榜参数）和“更多”打开的页面。
 * 字段名与配置JSON的键相同
 */
public class TabItem {
	public ArrayList<WidgetItem> widgetItems;

	public static class WidgetItem {
		public String name;
		public Display display;
		public DataSource dataSource;
		public ActionPage actionPage;
		/**
		 * Both default to true, so the title bar and the more button show unless the item sets
		 * them false.
		 */
		public boolean hasMore = true;
		public boolean showTitle = true;
	}

	public static class Display {
		// list：行情列表；custom：由className指定的视图（如沪港通额度HLHGTBalanceView）
		public String displayType;
		public String className;
		/**
		 * A value of 0 or less means every row is shown (see
		 * QiiAccordionWidget.setRealtimeViewModels).
		 */
		public int displayCount;
	}

	public static class DataSource {
		public String action;
		public RanklistParam ranklistParam;
	}

	public static class RanklistParam {
		public String[] markets;
		public String sortId;
		public String orderType;
		// 数字字符串
		public String count;
		public String specialMarker;
	}

	public static class ActionPage {
		public String name;
	}
}

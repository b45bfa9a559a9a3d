package com.wellebex.hybrid.widget;

/**
 * 一组可切换页面（如底部Tab）的切换回调
 */
public interface FragmentGroup {

	/**
	 * TabBarGroup calls beforeTabChange first. It calls afterTabChanged with itself only if
	 * beforeTabChange returned true.
	 */
	interface ITabBarCallback {
		/**
		 * 切换前调用，参数为切换前后选中项的view id；返回false则不切换
		 */
		boolean beforeTabChange(int oldCheckedId, int newCheckedId);

		void afterTabChanged(FragmentGroup group);
	}
}

package com.wellebex.gmubase.widget;

/**
 * 弹出菜单回调
 */
public interface IMenuCallback {

	/**
	 * MenuDialogFragment closes its dialog here.
	 */
	void hide();
}

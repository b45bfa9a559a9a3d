package com.wellebex.gmubase.widget.bean;

/**
 * 弹出菜单项
 */
public class MenuItem {

	/**
	 * Plain bean: every field starts null, and the setters accept null.
	 */
	private String icon;

	private String title;

	private String action;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}

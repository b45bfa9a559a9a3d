package com.wellebex.gmubase.Interface;

/**
 * 标题栏搜索框内容回调
 */
public interface ISearchHeaderCallBack {

	String searchOnClick(String content);
}

package com.wellebex.gmubase.Interface;

import java.util.Set;

/**
 * 推送标签、别名操作结果
 */
public interface ITagAliasResultListener {

	void result(int status, String message, Set<String> tags);
}

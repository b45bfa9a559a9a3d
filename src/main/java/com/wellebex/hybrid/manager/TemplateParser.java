package com.wellebex.hybrid.manager;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 页面模板表：模板名 -> 页面类。构造时不能访问HybridCore.getInstance()（此时尚未赋值）
 */
public class TemplateParser {

	/**
	 * Insertion order is kept, so a reverse lookup returns the first name registered for a class.
	 */
	private final Map<String, TemplateItem> mTemplates = new LinkedHashMap<String, TemplateItem>();

	public TemplateParser(Context context) {
	}

	/**
	 * 返回模板，未定义时返回null
	 */
	public TemplateItem getTemplate(String name) {
		return mTemplates.get(name);
	}

	public void addDefaultTemplate(String name, String className) {
		// Adding an existing name replaces its item but keeps that name's original position.
		mTemplates.put(name, new TemplateItem(className));
	}

	/**
	 * 由页面类名反查模板名，没有时返回null
	 */
	public String getTemplateKeyName(String className) {
		for (Map.Entry<String, TemplateItem> entry : mTemplates.entrySet()) {
			if (entry.getValue().getClassname().equals(className)) {
				return entry.getKey();
			}
		}
		return null;
	}
}

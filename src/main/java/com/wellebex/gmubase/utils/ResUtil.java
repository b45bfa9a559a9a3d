package com.wellebex.gmubase.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按名称取资源，生成页面唯一标识
 */
public class ResUtil {

	private static final AtomicInteger sNextId = new AtomicInteger(1);

	/**
	 * 进程内唯一的id文本
	 */
	public static String generateId() {
		// Starts at 1. Atomic increment gives concurrent callers distinct ids. The count restarts
		// with each process.
		return String.valueOf(sNextId.getAndIncrement());
	}

	/**
	 * 动画资源id，找不到时返回0
	 */
	public static int getAnimId(Context context, String name) {
		// getIdentifier returns 0 when no resource has this name.
		return context.getResources().getIdentifier(name, "anim", context.getPackageName());
	}

	public static Drawable getDrawable(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		// 0 means not found, reported as null.
		return id == 0 ? null : context.getResources().getDrawable(id);
	}
}

package com.wellebex.gmubase.Interface;

import android.content.Context;

/**
 * 服务地址管理（可选模块实现），按名称返回服务地址
 */
public interface IHsServiceManager {

	String getUrl(String name, Context context);
}

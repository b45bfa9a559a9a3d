/*
 * Exposes one SDK build tag as a static string constant.
 */
package com.landania.pay.util;

/**
 * 版本信息。说明：SDK名-SDK版本-发布日期-本日发布次数
 */
public class BuildVersionValue {
	public static final String BuildVersionValue = "CMBCSCT-1.1-20160920-1";
}

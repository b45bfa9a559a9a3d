package com.landania.pay.util;

/** *********** 证件号码校验 ********** */
public class RegexUtils {

	/** 身份证号码各位的加权因子 */
	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以 11 的余数对应的校验码 */
	private static final String CHECK_CODE = "10X98765432";

	/**
	 * 校验 18 位身份证号码：前 17 位数字，出生日期合法，最后一位为校验码（X 大小写均可）
	 * 
	 * @param idCard
	 * @return
	 */
	public static boolean checkIdCard(String idCard) {
		if (idCard == null || !idCard.matches("[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * POWER[i];
		}
		return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODE.charAt(sum % 11);
	}

	/**
	 * 校验港澳通行证号码：H/M 开头，后接 8 到 10 位数字
	 * 
	 * @param card
	 * @return
	 */
	public static boolean checkGangAoCard(String card) {
		return card != null && card.matches("[HMhm]\\d{8,10}");
	}

	/**
	 * 校验台湾通行证号码：8 位或 10 位数字
	 * 
	 * @param card
	 * @return
	 */
	public static boolean checkTaiWanCard(String card) {
		return card != null && card.matches("\\d{8}|\\d{10}");
	}
}

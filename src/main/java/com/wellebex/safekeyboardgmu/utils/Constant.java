package com.wellebex.safekeyboardgmu.utils;

/**
 * 安全键盘的加密方式: 编号供 KeyboardManager.getCiphertext 选择算法, 名称供 SafeInputText 选择输出编码。
 */
public enum Constant {
	RSA_ENCYPTION(1, "RSA"), MD5_ENCYPTION(2, "MD5"), AES_ENCYPTION(3, "AES"),
	SM2_ENCYPTION(4, "SM2"), SM3_ENCYPTION(5, "SM3"), SM4_ENCYPTION(6, "SM4");

	private final int code;
	/**
	 * This field shadows Enum.name(): getName returns "RSA", while name() returns "RSA_ENCYPTION".
	 */
	private final String name;

	Constant(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}

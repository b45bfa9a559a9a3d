package com.landania.pay.model;

/**
 * 重发短信 messageResendByCust 的返回
 */
public class Sdk_RequestPhoneSuccessEntity {
	private String type;// S 成功
	private String mobileStar;// 星号处理的手机号

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMobileStar() {
		return mobileStar;
	}
	public void setMobileStar(String mobileStar) {
		this.mobileStar = mobileStar;
	}
}

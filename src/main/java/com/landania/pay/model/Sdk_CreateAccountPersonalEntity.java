package com.landania.pay.model;

import java.io.Serializable;

/**
 * 个人开户：createAccountByCust 返回的报文
 */
public class Sdk_CreateAccountPersonalEntity extends Sdk_BaseEntity implements Serializable {
	/**
	 * Only "S" means success; the empty default, or any other value, counts as failure.
	 */
	private String type = "";// S 成功，其他为失败
	/**
	 * Every field starts as an empty string, so a field absent from the response reads as ""
	 * rather than null.
	 */
	private String secuNo = "";// 账户平台编号
	private String usrId = "";// 平台用户Id
	private String token = "";// WEB调用的令牌ID
	private String orderId = "";// 订单编号
	private String bussNo = "";// 交易序号
	private String transCode = "";// 商户交易码
	private String randomForEnc = "";// 加密随机因子
	private String clientName = "";// 客户姓名
	/**
	 * Kept as a string because some codes are letters.
	 */
	private String idType = "";// 证件类型 1身份证 m/n港澳 p台湾
	private String idCode = "";// 证件号码
	/**
	 * mobile holds the full number and mobileStar the masked display form; requests should carry
	 * mobile.
	 */
	private String mobile = "";// 手机号码
	private String mobileStar = "";// 星号处理的手机号

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSecuNo() {
		return secuNo;
	}
	public void setSecuNo(String secuNo) {
		this.secuNo = secuNo;
	}
	public String getUsrId() {
		return usrId;
	}
	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getBussNo() {
		return bussNo;
	}
	public void setBussNo(String bussNo) {
		this.bussNo = bussNo;
	}
	public String getTransCode() {
		return transCode;
	}
	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}
	public String getRandomForEnc() {
		return randomForEnc;
	}
	public void setRandomForEnc(String randomForEnc) {
		this.randomForEnc = randomForEnc;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public String getIdType() {
		return idType;
	}
	public void setIdType(String idType) {
		this.idType = idType;
	}
	public String getIdCode() {
		return idCode;
	}
	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMobileStar() {
		return mobileStar;
	}
	public void setMobileStar(String mobileStar) {
		this.mobileStar = mobileStar;
	}
}

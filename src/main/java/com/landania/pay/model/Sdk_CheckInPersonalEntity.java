/*
 * Carries the data for a personal check-in as mutable strings on top of Sdk_BaseEntity, and can be
 * written and read through java.io.Serializable. Most fields start as empty strings, so an unset
 * value reads as "" rather than null; bankCde is the exception. Each accessor returns or stores
 * its field unchanged, and toString joins most values into one bracketed line.
 */
package com.landania.pay.model;

import java.io.Serializable;

public class Sdk_CheckInPersonalEntity extends Sdk_BaseEntity implements Serializable {
	/**
	 * Fixed at 1L so that streams written before a field is added or removed can still be read. On
	 * reading, a field absent from the stream comes back as null rather than "", since field
	 * initializers do not run during deserialization.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Has no initializer, so bankCde is null until setBankCde is called, unlike the "" defaults of
	 * the other fields.
	 */
	private String bankCde;
	private String bussNo;
	public String getBussNo() {
		return bussNo;
	}

	public void setBussNo(String bussNo) {
		this.bussNo = bussNo;
	}

	/** 平台名称 */
	private String p2pPlatName = "";
	private String companyName = "";
	private String secuNo = "";
	private String usrId = "";
	private String token = "";
	private String orderId = "";
	/** 报文加密随机数 */
	private String randomForEnc = "";
	private String transCode = "";
	/** 手机号 */
	private String mobile = "";
	private String idCode = "";
	private String clientName = "";
	/** 邮箱 */
	private String email = "";
	private String type = "";
	private String mobileStar = "";  //星号处理的手机号

	/**
	 * Returns only what setMobileStar stored. Nothing here derives it from mobile, so the caller
	 * must set both and keep them consistent.
	 */
	public String getMobileStar() {
		return mobileStar;
	}

	public void setMobileStar(String mobileStar) {
		this.mobileStar = mobileStar;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** 证件类型 */
	private String idType = "";

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getP2pPlatName() {
		return p2pPlatName;
	}

	public void setP2pPlatName(String p2pPlatName) {
		this.p2pPlatName = p2pPlatName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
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

	public String getRandomForEnc() {
		return randomForEnc;
	}

	public void setRandomForEnc(String randomForEnc) {
		this.randomForEnc = randomForEnc;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Lists fifteen fields as name=value pairs. bankCde, bindMode and mobileStar do not appear.
	 */
	@Override
	public String toString() {
		return "Sdk_CreateAccountPersonalEntity [p2pPlatName=" + p2pPlatName
				+ ", companyName=" + companyName + ", secuNo=" + secuNo
				+ ", usrId=" + usrId + ", token=" + token + ", orderId="
				+ orderId + ", bussNo=" + bussNo + ", randomForEnc="
				+ randomForEnc + ", transCode=" + transCode + ", mobile="
				+ mobile + ", idCode=" + idCode + ", clientName=" + clientName
				+ ", email=" + email + ", idType=" + idType + ", type=" + type
				+ "]";
	}

	public String getBindMode() {
		return bindMode;
	}

	public void setBindMode(String bindMode) {
		this.bindMode = bindMode;
	}

	/**
	 * Declared after the methods that use it, yet its "" initializer still runs when the object is
	 * constructed. Java applies field initializers wherever they appear in the class body.
	 */
	private String bindMode="";

	public String getBankCde() {
		return bankCde;
	}

	public void setBankCde(String bankCde) {
		this.bankCde = bankCde;
	}
	
}

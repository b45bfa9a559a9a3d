/*
 * Collects the data for opening a company account as mutable strings on Sdk_BaseEntity. Name
 * fields such as reprIdTypeName and idTypeName sit beside the matching type fields. Almost every
 * field starts as an empty string, so an unset value reads as "" rather than null; idTypeName has
 * no initializer and stays null. Accessors only store and return values, and toString joins most
 * of them into one bracketed line.
 */
package com.landania.pay.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class's members. Adding,
 * removing or retyping a member changes that value, and objects serialized before the change then
 * fail to read back.
 */
public class Sdk_CreateAccountCompanyEntity extends Sdk_BaseEntity implements Serializable {
	private String bussNo = "";
	private String actorName = "";
	private String p2pPlatName = "";
	private String orderId = "";
	private String secuNo = "";
	/** 报文加密随机数 */
	private String randomForEnc = "";
	private String idCode = "";
	private String companyName = "";
	private String token = "";
	private String usrId = "";
	private String email = "";
	
	private String reprName = "";
	private String actorIdCode = "";
	private String reprIdType = "";
	private String clientName = "";
	private String mobile = "";
	private String reprIdCode = "";
	private String clientType = "";
	private String transCode = "";
	
	/**
	 * Set independently of reprIdType, since nothing in this class looks one up from the other.
	 * Callers must keep the code and its name in step themselves.
	 */
	private String reprIdTypeName= "";
	private String type = "";
	private String mobileStar = "";  //星号处理的手机号
	
   
	
	/**
	 * Returns only what setMobileStar stored; mobile is neither masked nor read here.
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
	public String getReprIdTypeName() {
		return reprIdTypeName;
	}
	public void setReprIdTypeName(String reprIdTypeName) {
		this.reprIdTypeName = reprIdTypeName;
	}
	public String getTransCode() {
		return transCode;
	}
	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}
   
    public String getBussNo() {
				return bussNo;
			}
	public void setBussNo(String bussNo) {
		this.bussNo = bussNo;
	}
	public String getActorName() {
				return actorName;
			}
	public void setActorName(String actorName) {
		this.actorName = actorName;
	}
	public String getP2pPlatName() {
				return p2pPlatName;
			}
	public void setP2pPlatName(String p2pPlatName) {
		this.p2pPlatName = p2pPlatName;
	}
	public String getOrderId() {
				return orderId;
			}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getSecuNo() {
				return secuNo;
			}
	public void setSecuNo(String secuNo) {
		this.secuNo = secuNo;
	}
	public String getRandomForEnc() {
				return randomForEnc;
			}
	public void setRandomForEnc(String randomForEnc) {
		this.randomForEnc = randomForEnc;
	}
	public String getIdCode() {
				return idCode;
			}
	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
	public String getCompanyName() {
				return companyName;
			}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getToken() {
				return token;
			}
	public void setToken(String token) {
		this.token = token;
	}
	public String getUsrId() {
				return usrId;
			}
	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}
	public String getEmail() {
				return email;
			}
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getReprName() {
				return reprName;
			}
	public void setReprName(String reprName) {
		this.reprName = reprName;
	}
	public String getActorIdCode() {
				return actorIdCode;
			}
	public void setActorIdCode(String actorIdCode) {
		this.actorIdCode = actorIdCode;
	}
	public String getReprIdType() {
				return reprIdType;
			}
	public void setReprIdType(String reprIdType) {
		this.reprIdType = reprIdType;
	}
	public String getClientName() {
				return clientName;
			}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public String getMobile() {
				return mobile;
			}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getReprIdCode() {
				return reprIdCode;
			}
	public void setReprIdCode(String reprIdCode) {
		this.reprIdCode = reprIdCode;
	}
	public String getClientType() {
				return clientType;
			}
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
	/**
	 * Lists twenty-one fields as name=value pairs. idType, idTypeName and mobileStar are left out.
	 */
	@Override
	public String toString() {
		return "Sdk_CreateAccountCompanyEntity [bussNo=" + bussNo
				+ ", actorName=" + actorName + ", p2pPlatName=" + p2pPlatName
				+ ", orderId=" + orderId + ", secuNo=" + secuNo + ", randomForEnc=" + randomForEnc
				+ ", idCode=" + idCode + ", companyName=" + companyName + ", token="
				+ token + ", usrId=" + usrId + ", email=" + email
				+ ", reprName=" + reprName + ", actorIdCode=" + actorIdCode
				+ ", reprIdType=" + reprIdType + ", clientName=" + clientName
				+ ", mobile=" + mobile + ", reprIdCode=" + reprIdCode
				+ ", clientType=" + clientType + ", transCode=" + transCode
				+ ", reprIdTypeName=" + reprIdTypeName + ", type=" + type + "]";
	}
	/**
	 * Declared after toString but still set to "" at construction, like the fields at the top.
	 * Field initializers run before the constructor body whatever their position.
	 */
	private String idType = "";
	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}
	/**
	 * Has no initializer, so idTypeName is null until set, while idType beside it starts as "".
	 * Code reading the two should allow for both null and "".
	 */
	private String idTypeName;
	public String getIdTypeName() {
		return idTypeName;
	}

	public void setIdTypeName(String idTypeName) {
		this.idTypeName = idTypeName;
	}
	
}

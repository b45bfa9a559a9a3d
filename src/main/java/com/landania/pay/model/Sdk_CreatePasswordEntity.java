/*
 * Gathers twenty-four String values into one serializable bean. It combines the client fields of
 * the personal entities with companyName, the Repr and actor fields of the company ones, fundAcc,
 * transName, transCode and type. It has no superclass and no explicit constructor, so instances
 * start with every field null and are filled by setters in any order. Unlike the Sure entities it
 * has no email field, and toString reports every field in declaration order.
 */
package com.landania.pay.model;

import java.io.Serializable;

/**
 * Since no serialVersionUID is declared, Java derives one from the class's shape, so adding,
 * removing or retyping a field makes streams written by the old shape fail to deserialize. Every
 * field is a String and none is transient, so default serialization writes all of them.
 */
public class Sdk_CreatePasswordEntity implements Serializable {

	private String p2pPlatName;

	private String companyName;// 企业名称

	private String secuNo;// 账户平台编号

	private String usrId;// 平台用户Id

	private String token;// WEB调用的令牌ID

	private String orderId;// 订单编号

	private String bussNo;// 交易序号

	private String randomForEnc;// 加密随机因子

	private String clientName;// 客户姓名

	private String idCode;// 证件号码

	private String mobile;// 手机号码

	private String tradePwd;// 交易密码

	private String messageCode;// 短信验证码

	/**
	 * Set independently of idCode; nothing here checks that the two agree.
	 */
	private String idType;

	private String transName; // 商户交易名

	private String transCode;// 商户交易码

	/**
	 * Lowercase here, unlike FundAcc in the success entities, so its setter assigns through this.
	 */
	private String fundAcc;
 
	private String reprIdType;
	private String reprIdCode;
	/**
	 * Kept apart from reprIdType; setting one never updates the other.
	 */
	private String reprIdTypeName;
	private String reprName;
	private String actorIdCode;
	private String actorName;

	/**
	 * No allowed set of values is checked; any string, including null, is stored as given.
	 */
	private String type;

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

	public String getReprIdType() {
		return reprIdType;
	}

	public void setReprIdType(String reprIdType) {
		this.reprIdType = reprIdType;
	}

	public String getReprIdCode() {
		return reprIdCode;
	}

	public void setReprIdCode(String reprIdCode) {
		this.reprIdCode = reprIdCode;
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

	public String getActorName() {
		return actorName;
	}

	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getFundAcc() {
		return fundAcc;
	}

	public void setFundAcc(String fundAcc) {
		this.fundAcc = fundAcc;
	}

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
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

	public String getBussNo() {
		return bussNo;
	}

	public void setBussNo(String bussNo) {
		this.bussNo = bussNo;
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

	public String getTradePwd() {
		return tradePwd;
	}

	public void setTradePwd(String tradePwd) {
		this.tradePwd = tradePwd;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	/**
	 * Concatenates all twenty-four fields in declaration order, printing null for unset ones. A
	 * new field appears in this text only if it is added here too.
	 */
	@Override
	public String toString() {
		return "Sdk_CreatePasswordEntity [p2pPlatName=" + p2pPlatName + ", companyName=" + companyName + ", secuNo="
				+ secuNo + ", usrId=" + usrId + ", token=" + token + ", orderId=" + orderId + ", bussNo=" + bussNo
				+ ", randomForEnc=" + randomForEnc + ", clientName=" + clientName + ", idCode=" + idCode + ", mobile="
				+ mobile + ", tradePwd=" + tradePwd + ", messageCode=" + messageCode + ", idType=" + idType
				+ ", transName=" + transName + ", transCode=" + transCode + ", fundAcc=" + fundAcc + ", reprIdType="
				+ reprIdType + ", reprIdCode=" + reprIdCode + ", reprIdTypeName=" + reprIdTypeName + ", reprName="
				+ reprName + ", actorIdCode=" + actorIdCode + ", actorName=" + actorName + ", type=" + type + "]";
	}
}

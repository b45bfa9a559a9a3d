package com.landania.pay.model;

import java.io.Serializable;

/**
 * 对公绑卡：cardBindForCorpClient 返回的报文（bankList、bankIndexInfoList、plist 由界面从原报文读取）
 */
public class Sdk_BindCardCompanyEntity extends Sdk_BaseEntity implements Serializable {
	/**
	 * Only "S" means success; the empty default, or any other value, counts as failure.
	 */
	private String type = "";// S 成功，其他为失败
	/**
	 * Every field starts as an empty string, so a field absent from the parsed response reads as
	 * "" rather than null.
	 */
	private String secuNo = "";// 账户平台编号
	private String usrId = "";// 平台用户Id
	private String token = "";// WEB调用的令牌ID
	private String orderId = "";// 订单编号
	private String bussNo = "";// 交易序号
	private String transCode = "";// 商户交易码
	/**
	 * Kept together with orderId and bussNo from the same response; these values belong to that
	 * one order.
	 */
	private String randomForEnc = "";// 加密随机因子
	private String fundAcc = "";// 资金账号
	/**
	 * For a company this holds the enterprise name, while reprName and actorName hold the people
	 * acting for it.
	 */
	private String clientName = "";// 企业名称
	private String idCode = "";// 证件号码
	private String reprName = "";// 法人姓名
	private String reprIdCode = "";// 法人证件号码
	/**
	 * This is the type's display name, not its code.
	 */
	private String reprIdTypeName = "";// 法人证件类型名称
	private String actorName = "";// 经办人姓名
	private String actorIdCode = "";// 经办人证件号码
	private String bankName = "";// 银行名称
	private String bankAcc = "";// 银行账号
	private String accName = "";// 账户名称
	/**
	 * bankNo and bankName describe the bank, and bankAcc and accName the account bound to it.
	 */
	private String bankNo = "";// 银行编号
	/**
	 * "0" requires the trade password before confirming.
	 */
	private String pwdFlag = "";// 0 需要验证交易密码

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
	public String getFundAcc() {
		return fundAcc;
	}
	public void setFundAcc(String fundAcc) {
		this.fundAcc = fundAcc;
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
	public String getReprName() {
		return reprName;
	}
	public void setReprName(String reprName) {
		this.reprName = reprName;
	}
	public String getReprIdCode() {
		return reprIdCode;
	}
	public void setReprIdCode(String reprIdCode) {
		this.reprIdCode = reprIdCode;
	}
	public String getReprIdTypeName() {
		return reprIdTypeName;
	}
	public void setReprIdTypeName(String reprIdTypeName) {
		this.reprIdTypeName = reprIdTypeName;
	}
	public String getActorName() {
		return actorName;
	}
	public void setActorName(String actorName) {
		this.actorName = actorName;
	}
	public String getActorIdCode() {
		return actorIdCode;
	}
	public void setActorIdCode(String actorIdCode) {
		this.actorIdCode = actorIdCode;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBankAcc() {
		return bankAcc;
	}
	public void setBankAcc(String bankAcc) {
		this.bankAcc = bankAcc;
	}
	public String getAccName() {
		return accName;
	}
	public void setAccName(String accName) {
		this.accName = accName;
	}
	public String getBankNo() {
		return bankNo;
	}
	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}
	public String getPwdFlag() {
		return pwdFlag;
	}
	public void setPwdFlag(String pwdFlag) {
		this.pwdFlag = pwdFlag;
	}
}

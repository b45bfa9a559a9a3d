package com.landania.pay.model;

import java.io.Serializable;

/**
 * 对私绑卡：cardBindForPrivateClient 返回的报文（省市列表 plist 由 Tool 从原报文读取）
 */
public class Sdk_BindCardEntity extends Sdk_BaseEntity implements Serializable {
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
	private String fundAcc = "";// 资金账号
	private String clientName = "";// 客户姓名
	private String idCode = "";// 证件号码
	/**
	 * mobile is the full number, and mobileStar is the masked form for display.
	 */
	private String mobile = "";// 手机号码
	private String mobileStar = "";// 星号处理的手机号
	private String bankNo = "";// 银行编号
	/**
	 * "0" binds for withdrawal and "1" for recharge; kept as a string code.
	 */
	private String bindMode = "";// 绑卡模式 0提现 1充值
	/**
	 * "0" requires the trade password before confirming.
	 */
	private String pwdFlag = "";// 0 需要验证交易密码
	/**
	 * Date and time are held as separate strings with no parsing here, so their format is whatever
	 * the response carries.
	 */
	private String transDate = "";// 交易日期
	private String transTime = "";// 交易时间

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
	public String getBankNo() {
		return bankNo;
	}
	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}
	public String getBindMode() {
		return bindMode;
	}
	public void setBindMode(String bindMode) {
		this.bindMode = bindMode;
	}
	public String getPwdFlag() {
		return pwdFlag;
	}
	public void setPwdFlag(String pwdFlag) {
		this.pwdFlag = pwdFlag;
	}
	public String getTransDate() {
		return transDate;
	}
	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}
	public String getTransTime() {
		return transTime;
	}
	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}
}

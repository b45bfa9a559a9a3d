package com.landania.pay.model;

import java.io.Serializable;

/**
 * 充值：rechargeOnLine 返回的报文。费用项没有时为 null，界面据此隐藏该行
 */
public class Sdk_RechargeEntity extends Sdk_BaseEntity implements Serializable {
	/**
	 * Only "S" means success; the empty default, or any other value, counts as failure.
	 */
	private String type = "";// S 成功，其他为失败
	/**
	 * Every field up to bankAcc starts as an empty string, so a missing value reads as "".
	 */
	private String secuNo = "";// 账户平台编号
	private String usrId = "";// 平台用户Id
	private String token = "";// WEB调用的令牌ID
	private String orderId = "";// 订单编号
	private String bussNo = "";// 交易序号
	private String transCode = "";// 商户交易码
	private String randomForEnc = "";// 加密随机因子
	private String fundAcc = "";// 资金账号
	private String transName = "";// 交易名称
	/**
	 * The amount stays a string with no parsing or rounding here, so it shows exactly as received.
	 */
	private String amt = "";// 金额
	private String clientName = "";// 客户姓名
	private String idCode = "";// 证件号码
	private String mobile = "";// 手机号码
	private String bankName = "";// 银行名称
	private String bankAcc = "";// 银行卡号
	/**
	 * The fee fields start null, unlike the fields above, because null marks a fee row to hide. An
	 * empty string is not null, so it does not count as absent.
	 */
	private String feeName1;// 费用名称1
	private String feeName2;// 费用名称2
	private String feeName3;// 费用名称3
	/**
	 * Each fee pairs with the name of the same number, so feeName1 labels fee1.
	 */
	private String fee1;// 费用1
	private String fee2;// 费用2
	private String fee3;// 费用3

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
	public String getTransName() {
		return transName;
	}
	public void setTransName(String transName) {
		this.transName = transName;
	}
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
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
	public String getFeeName1() {
		return feeName1;
	}
	public void setFeeName1(String feeName1) {
		this.feeName1 = feeName1;
	}
	public String getFeeName2() {
		return feeName2;
	}
	public void setFeeName2(String feeName2) {
		this.feeName2 = feeName2;
	}
	public String getFeeName3() {
		return feeName3;
	}
	public void setFeeName3(String feeName3) {
		this.feeName3 = feeName3;
	}
	public String getFee1() {
		return fee1;
	}
	public void setFee1(String fee1) {
		this.fee1 = fee1;
	}
	public String getFee2() {
		return fee2;
	}
	public void setFee2(String fee2) {
		this.fee2 = fee2;
	}
	public String getFee3() {
		return fee3;
	}
	public void setFee3(String fee3) {
		this.fee3 = fee3;
	}
}

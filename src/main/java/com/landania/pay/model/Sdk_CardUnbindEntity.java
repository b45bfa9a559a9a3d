/*
 * Carries the eighteen string fields of a bank-card unbinding request in addition to whatever
 * Sdk_BaseEntity supplies. There is no declared constructor, so instances come from the implicit
 * no-argument one, every field starts null, and values arrive only through setters. Implementing
 * Serializable allows standard Java serialization, and every field declared here is a String,
 * which is itself serializable.
 */
package com.landania.pay.model;

import java.io.Serializable;

/**
 * JavaBeans introspection derives property names from these accessors (p2pPlatName, secuNo, usrId
 * and so on), not from the capitalized field names, so bean-based copying or mapping sees the
 * lower-case forms.
 */
public class Sdk_CardUnbindEntity extends Sdk_BaseEntity implements
		Serializable {
	private String P2pPlatName;// P2P平台名称
	private String CompanyName;
	private String SecuNo;// netBank返回的明文字段
	private String UsrId;// 用户账号
	private String Token;// 密钥
	private String OrderId;// 创建账户时传入的订单号
	/**
	 * Nothing here sets or checks BussNo, so the unbinding value has to come from the caller.
	 */
	private String BussNo;// 业务编号 4:银行卡解绑
	private String ClientName;// 账户名（客户名称）
	private String IdCode;// 身份证号码
	private String Email;
	private String Mobile;
	private String BankId;// 银行卡的大额行号或联行号
	private String BankName;// 银行名称
	private String BankAcc;// 银行卡号
	private String RandomForEnc;
	private String transCode;
	private String fundAcc;// 根据客户的证件类型调用SDK的方法产生的存管账号
	/**
	 * Any string is accepted; the E or X distinction is not enforced by this class.
	 */
	private String type;// 客户类型（E，X）

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFundAcc() {
		return fundAcc;
	}

	public void setFundAcc(String fundAcc) {
		this.fundAcc = fundAcc;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getP2pPlatName() {
		return P2pPlatName;
	}

	public void setP2pPlatName(String p2pPlatName) {
		P2pPlatName = p2pPlatName;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getSecuNo() {
		return SecuNo;
	}

	public void setSecuNo(String secuNo) {
		SecuNo = secuNo;
	}

	public String getUsrId() {
		return UsrId;
	}

	public void setUsrId(String usrId) {
		UsrId = usrId;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getBussNo() {
		return BussNo;
	}

	public void setBussNo(String bussNo) {
		BussNo = bussNo;
	}

	public String getClientName() {
		return ClientName;
	}

	public void setClientName(String clientName) {
		ClientName = clientName;
	}

	public String getIdCode() {
		return IdCode;
	}

	public void setIdCode(String idCode) {
		IdCode = idCode;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getBankId() {
		return BankId;
	}

	public void setBankId(String bankId) {
		BankId = bankId;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public String getBankAcc() {
		return BankAcc;
	}

	public void setBankAcc(String bankAcc) {
		BankAcc = bankAcc;
	}

	public String getRandomForEnc() {
		return RandomForEnc;
	}

	public void setRandomForEnc(String randomForEnc) {
		RandomForEnc = randomForEnc;
	}

	@Override
	public String toString() {
		// Lists all eighteen fields declared here, in declaration order, and nothing from the
		// superclass, because super.toString() is not called. Null fields print as the text null.
		return "Sdk_CardUnbindEntity [P2pPlatName=" + P2pPlatName
				+ ", CompanyName=" + CompanyName + ", SecuNo=" + SecuNo
				+ ", UsrId=" + UsrId + ", Token=" + Token + ", OrderId="
				+ OrderId + ", BussNo=" + BussNo + ", ClientName=" + ClientName
				+ ", IdCode=" + IdCode + ", Email=" + Email + ", Mobile="
				+ Mobile + ", BankId=" + BankId + ", BankName=" + BankName
				+ ", BankAcc=" + BankAcc + ", RandomForEnc=" + RandomForEnc
				+ ", transCode=" + transCode + ", fundAcc=" + fundAcc
				+ ", type=" + type + "]";
	}

}

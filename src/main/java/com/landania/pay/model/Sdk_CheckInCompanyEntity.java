/*
 * Collects registration details for an institutional account: company and legal-representative
 * identity, agent identity, contact data, bank-card fields and request metadata such as bussNo,
 * orderId and token. Every field except idTypeName starts as an empty string, so most getters
 * return "" when nothing was set, while getIdTypeName returns null. The class extends
 * Sdk_BaseEntity, is Serializable, and is filled only through setters after the implicit
 * constructor. Nothing here validates or cross-checks coded fields such as bussNo, clientType,
 * reprIdType or type, and paired fields such as a code and its display name are never derived from
 * one another.
 */
package com.landania.pay.model;

import java.io.Serializable;

/**
 * 非自然人客户的开户
 * 
 */
public class Sdk_CheckInCompanyEntity extends Sdk_BaseEntity implements
		Serializable {
	/**
	 * The empty default matches neither listed code, so a caller must set bussNo explicitly before
	 * the object describes a create or a modify.
	 */
	private String bussNo = "";// 1:创建账户 2：修改账户
	private String actorName = "";// 代理人名称
	private String p2pPlatName = "";// P2P平台名称
	private String orderId = "";// 回调使用
	private String secuNo = "";
	private String randomForEnc = "";// 随机数
	private String idCode = "";// 代理人身份证号码
	private String companyName = "";// 公司名称
	private String token = "";// 验证信息
	private String usrId = "";// 创建账户时传入的用户编号 或 登录时的用户号
	private String email = "";// 邮件地址非必填
	private String reprName = "";// 企业法人名称
	private String actorIdCode = "";// 代理人身份证号码
	/**
	 * Stored as given. reprIdTypeName is a separate field and is not derived from this code, so a
	 * caller that needs the display name must set both.
	 */
	private String reprIdType = "";// 法人证件类型 4组织机构代码 5 营业执照
	private String clientName = "";// 客户名称
	private String mobile = "";// 用户在存管银行登记的手机号
	private String reprIdCode = "";// 企业法人证件号码
	/**
	 * Any string is accepted; the X or E choice noted beside it is not enforced. clientType is
	 * also independent of the type field below, which has its own set of codes.
	 */
	private String clientType = "";// 客户类型 X
									// 对于机构客户创建虚拟账户，传值X；对于机构客户创建存管账户，传值E。
	private String transCode = "";// 受托银行来源可以为空上送到接口交给银行处理
	private String reprIdTypeName = "";
	/**
	 * type is a free string that this class never compares. The values noted beside it are caller
	 * conventions, and its empty default matches none of them.
	 */
	private String type = "";// 1:创建机构账户 E 2：非自然人客户版本加密(也就是单独走新流程) vaccount
								// 客户开通虚拟账户（到账按自然人的规则，但是账不存到存管银行，直接落地到p2p）

	private String mobileStar = ""; // 加*后的电话号码

	/**
	 * idType and idTypeName are independent: setting one does not fill the other.
	 */
	private String idType = "";
	private String bankName = "";
	private String bankAcc = "";
	private String accName = "";
	private String bankNo = "";
	/**
	 * This is the only field without an initializer, so it starts null rather than empty. Code
	 * that calls methods on getIdTypeName() without a null check fails when it was never set.
	 */
	private String idTypeName;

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

	@Override
	public String toString() {
		// The label reads Sdk_CreateAccountCompanyEntity, not this class's name, so log searches
		// must use that text. Output ends at type, so mobileStar, idType, bankName, bankAcc,
		// accName, bankNo and idTypeName do not appear.
		return "Sdk_CreateAccountCompanyEntity [bussNo=" + bussNo
				+ ", actorName=" + actorName + ", p2pPlatName=" + p2pPlatName
				+ ", orderId=" + orderId + ", secuNo=" + secuNo
				+ ", randomForEnc=" + randomForEnc + ", idCode=" + idCode
				+ ", companyName=" + companyName + ", token=" + token
				+ ", usrId=" + usrId + ", email=" + email + ", reprName="
				+ reprName + ", actorIdCode=" + actorIdCode + ", reprIdType="
				+ reprIdType + ", clientName=" + clientName + ", mobile="
				+ mobile + ", reprIdCode=" + reprIdCode + ", clientType="
				+ clientType + ", transCode=" + transCode
				+ ", reprIdTypeName=" + reprIdTypeName + ", type=" + type + "]";
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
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

	public String getIdTypeName() {
		return idTypeName;
	}

	public void setIdTypeName(String idTypeName) {
		this.idTypeName = idTypeName;
	}
}

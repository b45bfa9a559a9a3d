/*
 * A plain holder of fourteen string fields with account and card details plus ReturnUrl, context
 * and Type. It has no superclass, no Serializable marker and only the implicit constructor, so
 * every field is null until its setter runs.
 */
package com.landania.pay.model;

public class Sdk_CardUnbindSuccessEntity {
	private String P2pPlatName;// P2P平台名称
	private String CompanyName;
	private String SecuNo;// netBank返回的明文字段
	private String UsrId;// 用户账号
	private String Token;// 密钥
	private String ClientName;// 账户名（客户名称）
	private String IdCode;// 身份证号码
	private String Email;
	private String Mobile;
	private String BankName;// 银行名称
	private String BankAcc;// 银行卡号
	
	/**
	 * ReturnUrl and context have no counterpart in Sdk_CardUnbindEntity, while Type matches that
	 * class's type field by name only. Nothing here copies values between the two classes.
	 */
	private String ReturnUrl;
	private String context;
	private String Type;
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
	public String getReturnUrl() {
		return ReturnUrl;
	}
	public void setReturnUrl(String returnUrl) {
		ReturnUrl = returnUrl;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	@Override
	public String toString() {
		// The label is CardUnbindSuccessEntity without the Sdk_ prefix, and the context field is
		// printed under the key Context, so log searches need those exact spellings.
		return "CardUnbindSuccessEntity [P2pPlatName=" + P2pPlatName
				+ ", CompanyName=" + CompanyName + ", SecuNo=" + SecuNo
				+ ", UsrId=" + UsrId + ", Token=" + Token + ", ClientName="
				+ ClientName + ", IdCode=" + IdCode + ", Email=" + Email
				+ ", Mobile=" + Mobile + ", BankName=" + BankName
				+ ", BankAcc=" + BankAcc + ", ReturnUrl=" + ReturnUrl
				+ ", Context=" + context + ", Type=" + Type + "]";
	}
	
}

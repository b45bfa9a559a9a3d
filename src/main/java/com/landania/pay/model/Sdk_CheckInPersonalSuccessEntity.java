/*
 * Holds the values of a successful personal check-in result, such as RetCode, ReturnUrl and
 * FundAcc, as fifteen mutable strings. It has no base class and only the implicit constructor.
 * Every field starts as null, and each setter stores its argument as given.
 */
package com.landania.pay.model;

public class Sdk_CheckInPersonalSuccessEntity {
	/**
	 * Most fields are capitalised, so their setters assign them without this. The lowercase
	 * context field is the one that needs this. in setContext to avoid assigning the parameter to
	 * itself.
	 */
	private String ClientName;
	private String ClientType;
	private String CompanyName;
	private String Email;
	private String FundAcc;
	private String IdCode;
	private String Mobile;
	private String P2pPlatName;
	private String RetCode;
	private String ReturnUrl;
	private String SecuNo;
	private String Token;
	private String Type;
	private String UsrId;
	private String context;

	public String getReturnUrl() {
		return ReturnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		ReturnUrl = returnUrl;
	}

	public String getP2pPlatName() {
		return P2pPlatName;
	}

	public void setP2pPlatName(String p2pPlatName) {
		P2pPlatName = p2pPlatName;
	}

	public String getSecuNo() {
		return SecuNo;
	}

	public void setSecuNo(String secuNo) {
		SecuNo = secuNo;
	}

	public String getIdCode() {
		return IdCode;
	}

	public void setIdCode(String idCode) {
		IdCode = idCode;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getUsrId() {
		return UsrId;
	}

	public void setUsrId(String usrId) {
		UsrId = usrId;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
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

	public String getClientName() {
		return ClientName;
	}

	public void setClientName(String clientName) {
		ClientName = clientName;
	}

	public String getRetCode() {
		return RetCode;
	}

	public void setRetCode(String retCode) {
		RetCode = retCode;
	}

	public String getClientType() {
		return ClientType;
	}

	public void setClientType(String clientType) {
		ClientType = clientType;
	}

	public String getFundAcc() {
		return FundAcc;
	}

	public void setFundAcc(String fundAcc) {
		FundAcc = fundAcc;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	/**
	 * Emits all fifteen fields in an order different from their declarations, and string
	 * concatenation prints null for any not yet set. The context field appears under the label
	 * Context.
	 */
	@Override
	public String toString() {
		return "CreateAccountPersonalSuccessEntity [ReturnUrl=" + ReturnUrl
				+ ", P2pPlatName=" + P2pPlatName + ", SecuNo=" + SecuNo
				+ ", IdCode=" + IdCode + ", Token=" + Token + ", CompanyName="
				+ CompanyName + ", UsrId=" + UsrId + ", Context=" + context
				+ ", Email=" + Email + ", Mobile=" + Mobile + ", ClientName="
				+ ClientName + ", RetCode=" + RetCode + ", ClientType="
				+ ClientType + ", FundAcc=" + FundAcc + ", Type=" + Type + "]";
	}

}

/*
 * Holds one company account-opening result as a plain mutable bean. It has no superclass and only
 * the implicit no-argument constructor, and every field is a String that stays null until its
 * setter runs. Nothing is validated, converted or derived, and no field depends on another, so
 * callers may fill any subset in any order. The only behaviour beyond get and set is toString,
 * which prints all twenty-one fields.
 */
package com.landania.pay.model;

public class Sdk_CreateAccountCompanySuccessEntity {

	/**
	 * Capitalised fields like this one are assigned in their setters without this. That works only
	 * because each setter's parameter starts with a lowercase letter; renaming a parameter to
	 * match its field exactly would make the assignment target the parameter and leave the field
	 * unchanged.
	 */
	private String RetCode;
	private String ClientName;
	private String Mobile;
	private String ReprIdCode;
	private String Email;
	private String ClientType;
	private String FundAcc;
	private String Type;
	private String ReturnUrl;
	private String P2pPlatName;
	private String SecuNo;
	private String IdCode;
	private String CompanyName;
	private String Token;
	private String UsrId;
	/**
	 * Lowercase, so its setter needs this.; toString prints it under the label Context, so the
	 * printed name differs from the accessor name.
	 */
	private String context;
	/**
	 * Stored separately from ReprIdType; setting either one leaves the other untouched.
	 */
	private String reprIdTypeName;
	public String getReprIdTypeName() {
		return reprIdTypeName;
	}
	public void setReprIdTypeName(String reprIdTypeName) {
		this.reprIdTypeName = reprIdTypeName;
	}
	private String actorName;
	public String getActorName() {
		return actorName;
	}
	public void setActorName(String actorName) {
		this.actorName = actorName;
	}
	private String ReprName;
	private String actorIdCode;
	private String ReprIdType;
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
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getUsrId() {
		return UsrId;
	}
	public void setUsrId(String usrId) {
		UsrId = usrId;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	
	
	public String getReprName() {
		return ReprName;
	}
	public void setReprName(String reprName) {
		ReprName = reprName;
	}
	public String getActorIdCode() {
		return actorIdCode;
	}
	public void setActorIdCode(String actorIdCode) {
		this.actorIdCode = actorIdCode;
	}
	public String getReprIdType() {
		return ReprIdType;
	}
	public void setReprIdType(String reprIdType) {
		ReprIdType = reprIdType;
	}
	public String getRetCode() {
		return RetCode;
	}
	public void setRetCode(String retCode) {
		RetCode = retCode;
	}
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getReprIdCode() {
		return ReprIdCode;
	}
	public void setReprIdCode(String reprIdCode) {
		ReprIdCode = reprIdCode;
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
	 * Joins labels and values by string concatenation, so an unset field prints as null instead of
	 * throwing. With only RetCode set to 00, the output reads RetCode=00 and every other label is
	 * followed by =null. Label order is fixed here and does not follow declaration order.
	 */
	@Override
	public String toString() {
		return "Sdk_CreateAccountCompanySuccessEntity [actorName=" + actorName
				+ ", ReturnUrl=" + ReturnUrl + ", P2pPlatName=" + P2pPlatName
				+ ", SecuNo=" + SecuNo + ", IdCode=" + IdCode
				+ ", CompanyName=" + CompanyName + ", Token=" + Token
				+ ", UsrId=" + UsrId + ", Email=" + Email + ", Context="
				+ context + ", ReprName=" + ReprName + ", actorIdCode="
				+ actorIdCode + ", ReprIdType=" + ReprIdType + ", RetCode="
				+ RetCode + ", ClientName=" + ClientName + ", Mobile="
				+ Mobile + ", ReprIdCode=" + ReprIdCode + ", ClientType="
				+ ClientType + ", FundAcc=" + FundAcc + ", Type=" + Type
				+ ", reprIdTypeName=" + reprIdTypeName + "]";
	}
	
	
}

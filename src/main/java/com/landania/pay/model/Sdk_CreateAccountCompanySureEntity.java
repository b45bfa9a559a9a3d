/*
 * Carries the inputs of a company account-opening confirmation as a mutable String bean extending
 * Sdk_BaseSDKEntity. Eleven accessor pairs carry @Override, so a supertype declares them, and code
 * holding a Sdk_BaseSDKEntity reference reads and writes this class's own fields through dynamic
 * dispatch. The Repr, actor, RandomForEnc, idType and transCode accessors sit alongside them.
 * Instances are built either empty and filled by setters, or in one step through the
 * nineteen-argument constructor; no field is validated.
 */
package com.landania.pay.model;

public class Sdk_CreateAccountCompanySureEntity extends
		Sdk_BaseSDKEntity {
	private String SecuNo;
	private String UsrId;
	private String Token;
	private String OrderId;
	private String BussNo;
	private String actorName;
	private String actorIdCode;
	private String Email;
	private String Mobile;
	private String TradePwd;
	private String MessageCode;
	private String RandomForEnc;
	private String ClientName;
	private String IdCode;
	private String ReprName;
	private String ReprIdType;
	private String ReprIdCode;
	private String idType;
	private String transCode;
	/**
	 * Overrides a supertype accessor, so even a call made through a Sdk_BaseSDKEntity reference
	 * returns this class's SecuNo field.
	 */
	@Override
	public String getSecuNo() {
		return SecuNo;
	}
	@Override
	public void setSecuNo(String secuNo) {
		SecuNo = secuNo;
	}
	@Override
	public String getUsrId() {
		return UsrId;
	}
	@Override
	public void setUsrId(String usrId) {
		UsrId = usrId;
	}
	@Override
	public String getToken() {
		return Token;
	}
	@Override
	public void setToken(String token) {
		Token = token;
	}
	@Override
	public String getOrderId() {
		return OrderId;
	}
	@Override
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	@Override
	public String getBussNo() {
		return BussNo;
	}
	@Override
	public void setBussNo(String bussNo) {
		BussNo = bussNo;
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
	@Override
	public String getEmail() {
		return Email;
	}
	@Override
	public void setEmail(String email) {
		Email = email;
	}
	@Override
	public String getMobile() {
		return Mobile;
	}
	@Override
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	@Override
	public String getTradePwd() {
		return TradePwd;
	}
	@Override
	public void setTradePwd(String tradePwd) {
		TradePwd = tradePwd;
	}
	@Override
	public String getMessageCode() {
		return MessageCode;
	}
	@Override
	public void setMessageCode(String messageCode) {
		MessageCode = messageCode;
	}
	public String getRandomForEnc() {
		return RandomForEnc;
	}
	public void setRandomForEnc(String randomForEnc) {
		RandomForEnc = randomForEnc;
	}
	@Override
	public String getClientName() {
		return ClientName;
	}
	@Override
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	@Override
	public String getIdCode() {
		return IdCode;
	}
	@Override
	public void setIdCode(String idCode) {
		IdCode = idCode;
	}
	public String getReprName() {
		return ReprName;
	}
	public void setReprName(String reprName) {
		ReprName = reprName;
	}
	public String getReprIdType() {
		return ReprIdType;
	}
	public void setReprIdType(String reprIdType) {
		ReprIdType = reprIdType;
	}
	public String getReprIdCode() {
		return ReprIdCode;
	}
	public void setReprIdCode(String reprIdCode) {
		ReprIdCode = reprIdCode;
	}
	public String getIdType() {
		return idType;
	}
	public void setIdType(String idType) {
		this.idType = idType;
	}
	public String getTransCode() {
		return transCode;
	}
	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}
	/**
	 * Leaves every field null; setters are then the only way to fill an instance made this way.
	 */
	public Sdk_CreateAccountCompanySureEntity() {
		super();
	}
	/**
	 * Prints the nineteen fields in declaration order by concatenation, with null for unset ones.
	 * It does not call super.toString, so any state held by Sdk_BaseSDKEntity is not shown.
	 */
	@Override
	public String toString() {
		return "Sdk_CreateAccountCompanySureEntity [SecuNo=" + SecuNo
				+ ", UsrId=" + UsrId + ", Token=" + Token + ", OrderId="
				+ OrderId + ", BussNo=" + BussNo + ", actorName=" + actorName
				+ ", actorIdCode=" + actorIdCode + ", Email=" + Email
				+ ", Mobile=" + Mobile + ", TradePwd=" + TradePwd
				+ ", MessageCode=" + MessageCode + ", RandomForEnc="
				+ RandomForEnc + ", ClientName=" + ClientName + ", IdCode="
				+ IdCode + ", ReprName=" + ReprName + ", ReprIdType="
				+ ReprIdType + ", ReprIdCode=" + ReprIdCode + ", idType="
				+ idType + ", transCode=" + transCode + "]";
	}
	/**
	 * Takes all nineteen values by position, and every parameter is a String, so swapped arguments
	 * still compile: passing mobile before email, for example, stores the phone number in Email
	 * and the address in Mobile. Capitalised fields are assigned without this. and lowercase ones
	 * with it, for the same parameter-name reason as the setters.
	 */
	public Sdk_CreateAccountCompanySureEntity(String secuNo, String usrId,
			String token, String orderId, String bussNo, String actorName,
			String actorIdCode, String email, String mobile, String tradePwd,
			String messageCode, String randomForEnc, String clientName,
			String idCode, String reprName, String reprIdType,
			String reprIdCode, String idType, String transCode) {
		// The supertype constructor runs before any assignment below, so if it calls one of the
		// overridden getters, that call sees null.
		super();
		SecuNo = secuNo;
		UsrId = usrId;
		Token = token;
		OrderId = orderId;
		BussNo = bussNo;
		this.actorName = actorName;
		this.actorIdCode = actorIdCode;
		Email = email;
		Mobile = mobile;
		TradePwd = tradePwd;
		MessageCode = messageCode;
		RandomForEnc = randomForEnc;
		ClientName = clientName;
		IdCode = idCode;
		ReprName = reprName;
		ReprIdType = reprIdType;
		ReprIdCode = reprIdCode;
		this.idType = idType;
		this.transCode = transCode;
	}
	
	
	
	
}

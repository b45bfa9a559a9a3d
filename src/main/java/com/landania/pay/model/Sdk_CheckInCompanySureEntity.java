/*
 * Holds the fields of a company check-in confirmation as mutable strings, filled either through
 * setters after the no-argument constructor or all at once through the full constructor. It
 * extends Sdk_BaseSDKEntity and overrides that type's accessors for the fields the two share. As a
 * result, code holding the object as the base type reads and writes the fields declared here. No
 * accessor validates or copies its input, so whatever is set, null included, comes back unchanged.
 * toString joins most values into one bracketed line.
 */
package com.landania.pay.model;

public class Sdk_CheckInCompanySureEntity extends Sdk_BaseSDKEntity {
	/**
	 * The four bank fields start as empty strings while every other field defaults to null. Only
	 * an object built with the no-argument constructor keeps these "" values, because the full
	 * constructor overwrites them with its arguments, including null.
	 */
	private String bankName = "";
	private String bankAcc = "";
	private String accName = "";
	private String bankNo = "";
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
	private String ReprIdType;// 法人证件类型
	private String ReprIdCode;
	private String idType;
	private String transCode;

	public Sdk_CheckInCompanySureEntity() {
		super();
	}

	/**
	 * Assigns all twenty-three fields by parameter position, with the four bank values last in the
	 * order bankName, bankAcc, accName, bankNo. Every parameter is a String, so swapping two
	 * neighbours compiles without complaint and silently stores each value in the other's field.
	 */
	public Sdk_CheckInCompanySureEntity(String secuNo, String usrId,
			String token, String orderId, String bussNo, String actorName,
			String actorIdCode, String email, String mobile, String tradePwd,
			String messageCode, String randomForEnc, String clientName,
			String idCode, String reprName, String reprIdType,
			String reprIdCode, String idType, String transCode, String bankName, String bankAcc,
			String accName, String bankNo) {
		super();
		// Capitalised fields such as SecuNo can be assigned without this. because they differ in
		// case from the parameters. Lowercase fields such as actorName need this. or the parameter
		// would be assigned to itself and the field would stay at its default.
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
		this.bankName = bankName;
		this.bankAcc = bankAcc;
		this.accName = accName;
		this.bankNo = bankNo;
	}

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
	 * Builds one bracketed line of name=value pairs from nineteen fields, and Java string
	 * concatenation prints null for any field not set. The four bank fields declared at the top
	 * are not part of this text.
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
	 * Returns "" for an object made with the no-argument constructor when no setter has been
	 * called. It returns null if the full constructor was given null for bankName.
	 */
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

	/**
	 * Like the other setters, this stores null as given, replacing the empty-string default.
	 */
	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

}

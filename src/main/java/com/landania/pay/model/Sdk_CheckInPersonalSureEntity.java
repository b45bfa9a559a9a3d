/*
 * Holds a personal check-in confirmation as mutable strings, extending Sdk_BaseSDKEntity and
 * overriding its accessors for the fields the two share. This lets access through the base type
 * reach the fields declared here. Objects are filled either by setters after the no-argument
 * constructor or in one call through the fifteen-argument constructor. No field has an
 * initializer, so anything not set reads as null.
 */
package com.landania.pay.model;

public class Sdk_CheckInPersonalSureEntity extends Sdk_BaseSDKEntity {
	private String SecuNo;
	private String UsrId;
	private String Token;
	private String OrderId;
	private String BussNo;
	private String ClientName;
	private String IdType;
	private String IdCode;
	private String Email;
	private String Mobile;
	private String TradePwd;
	private String MessageCode;
	private String RandomForEnc;// 报文加密随机数
	private String TransCode;

	public String getTransCode() {
		return TransCode;
	}

	public void setTransCode(String transCode) {
		TransCode = transCode;
	}

	public Sdk_CheckInPersonalSureEntity() {
		super();
	}

	public String getIdType() {
		return IdType;
	}

	public void setIdType(String idType) {
		IdType = idType;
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

	/**
	 * Joins fourteen fields into one bracketed line, printing null for unset ones. bankCde is not
	 * included.
	 */
	@Override
	public String toString() {
		return "CreateAccountPersonalSureEntity [SecuNo=" + SecuNo
				+ ", UsrId=" + UsrId + ", Token=" + Token + ", OrderId="
				+ OrderId + ", BussNo=" + BussNo + ", ClientName=" + ClientName
				+ ", IdType=" + IdType + ", IdCode=" + IdCode + ", Email="
				+ Email + ", Mobile=" + Mobile + ", TradePwd=" + TradePwd
				+ ", MessageCode=" + MessageCode + ", RandomForEnc="
				+ RandomForEnc + ", TransCode=" + TransCode + "]";
	}

	/**
	 * Parameters follow the field order down to transCode, with bankCde last. All of them are
	 * Strings, so a misplaced argument compiles and lands in the wrong field without any error.
	 */
	public Sdk_CheckInPersonalSureEntity(String secuNo, String usrId,
			String token, String orderId, String bussNo, String clientName,
			String idType, String idCode, String email, String mobile,
			String tradePwd, String messageCode, String randomForEnc,
			String transCode ,String bankCde) {
		super();
		SecuNo = secuNo;
		UsrId = usrId;
		Token = token;
		OrderId = orderId;
		BussNo = bussNo;
		ClientName = clientName;
		IdType = idType;
		IdCode = idCode;
		Email = email;
		Mobile = mobile;
		TradePwd = tradePwd;
		MessageCode = messageCode;
		RandomForEnc = randomForEnc;
		TransCode = transCode;
		// bankCde is declared below this constructor, which Java allows. Because the field has no
		// initializer, it keeps the value assigned here rather than being reset afterwards.
		this.bankCde=bankCde;
	}
	private String bankCde;
	public String getBankCde() {
		return bankCde;
	}

	public void setBankCde(String bankCde) {
		this.bankCde = bankCde;
	}
}

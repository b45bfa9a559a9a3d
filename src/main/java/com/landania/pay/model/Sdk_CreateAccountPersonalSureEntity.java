/*
 * Carries the inputs of a personal account-opening confirmation as a mutable String bean extending
 * Sdk_BaseSDKEntity. Eleven accessor pairs carry @Override, so a supertype declares them, and
 * calls through a base-typed reference reach the fields declared at the bottom of this class.
 * RandomForEnc, IdType and TransCode have accessors without the annotation. Instances are made
 * empty and filled by setters, or in one step with the fourteen-argument constructor.
 */
package com.landania.pay.model;

public class Sdk_CreateAccountPersonalSureEntity extends
		Sdk_BaseSDKEntity {
	/**
	 * Returns this class's SecuNo even when reached through a Sdk_BaseSDKEntity reference, because
	 * the method overrides the supertype's.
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
	
	public String getIdType() {
		return IdType;
	}
	public void setIdType(String idType) {
		IdType = idType;
	}
	/**
	 * Prints all fourteen fields, null when unset, under a label without the Sdk_ prefix. It skips
	 * super.toString, so supertype state does not appear.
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
	public String getTransCode() {
		return TransCode;
	}
	public void setTransCode(String transCode) {
		TransCode = transCode;
	}
	/**
	 * Fields sit below the methods that use them, which Java allows inside method bodies; all
	 * start null.
	 */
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
	private String RandomForEnc; 
	private String TransCode;
	public Sdk_CreateAccountPersonalSureEntity() {
		super();
	}
	/**
	 * Every parameter is a String taken by position, so swapped arguments compile silently;
	 * passing idCode before idType, for example, stores the id number in IdType.
	 */
	public Sdk_CreateAccountPersonalSureEntity(String secuNo, String usrId,
			String token, String orderId, String bussNo, String clientName,
			String idType, String idCode, String email, String mobile,
			String tradePwd, String messageCode, String randomForEnc,
			String transCode) {
		// Runs the supertype's no-argument constructor before any field here is set, so an
		// overridden getter called from it would return null.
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
	}
	
	
	
}

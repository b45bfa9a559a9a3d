/*
 * Holds the values of a recharge confirmation request as plain strings: identifiers, trade
 * password, fund account, transaction code, message code and up to three fee name/amount pairs,
 * with no frozen flag. It can be built empty and filled through setters, or built in one call with
 * the fifteen-argument constructor. The accessors marked @Override replace those of
 * Sdk_BaseSDKEntity, so code holding the base type reads and writes the fields declared here.
 * Values are stored as given, without checks or conversion.
 */
package com.landania.pay.model;

public class Sdk_RechargeSureEntity extends Sdk_BaseSDKEntity {
	/**
	 * Declared above its field; Java resolves fields regardless of declaration order, so this
	 * still reads the MessageCode field declared below.
	 */
	@Override
	public String getMessageCode() {
		return MessageCode;
	}
	@Override
	public void setMessageCode(String messageCode) {
		MessageCode = messageCode;
	}
	private String SecuNo;
    private String UsrId;
    private String Token;
    private String OrderId;
    private String BussNo;
    private String TradePwd;
    private String fundAcc;
    private String transCode;
    private String MessageCode;
    
	/**
	 * Three numbered fee name/amount pairs; with the no-argument constructor they stay null until
	 * their own setters are called.
	 */
	private String feeName1;
	private String fee1;
	private String feeName2;
	private String fee2;
	private String feeName3;
	private String fee3;
	
	/**
	 * @return feeName1
	 */
	public String getFeeName1() {
		return feeName1;
	}
	/**
	 * @param feeName1 要设置的 feeName1
	 */
	public void setFeeName1(String feeName1) {
		this.feeName1 = feeName1;
	}
	/**
	 * @return fee1
	 */
	public String getFee1() {
		return fee1;
	}
	/**
	 * @param fee1 要设置的 fee1
	 */
	public void setFee1(String fee1) {
		this.fee1 = fee1;
	}
	/**
	 * @return feeName2
	 */
	public String getFeeName2() {
		return feeName2;
	}
	/**
	 * @param feeName2 要设置的 feeName2
	 */
	public void setFeeName2(String feeName2) {
		this.feeName2 = feeName2;
	}
	/**
	 * @return fee2
	 */
	public String getFee2() {
		return fee2;
	}
	/**
	 * @param fee2 要设置的 fee2
	 */
	public void setFee2(String fee2) {
		this.fee2 = fee2;
	}
	/**
	 * @return feeName3
	 */
	public String getFeeName3() {
		return feeName3;
	}
	/**
	 * @param feeName3 要设置的 feeName3
	 */
	public void setFeeName3(String feeName3) {
		this.feeName3 = feeName3;
	}
	/**
	 * @return fee3
	 */
	public String getFee3() {
		return fee3;
	}
	/**
	 * @param fee3 要设置的 fee3
	 */
	public void setFee3(String fee3) {
		this.fee3 = fee3;
	}
	public String getTransCode() {
		return transCode;
	}
	public void setTransCode(String transCode) {
		this.transCode = transCode;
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
	public String getTradePwd() {
		return TradePwd;
	}
	@Override
	public void setTradePwd(String tradePwd) {
		TradePwd = tradePwd;
	}
	public String getFundAcc() {
		return fundAcc;
	}
	public void setFundAcc(String fundAcc) {
		this.fundAcc = fundAcc;
	}
	@Override
	public String toString() {
		// Fee names and amounts are not included; only the nine main fields appear.
		return "RechargeSureEntity [SecuNo=" + SecuNo + ", UsrId=" + UsrId + ", Token=" + Token + ", OrderId=" + OrderId + ", BussNo=" + BussNo + ", TradePwd=" + TradePwd
				+ ", fundAcc=" + fundAcc + ", transCode=" + transCode + ", MessageCode=" + MessageCode + "]";
	}
	/**
	 * @param secuNo
	 * @param usrId
	 * @param token
	 * @param orderId
	 * @param bussNo
	 * @param tradePwd
	 * @param fundAcc
	 * @param transCode
	 * @param messageCode
	 */
	public Sdk_RechargeSureEntity(String secuNo, String usrId, String token, String orderId, String bussNo, String tradePwd, String fundAcc, String transCode
			, String messageCode, String feeName1, String fee1, String feeName2, String fee2, String feeName3, String fee3 ) {
		// Argument order here is fundAcc, transCode, messageCode, then the fee pairs, unlike the
		// order in Sdk_InvestmentSureEntity; all are Strings, so a swapped argument compiles
		// silently.
		super();
		SecuNo = secuNo;
		UsrId = usrId;
		Token = token;
		OrderId = orderId;
		BussNo = bussNo;
		TradePwd = tradePwd;
		this.fundAcc = fundAcc;
		this.transCode = transCode;
		MessageCode = messageCode;
		
		this.feeName1 = feeName1;
		this.fee1 = fee1;
		this.feeName2 = feeName2;
		this.fee2 = fee2;
		this.feeName3 = feeName3;
		this.fee3 = fee3;
	}
	/**
	 * Leaves every field null, for callers that fill the entity through its setters instead.
	 */
	public Sdk_RechargeSureEntity(){
		
	}
	
}

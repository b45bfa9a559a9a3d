/*
 * Holds the values of an investment confirmation request as plain strings: identifiers, trade
 * password, transaction code, message code, fund account, frozen flag and up to three fee
 * name/amount pairs. The sixteen-argument constructor fills every field at once and is the only
 * constructor, so an instance cannot be created without supplying all values. The accessors marked
 * @Override replace those of Sdk_BaseSDKEntity, so code holding the base type reads and writes the
 * fields declared here. No value is checked or converted; nulls and empty strings are stored
 * exactly as given.
 */
package com.landania.pay.model;

public class Sdk_InvestmentSureEntity extends Sdk_BaseSDKEntity {
    private String SecuNo;
    private String UsrId;
    private String Token;
    private String OrderId;
    private String BussNo;
    private String TradePwd;
    private String transCode;
    private String MessageCode;
    private String fundAcc;
    private String frozenFlag;
    
    /**
     * Fees come as three numbered name/amount pairs, each field set on its own; an unused pair
     * keeps whatever the constructor received, which may be null.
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
	/**
	 * @return frozenFlag
	 */
	public String getFrozenFlag() {
		return frozenFlag;
	}
	/**
	 * @param frozenFlag 要设置的 frozenFlag
	 */
	public void setFrozenFlag(String frozenFlag) {
		this.frozenFlag = frozenFlag;
	}
	public String getFundAcc() {
		return fundAcc;
	}
	public void setFundAcc(String fundAcc) {
		this.fundAcc = fundAcc;
	}
	@Override
	public String getMessageCode() {
		return MessageCode;
	}
	@Override
	public void setMessageCode(String messageCode) {
		MessageCode = messageCode;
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
	/**
	 * Parameter order matters and differs from Sdk_RechargeSureEntity: here transCode and
	 * messageCode come before fundAcc and frozenFlag, and because every parameter is a String, a
	 * swapped argument still compiles without any error.
	 */
	public Sdk_InvestmentSureEntity(String secuNo, String usrId, String token, String orderId, String bussNo, String tradePwd
			, String transCode,String messageCode, String fundAcc, String frozenFlag
			, String feeName1, String fee1, String feeName2, String fee2, String feeName3, String fee3) {
		super();
		SecuNo = secuNo;
		UsrId = usrId;
		Token = token;
		OrderId = orderId;
		BussNo = bussNo;
		TradePwd = tradePwd;
		this.transCode = transCode;
		MessageCode = messageCode;
		this.fundAcc = fundAcc;
		this.frozenFlag = frozenFlag;
		
		this.feeName1 = feeName1;
		this.fee1 = fee1;
		this.feeName2 = feeName2;
		this.fee2 = fee2;
		this.feeName3 = feeName3;
		this.fee3 = fee3;
	}
	@Override
	public String toString() {
		// Fee names and amounts are left out of this string; only the ten main fields appear.
		return "InvestmentSureEntity [SecuNo=" + SecuNo + ", UsrId=" + UsrId + ", Token=" + Token + ", OrderId=" + OrderId + ", BussNo=" + BussNo + ", TradePwd=" + TradePwd
				+ ", transCode=" + transCode + ", MessageCode=" + MessageCode + ", fundAcc=" + fundAcc + ", frozenFlag=" + frozenFlag + "]";
	}
    
}

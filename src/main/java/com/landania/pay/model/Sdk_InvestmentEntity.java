package com.landania.pay.model;

import java.io.Serializable;

/**
 * Investment request holder. Every field starts as "", so a fresh instance returns no nulls unless
 * a setter is passed null.
 */
public class Sdk_InvestmentEntity extends Sdk_BaseEntity implements Serializable{

	/**
	 * The upper-case names differ from the setter parameters only by case. That is why the setters
	 * can assign them without "this.".
	 */
	private String P2pPlatName = "";
	private String CompanyName = "";
	private String SecuNo = "";
	private String UsrId = "";
	private String Token = "";
	private String OrderId = "";
	private String BussNo = "";
	private String TransCode = "";
	private String Amt = "";
	private String PrdName = "";
	private String FrozenFlag = "";
	private String RandomForEnc = "";

	private String fundAcc = "";
	private String transName = "";
	private String type = "";

	/**
	 * Up to three name/amount fee pairs are kept side by side as strings. Nothing here ties a
	 * feeNameN to its feeN or requires both to be set.
	 */
	private String feeName1 = "";
	private String fee1 = "";
	private String feeName2 = "";
	private String fee2 = "";
	private String feeName3 = "";
	private String fee3 = "";

	//借款方账号，借款方名称
	private String loanerAcc = "";
	private String loanerName = "";

	/**
	 * @return loanerAcc
	 */
	public String getLoanerAcc() {
		return loanerAcc;
	}
	/**
	 * @param loanerAcc 要设置的 loanerAcc
	 */
	public void setLoanerAcc(String loanerAcc) {
		this.loanerAcc = loanerAcc;
	}
	/**
	 * @return loanerName
	 */
	public String getLoanerName() {
		return loanerName;
	}
	/**
	 * @param loanerName 要设置的 loanerName
	 */
	public void setLoanerName(String loanerName) {
		this.loanerName = loanerName;
	}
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
	 * @return type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type 要设置的 type
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @return transName
	 */
	public String getTransName() {
		return transName;
	}
	/**
	 * @param transName 要设置的 transName
	 */
	public void setTransName(String transName) {
		this.transName = transName;
	}
	/**
	 * @return fundAcc
	 */
	public String getFundAcc() {
		return fundAcc;
	}
	/**
	 * @param fundAcc 要设置的 fundAcc
	 */
	public void setFundAcc(String fundAcc) {
		this.fundAcc = fundAcc;
	}
	/**
	 * @return	p2pPlatName
	 */
	public String getP2pPlatName() {
		// The accessor is named getP2pPlatName, not getP2pPlatName for the field's capital P.
		// Bean-style tools see the property as p2pPlatName.
		return P2pPlatName;
	}
	/**
	 * @param	p2pPlatName	要设置的 p2pPlatName
	 */
	public void setP2pPlatName(String p2pPlatName) {
		P2pPlatName = p2pPlatName;
	}
	/**
	 * @return	companyName
	 */
	public String getCompanyName() {
		return CompanyName;
	}
	/**
	 * @param	companyName	要设置的 companyName
	 */
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	/**
	 * @return	secuNo
	 */
	public String getSecuNo() {
		return SecuNo;
	}
	/**
	 * @param	secuNo	要设置的 secuNo
	 */
	public void setSecuNo(String secuNo) {
		SecuNo = secuNo;
	}
	/**
	 * @return	usrId
	 */
	public String getUsrId() {
		return UsrId;
	}
	/**
	 * @param	usrId	要设置的 usrId
	 */
	public void setUsrId(String usrId) {
		UsrId = usrId;
	}
	/**
	 * @return	token
	 */
	public String getToken() {
		return Token;
	}
	/**
	 * @param	token	要设置的 token
	 */
	public void setToken(String token) {
		Token = token;
	}
	/**
	 * @return	orderId
	 */
	public String getOrderId() {
		return OrderId;
	}
	/**
	 * @param	orderId	要设置的 orderId
	 */
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	/**
	 * @return	bussNo
	 */
	public String getBussNo() {
		return BussNo;
	}
	/**
	 * @param	bussNo	要设置的 bussNo
	 */
	public void setBussNo(String bussNo) {
		BussNo = bussNo;
	}
	/**
	 * @return	transCode
	 */
	public String getTransCode() {
		return TransCode;
	}
	/**
	 * @param	transCode	要设置的 transCode
	 */
	public void setTransCode(String transCode) {
		TransCode = transCode;
	}
	/**
	 * @return	amt
	 */
	public String getAmt() {
		return Amt;
	}
	/**
	 * @param	amt	要设置的 amt
	 */
	public void setAmt(String amt) {
		Amt = amt;
	}
	/**
	 * @return	prdName
	 */
	public String getPrdName() {
		return PrdName;
	}
	/**
	 * @param	prdName	要设置的 prdName
	 */
	public void setPrdName(String prdName) {
		PrdName = prdName;
	}
	/**
	 * @return frozenFlag
	 */
	public String getFrozenFlag() {
		return FrozenFlag;
	}
	/**
	 * @param	frozenFlag	要设置的 frozenFlag
	 */
	public void setFrozenFlag(String frozenFlag) {
		FrozenFlag = frozenFlag;
	}

	/**
	 * @return	randomForEnc
	 */
	public String getRandomForEnc() {
		return RandomForEnc;
	}
	/**
	 * @param	randomForEnc	要设置的 randomForEnc
	 */
	public void setRandomForEnc(String randomForEnc) {
		RandomForEnc = randomForEnc;
	}
	/* (非 Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The fee pairs and loaner fields are not printed, so a log line from this method does not
		// show them.
		return "Sdk_InvestmentEntity [P2pPlatName=" + P2pPlatName + ", CompanyName=" + CompanyName + ", SecuNo=" + SecuNo + ", UsrId="
				+ UsrId + ", Token=" + Token + ", OrderId=" + OrderId + ", BussNo=" + BussNo + ", TransCode=" + TransCode + ", Amt=" + Amt
				+ ", PrdName=" + PrdName + ", FrozenFlag=" + FrozenFlag + ", RandomForEnc=" + RandomForEnc + ", fundAcc="
				+ fundAcc + ", transName=" + transName + ", type=" + type + "]";
	}


}

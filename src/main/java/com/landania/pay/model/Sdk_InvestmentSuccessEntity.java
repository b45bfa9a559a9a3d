package com.landania.pay.model;

/**
 * Success-result holder with no defaults. Any field never set reads as null, unlike
 * Sdk_InvestmentEntity whose fields start as "".
 */
public class Sdk_InvestmentSuccessEntity{

	private String P2pPlatName;
	private String CompanyName;
	private String SecuNo;
	private String UsrId;
	private String Token;
	private String OrderId;
	private String TransCode;
	private String Amt;
	private String PrdName;
	private String ReturnUrl;
	/**
	 * Lower-case, unlike its neighbours. The setter therefore needs "this." while the others
	 * assign the upper-case field directly.
	 */
	private String context;
	private String BussNo;
	private String Type;
	
	private String frozenFlag;
	/**
	 * Kept in lower case like frozenFlag. toString prints both of these fields after Type.
	 */
	private String transName;//交易类型
	

	public String getTransName() {
		return transName;
	}
	public void setTransName(String transName) {
		this.transName = transName;
	}
	public String getFrozenFlag() {
		return frozenFlag;
	}
	public void setFrozenFlag(String frozenFlag) {
		this.frozenFlag = frozenFlag;
	}
	/**
	 * @return p2pPlatName
	 */
	public String getP2pPlatName() {
		return P2pPlatName;
	}
	/**
	 * @param p2pPlatName 要设置的 p2pPlatName
	 */
	public void setP2pPlatName(String p2pPlatName) {
		P2pPlatName = p2pPlatName;
	}
	/**
	 * @return companyName
	 */
	public String getCompanyName() {
		return CompanyName;
	}
	/**
	 * @param companyName 要设置的 companyName
	 */
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	/**
	 * @return secuNo
	 */
	public String getSecuNo() {
		return SecuNo;
	}
	/**
	 * @param secuNo 要设置的 secuNo
	 */
	public void setSecuNo(String secuNo) {
		SecuNo = secuNo;
	}
	/**
	 * @return usrId
	 */
	public String getUsrId() {
		return UsrId;
	}
	/**
	 * @param usrId 要设置的 usrId
	 */
	public void setUsrId(String usrId) {
		UsrId = usrId;
	}
	/**
	 * @return token
	 */
	public String getToken() {
		return Token;
	}
	/**
	 * @param token 要设置的 token
	 */
	public void setToken(String token) {
		Token = token;
	}
	/**
	 * @return orderId
	 */
	public String getOrderId() {
		return OrderId;
	}
	/**
	 * @param orderId 要设置的 orderId
	 */
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	/**
	 * @return transCode
	 */
	public String getTransCode() {
		return TransCode;
	}
	/**
	 * @param transCode 要设置的 transCode
	 */
	public void setTransCode(String transCode) {
		TransCode = transCode;
	}
	/**
	 * @return amt
	 */
	public String getAmt() {
		return Amt;
	}
	/**
	 * @param amt 要设置的 amt
	 */
	public void setAmt(String amt) {
		Amt = amt;
	}
	/**
	 * @return prdName
	 */
	public String getPrdName() {
		return PrdName;
	}
	/**
	 * @param prdName 要设置的 prdName
	 */
	public void setPrdName(String prdName) {
		PrdName = prdName;
	}
	/**
	 * @return returnUrl
	 */
	public String getReturnUrl() {
		return ReturnUrl;
	}
	/**
	 * @param returnUrl 要设置的 returnUrl
	 */
	public void setReturnUrl(String returnUrl) {
		ReturnUrl = returnUrl;
	}
	/**
	 * @return context
	 */
	public String getContext() {
		return context;
	}
	/**
	 * @param context 要设置的 context
	 */
	public void setContext(String context) {
		this.context = context;
	}
	/**
	 * @return bussNo
	 */
	public String getBussNo() {
		return BussNo;
	}
	/**
	 * @param bussNo 要设置的 bussNo
	 */
	public void setBussNo(String bussNo) {
		BussNo = bussNo;
	}
	/**
	 * @return type
	 */
	public String getType() {
		return Type;
	}
	/**
	 * @param type 要设置的 type
	 */
	public void setType(String type) {
		Type = type;
	}
	@Override
	public String toString() {
		// The context field is printed under the label "Context".
		return "Sdk_InvestmentSuccessEntity [P2pPlatName=" + P2pPlatName + ", CompanyName=" + CompanyName + ", SecuNo=" + SecuNo + ", UsrId=" + UsrId + ", Token=" + Token
				+ ", OrderId=" + OrderId + ", TransCode=" + TransCode + ", Amt=" + Amt + ", PrdName=" + PrdName + ", ReturnUrl=" + ReturnUrl + ", Context=" + context
				+ ", BussNo=" + BussNo + ", Type=" + Type + ", frozenFlag=" + frozenFlag + ", transName=" + transName
				+ "]";
	}
	
}

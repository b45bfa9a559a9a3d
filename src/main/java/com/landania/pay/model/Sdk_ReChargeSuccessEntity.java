package com.landania.pay.model;

/**
 * Recharge success-result holder. Like the investment result, every field stays null until set.
 */
public class Sdk_ReChargeSuccessEntity{

	private String P2pPlatName;
	private String CompanyName;
	private String UsrId;
	private String Token;
	private String OrderId;
	private String TransCode;
	private String Amt;
	private String FundAcc;
	private String ClientName;
	/**
	 * Balance is stored as a string, as it is received. No arithmetic is done on it here.
	 */
	private String Balance;
	private String ReturnUrl;
	/**
	 * Lower-case, so its setter uses "this.". toString labels it "Context".
	 */
	private String context;
	private String Type;
	private String transName;//交易类型
	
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
	 * @return fundAcc
	 */
	public String getFundAcc() {
		return FundAcc;
	}
	/**
	 * @param fundAcc 要设置的 fundAcc
	 */
	public void setFundAcc(String fundAcc) {
		FundAcc = fundAcc;
	}
	/**
	 * @return clientName
	 */
	public String getClientName() {
		return ClientName;
	}
	/**
	 * @param clientName 要设置的 clientName
	 */
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	/**
	 * @return balance
	 */
	public String getBalance() {
		return Balance;
	}
	/**
	 * @param balance 要设置的 balance
	 */
	public void setBalance(String balance) {
		Balance = balance;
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
		// All fields are printed, in declaration order, ending with transName.
		return "Sdk_ReChargeSuccessEntity [P2pPlatName=" + P2pPlatName + ", CompanyName=" + CompanyName + ", UsrId=" + UsrId
				+ ", Token=" + Token + ", OrderId=" + OrderId + ", TransCode=" + TransCode + ", Amt=" + Amt + ", FundAcc=" + FundAcc
				+ ", ClientName=" + ClientName + ", Balance=" + Balance + ", ReturnUrl=" + ReturnUrl + ", Context=" + context + ", Type=" + Type
				+ ", transName=" + transName + "]";
	}
}

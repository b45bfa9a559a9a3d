package com.landania.pay.model;

/**
 * Request holder for a client-initiated transfer. All values, including amt, are carried as
 * strings, and nothing is checked or converted here.
 */
public class Sdk_DoTransferByClientInEntity {
	
	private String secuNo;
	private String usrId;
	private String token;
	private String orderId;
	private String bussNo;
	private String tradePwd;
	private String messageCode;
	
	/**
	 * These four default to "" only when the no-arg constructor is used. The full constructor
	 * assigns whatever it is given, null included.
	 */
	private String fundAcc = "";
	private String targFundAcc = "";
	private String amt = "";
	private String frozenFlag = "";

	
	public Sdk_DoTransferByClientInEntity(){
		
	}
	
	/**
	 * Every parameter is a String, so swapping two arguments still compiles. Keep callers in this
	 * exact order: the session fields first, then fundAcc, targFundAcc, amt, frozenFlag.
	 */
	public Sdk_DoTransferByClientInEntity(String secuNo,String usrId,String token,String orderId,
			String bussNo,String tradePwd,String messageCode,
			String fundAcc,String targFundAcc,String amt,String frozenFlag
			){

		this.secuNo = secuNo ;
		this.usrId = usrId ;
		this.token = token ;
		this.orderId = orderId ;
		this.bussNo = bussNo;
		this.tradePwd = tradePwd ;
		this.messageCode = messageCode;
		
		this.fundAcc = fundAcc ;
		this.targFundAcc = targFundAcc ;
		this.amt = amt ;
		this.frozenFlag = frozenFlag ;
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
	 * @return targFundAcc
	 */
	public String getTargFundAcc() {
		return targFundAcc;
	}

	/**
	 * @param targFundAcc 要设置的 targFundAcc
	 */
	public void setTargFundAcc(String targFundAcc) {
		this.targFundAcc = targFundAcc;
	}

	/**
	 * @return amt
	 */
	public String getAmt() {
		return amt;
	}

	/**
	 * @param amt 要设置的 amt
	 */
	public void setAmt(String amt) {
		this.amt = amt;
	}

	/**
	 * @return secuNo
	 */
	public String getSecuNo() {
		return secuNo;
	}

	/**
	 * @param secuNo 要设置的 secuNo
	 */
	public void setSecuNo(String secuNo) {
		this.secuNo = secuNo;
	}

	/**
	 * @return usrId
	 */
	public String getUsrId() {
		return usrId;
	}

	/**
	 * @param usrId 要设置的 usrId
	 */
	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}

	/**
	 * @return token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @param token 要设置的 token
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * @return orderId
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * @param orderId 要设置的 orderId
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * @return bussNo
	 */
	public String getBussNo() {
		return bussNo;
	}

	/**
	 * @param bussNo 要设置的 bussNo
	 */
	public void setBussNo(String bussNo) {
		this.bussNo = bussNo;
	}

	/**
	 * @return tradePwd
	 */
	public String getTradePwd() {
		return tradePwd;
	}

	/**
	 * @param tradePwd 要设置的 tradePwd
	 */
	public void setTradePwd(String tradePwd) {
		this.tradePwd = tradePwd;
	}

	/**
	 * @return messageCode
	 */
	public String getMessageCode() {
		return messageCode;
	}

	/**
	 * @param messageCode 要设置的 messageCode
	 */
	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Only the first seven fields are printed. fundAcc, targFundAcc, amt and frozenFlag never
		// appear in this output.
		return "Sdk_TransApplySureEntity [secuNo=" + secuNo + ", usrId=" + usrId + ", token=" + (token == null ? null : "****") + ", orderId=" + orderId
				+ ", bussNo=" + bussNo + ", tradePwd=" + (tradePwd == null ? null : "****") + ", messageCode=" + messageCode + "]";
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
	

}

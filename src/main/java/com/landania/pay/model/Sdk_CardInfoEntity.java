/*
 * Holds the result fields of a bank-card lookup as seven strings. Each starts as an empty string,
 * so a getter returns "" rather than null until a setter replaces the value, and a setter can
 * still store null.
 */
package com.landania.pay.model;

/**
 * 
 * 获取银行卡信息
 * 
 */
public class Sdk_CardInfoEntity {
	private String bankCode="";
	private String cardName="";
	private String openBranch="";
	private String queryFlag="";
	/**
	 * retCode and retMsg start empty like the others, so their value alone cannot tell a result
	 * that was never filled from one that came back with an empty code.
	 */
	private String retCode="";
	private String bankName="";
	private String retMsg="";

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getOpenBranch() {
		return openBranch;
	}

	public void setOpenBranch(String openBranch) {
		this.openBranch = openBranch;
	}

	public String getQueryFlag() {
		return queryFlag;
	}

	public void setQueryFlag(String queryFlag) {
		this.queryFlag = queryFlag;
	}

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

}

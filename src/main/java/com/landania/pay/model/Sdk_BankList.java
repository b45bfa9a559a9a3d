package com.landania.pay.model;

/**
 * 银行列表（bankList）的一项
 */
public class Sdk_BankList {
	/**
	 * Every field starts as an empty string, so getters return null only when a setter passed
	 * null.
	 */
	private String bankNo = "";// 银行编号
	private String bankName = "";// 银行名称
	/**
	 * "0" means no opening branch has to be chosen.
	 */
	private String queryFlag = "";// 0 不需要选开户行

	public String getBankNo() {
		return bankNo;
	}
	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getQueryFlag() {
		return queryFlag;
	}
	public void setQueryFlag(String queryFlag) {
		this.queryFlag = queryFlag;
	}
}

package com.landania.pay.model;

/**
 * 对公开户银行
 */
public class CompanyOpenBankEntity {
	/**
	 * Both fields stay null until their setters run.
	 */
	private String bankID;// 银行编号
	private String bankName;// 银行名称

	public void setBankID(String bankID) {
		this.bankID = bankID;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
}

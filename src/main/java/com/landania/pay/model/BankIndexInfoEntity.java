/*
 * One group of banks under an index label; the adapter shows index as the row header and
 * bankInfoList as the nested list. Both fields start non-null, but the setters accept null.
 */
package com.landania.pay.model;

import java.util.ArrayList;

/**
 * @方法说明：用于存取bankIndexInfoEntity的数据。
 */
public class BankIndexInfoEntity {

	private ArrayList<Sdk_BankList>bankInfoList=new ArrayList<Sdk_BankList>();
	private String index = "";

	public ArrayList<Sdk_BankList> getBankInfoList() {
		return bankInfoList;
	}

	public void setBankInfoList(ArrayList<Sdk_BankList> bankInfoList) {
		this.bankInfoList = bankInfoList;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

}

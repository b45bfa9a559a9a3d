/*
 * Holds the list of BankIndexInfoEntity groups; the getter returns the live list, so changes made
 * through it change this object.
 */
package com.landania.pay.model;

import java.util.ArrayList;

/**
 * @方法说明：用于存取bankIndexInfoListEntity的数据。
 */
public class BankIndexInfoListEntity {
	
	
	
	private ArrayList<BankIndexInfoEntity> bankIndexInfoList=new ArrayList<BankIndexInfoEntity>();

	public ArrayList<BankIndexInfoEntity> getBankIndexInfoList() {
		return bankIndexInfoList;
	}

	public void setBankIndexInfoList(
			ArrayList<BankIndexInfoEntity> bankIndexInfoList) {
		this.bankIndexInfoList = bankIndexInfoList;
	}
	
	

}

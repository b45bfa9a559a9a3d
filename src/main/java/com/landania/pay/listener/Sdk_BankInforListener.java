/*
 * Callback that receives the Sdk_BankList entry tapped in a nested bank list.
 */
package com.landania.pay.listener;

import com.landania.pay.model.Sdk_BankList;

/**
 * @方法说明：银行卡适配器点击事件
 */
public interface Sdk_BankInforListener {
	public void onItemClickAdapter(Sdk_BankList bankList);
}

package com.landania.pay.trans;

import android.app.Activity;

/**
 * 对外提供的服务。value 为调用方给出的报文，原样以 context 发给平台。
 */
public interface TransInterface {
	/** 个人开户 */
	void openAccount(Activity activity, String value);

	/** 企业开户 */
	void openCompanyAccount(Activity activity, String value);

	/** 对私绑卡 */
	void bindCard(Activity activity, String value);

	/** 对公绑卡 */
	void bindCardCompany(Activity activity, String value);

	/** 银行卡解绑 */
	void notBindCard(Activity activity, String value);

	/** 充值 */
	void reCharge(Activity activity, String value);

	/** 提现 */
	void drawCash(Activity activity, String value);

	/** 设置密码 */
	void createPassword(Activity activity, String value);

	/** 客户发起交易 */
	void transApply(Activity activity, String value);

	/** 选择运行环境 */
	void SelectRunServer(Activity activity, String value);

	/** 订单支付 */
	void PaymentOrder(Activity activity, String value);

	/** 版本号 */
	String getBuildVersion();

	/** 客户签约(对私) */
	void checkInForPri(Activity activity, String value);

	/** 客户签约(对公) */
	void checkInForPub(Activity activity, String value);

	/** 客户信息修改 */
	void clientInfoUpdate(Activity activity, String value);
}

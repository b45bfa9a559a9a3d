/*
 * Holds ten string fields for confirming a card unbinding and extends Sdk_BaseSDKEntity. Seven
 * accessor pairs are marked @Override, so the superclass already declares those getters and
 * setters, and this class backs them with its own fields. Through dynamic dispatch, superclass
 * code calling, for example, getToken() on this object reads this class's Token field. Both
 * constructors invoke the superclass no-argument constructor before anything else.
 */
package com.landania.pay.model;

public class Sdk_CardUnbindSureEntity extends Sdk_BaseSDKEntity {
	private String SecuNo;// netBank返回的明文字段
	private String UsrId;// 用户账号
	private String Token;// 密钥
	private String OrderId;// 创建账户时传入的订单号
	private String BussNo;// 业务编号
	private String TradePwd;// 交易密码
	private String BankAcc;// 银行卡号
	private String transCode;
	private String fundAcc;// 根据客户的证件类型调用SDK的方法产生的存管账号
	private String messageCode;

	/**
	 * The getter and setter pair works only with this class's messageCode field. Any call made
	 * through a superclass reference is routed here as well.
	 */
	@Override
	public String getMessageCode() {
		return messageCode;
	}

	@Override
	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public String getFundAcc() {
		return fundAcc;
	}

	public void setFundAcc(String fundAcc) {
		this.fundAcc = fundAcc;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	@Override
	public String getSecuNo() {
		return SecuNo;
	}

	@Override
	public void setSecuNo(String secuNo) {
		SecuNo = secuNo;
	}

	@Override
	public String getUsrId() {
		return UsrId;
	}

	@Override
	public void setUsrId(String usrId) {
		UsrId = usrId;
	}

	@Override
	public String getToken() {
		return Token;
	}

	@Override
	public void setToken(String token) {
		Token = token;
	}

	@Override
	public String getOrderId() {
		return OrderId;
	}

	@Override
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	@Override
	public String getBussNo() {
		return BussNo;
	}

	@Override
	public void setBussNo(String bussNo) {
		BussNo = bussNo;
	}

	@Override
	public String getTradePwd() {
		return TradePwd;
	}

	@Override
	public void setTradePwd(String tradePwd) {
		TradePwd = tradePwd;
	}

	public String getBankAcc() {
		return BankAcc;
	}

	public void setBankAcc(String bankAcc) {
		BankAcc = bankAcc;
	}

	/**
	 * Leaves all ten fields null after the superclass constructor runs, so the caller must use
	 * setters.
	 */
	public Sdk_CardUnbindSureEntity() {
		super();
	}

	@Override
	public String toString() {
		// Prints all ten fields in declaration order under the label CardUnbindSureEntity, without
		// the Sdk_ prefix and without any superclass state.
		return "CardUnbindSureEntity [SecuNo=" + SecuNo + ", UsrId=" + UsrId
				+ ", Token=" + Token + ", OrderId=" + OrderId + ", BussNo="
				+ BussNo + ", TradePwd=" + TradePwd + ", BankAcc=" + BankAcc
				+ ", transCode=" + transCode + ", fundAcc=" + fundAcc
				+ ", messageCode=" + messageCode + "]";
	}

	/**
	 * The ten String parameters map positionally onto the fields in declaration order. A swapped
	 * pair compiles without error, so callers must keep this order, from secuNo first to
	 * messageCode last.
	 */
	public Sdk_CardUnbindSureEntity(String secuNo, String usrId, String token,
			String orderId, String bussNo, String tradePwd, String bankAcc,
			String transCode, String fundAcc, String messageCode) {
		super();
		SecuNo = secuNo;
		UsrId = usrId;
		Token = token;
		OrderId = orderId;
		BussNo = bussNo;
		TradePwd = tradePwd;
		BankAcc = bankAcc;
		this.transCode = transCode;
		this.fundAcc = fundAcc;
		this.messageCode = messageCode;
	}

}

package com.landania.pay.model;

/**
 * 客户信息修改确认（doUpdateClientInfoByCust）的请求参数
 */
public class ClientInfoUpdateSureEntity {
	private String secuNo;// 账户平台编号
	private String usrId;// 平台用户Id
	private String token;// WEB调用的令牌ID
	private String orderId;// 订单编号
	private String fundAcc;// 资金账号
	private String transCode;// 商户交易码
	private String randomForEnc;// 加密随机因子
	/**
	 * The trade password is held as passed in.
	 */
	private String tradePwd;// 交易密码

	/**
	 * All eight values are fixed here and there are no setters, so a changed value needs a new
	 * instance. Every argument is a String, so a swapped pair still compiles.
	 */
	public ClientInfoUpdateSureEntity(String secuNo, String usrId, String token, String orderId,
			String fundAcc, String transCode, String randomForEnc, String tradePwd) {
		this.secuNo = secuNo;
		this.usrId = usrId;
		this.token = token;
		this.orderId = orderId;
		this.fundAcc = fundAcc;
		this.transCode = transCode;
		this.randomForEnc = randomForEnc;
		this.tradePwd = tradePwd;
	}
	public String getSecuNo() {
		return secuNo;
	}
	public String getUsrId() {
		return usrId;
	}
	public String getToken() {
		return token;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getFundAcc() {
		return fundAcc;
	}
	public String getTransCode() {
		return transCode;
	}
	public String getTradePwd() {
		return tradePwd;
	}
}

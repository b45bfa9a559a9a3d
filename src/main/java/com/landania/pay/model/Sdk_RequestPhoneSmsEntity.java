package com.landania.pay.model;

/**
 * 银联支付未完成时重发短信（messageResendByCust）的请求参数
 */
public class Sdk_RequestPhoneSmsEntity {
	private String orderId;// 订单编号
	private String fundacc;// 资金账号
	private String secuNo;// 账户平台编号
	private String token;// WEB调用的令牌ID
	private String transCode;// 商户交易码
	private String transDate;// 交易日期
	private String transTime;// 交易时间
	private String usrId;// 平台用户Id

	public Sdk_RequestPhoneSmsEntity(String orderId, String fundacc, String secuNo, String token,
			String transCode, String transDate, String transTime, String usrId) {
		this.orderId = orderId;
		this.fundacc = fundacc;
		this.secuNo = secuNo;
		this.token = token;
		this.transCode = transCode;
		this.transDate = transDate;
		this.transTime = transTime;
		this.usrId = usrId;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getFundacc() {
		return fundacc;
	}
	public String getSecuNo() {
		return secuNo;
	}
	public String getToken() {
		return token;
	}
	public String getTransCode() {
		return transCode;
	}
	public String getUsrId() {
		return usrId;
	}
}

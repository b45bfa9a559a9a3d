package com.landania.pay.model;

/**
 * 发送短信/语音验证码（sendMsgCode、sendMsgCodeWithMobile）的请求参数
 */
public class SMSCheckEntity {
	private String secuNo;// 账户平台编号
	private String usrId;// 平台用户Id
	private String token;// WEB调用的令牌ID
	private String orderId;// 订单编号
	private String bussNo;// 交易序号
	private String fundAcc;// 资金账号
	/**
	 * mobile is held as a separate field even though fundAcc and usrId also identify the client.
	 */
	private String mobile;// 手机号码
	private String transCode;// 商户交易码
	/**
	 * Kept as the string "0" or "1" rather than a number.
	 */
	private String issueMode;// 0 短信 1 语音

	/**
	 * Nine String arguments in field order; a swap still compiles, so keep callers in this order.
	 */
	public SMSCheckEntity(String secuNo, String usrId, String token, String orderId, String bussNo,
			String fundAcc, String mobile, String transCode, String issueMode) {
		this.secuNo = secuNo;
		this.usrId = usrId;
		this.token = token;
		this.orderId = orderId;
		this.bussNo = bussNo;
		this.fundAcc = fundAcc;
		this.mobile = mobile;
		this.transCode = transCode;
		this.issueMode = issueMode;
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
	public String getBussNo() {
		return bussNo;
	}
	public String getFundAcc() {
		return fundAcc;
	}
	public String getMobile() {
		return mobile;
	}
	public String getTransCode() {
		return transCode;
	}
	public String getIssueMode() {
		return issueMode;
	}
}

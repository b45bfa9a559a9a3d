package com.landania.pay.model;

/**
 * 各交易确认请求（*SureEntity）的基类：公共的身份、订单和密码字段。
 */
public class Sdk_BaseSDKEntity {
	/**
	 * Every field starts null; each subclass constructor fills only the fields its request uses.
	 */
	private String SecuNo;// 账户平台编号
	private String UsrId;// 平台用户Id
	private String Token;// WEB调用的令牌ID
	private String OrderId;// 订单编号
	private String BussNo;// 交易序号
	/**
	 * The trade password is held as set by the subclass constructor.
	 */
	private String TradePwd;// 交易密码
	private String MessageCode;// 短信验证码
	private String MessageTaskId;// 短信任务编号
	/**
	 * ClientName, IdCode and Mobile are set only by requests that carry the client's identity,
	 * such as password setup.
	 */
	private String ClientName;// 客户姓名
	private String IdCode;// 证件号码
	private String Email;
	private String Mobile;// 手机号码

	public String getSecuNo() {
		return SecuNo;
	}
	public void setSecuNo(String secuNo) {
		SecuNo = secuNo;
	}
	public String getUsrId() {
		return UsrId;
	}
	public void setUsrId(String usrId) {
		UsrId = usrId;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public String getBussNo() {
		return BussNo;
	}
	public void setBussNo(String bussNo) {
		BussNo = bussNo;
	}
	public String getTradePwd() {
		return TradePwd;
	}
	public void setTradePwd(String tradePwd) {
		TradePwd = tradePwd;
	}
	public String getMessageCode() {
		return MessageCode;
	}
	public void setMessageCode(String messageCode) {
		MessageCode = messageCode;
	}
	/**
	 * No setter is declared, so subclass constructors cannot fill this field.
	 */
	public String getMessageTaskId() {
		return MessageTaskId;
	}
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public String getIdCode() {
		return IdCode;
	}
	public void setIdCode(String idCode) {
		IdCode = idCode;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
}

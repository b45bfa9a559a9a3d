/*
 * Carries eighteen string fields for a card-binding confirmation request, filled either one setter
 * at a time after the no-argument constructor or all at once through the full constructor, and
 * read back through the getters. Nothing here validates or defaults a value, so each field stays
 * null until set, and any string, including an empty one, is kept exactly as given.
 */
package com.landania.pay.model;

/**
 * 绑定银行卡第二步实体
 * 
 * 
 */
public class Sdk_BindCardSureEntity {
	private String SecuNo;// netBank返回的明文字段
	private String UsrId;// 用户账号
	private String Token;// 密钥
	private String OrderId;// 创建账户时传入的订单号
	private String BussNo;// 业务编号
	private String BankNo;// 大额行号
	private String BankAcc;// 银行卡号
	private String CardPwd;// 银行卡密码
	private String BankName;// 银行卡名称
	private String ClientName;// 客户名称
	private String RandomForEnc;// SDK内部使用
	private String transCode;// 存管银行的交易码
	private String fundAcc;// 根据客户的证件类型调用SDK的方法产生的存管账号
	private String mobile;// 客户的手机号码
	/**
	 * bindMode is kept as an opaque string; the class never checks it against 3 or any other
	 * value.
	 */
	private String bindMode;// 3：银行卡绑定
	private String tradePwd;// 交易密码
	private String messageCode;// 短信验证码
	/**
	 * bankCde has no inline note. It is set only through setBankCde or the last argument of the
	 * full constructor.
	 */
	private String bankCde;
	public String getTradePwd() {
		return tradePwd;
	}

	public void setTradePwd(String tradePwd) {
		this.tradePwd = tradePwd;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public String getBindMode() {
		return bindMode;
	}

	public void setBindMode(String bindMode) {
		this.bindMode = bindMode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getBankNo() {
		return BankNo;
	}

	public void setBankNo(String bankNo) {
		BankNo = bankNo;
	}

	public String getBankAcc() {
		return BankAcc;
	}

	public void setBankAcc(String bankAcc) {
		BankAcc = bankAcc;
	}

	public String getCardPwd() {
		return CardPwd;
	}

	public void setCardPwd(String cardPwd) {
		CardPwd = cardPwd;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public String getClientName() {
		return ClientName;
	}

	public void setClientName(String clientName) {
		ClientName = clientName;
	}

	public String getRandomForEnc() {
		return RandomForEnc;
	}

	public void setRandomForEnc(String randomForEnc) {
		RandomForEnc = randomForEnc;
	}

	/**
	 * Leaves all eighteen fields null. A caller filling the object by setters must set every field
	 * the request needs, since no default is supplied here.
	 */
	public Sdk_BindCardSureEntity() {
		super();
	}

	@Override
	public String toString() {
		// Concatenates fields in declaration order from SecuNo through bindMode, and a null field
		// prints as the text null. Output stops at bindMode, so tradePwd, messageCode and bankCde
		// do not appear in it.
		return "Sdk_BindCardSureEntity [SecuNo=" + SecuNo + ", UsrId=" + UsrId
				+ ", Token=" + Token + ", OrderId=" + OrderId + ", BussNo="
				+ BussNo + ", BankNo=" + BankNo + ", BankAcc=" + BankAcc
				+ ", CardPwd=" + CardPwd + ", BankName=" + BankName
				+ ", ClientName=" + ClientName + ", RandomForEnc="
				+ RandomForEnc + ", transCode=" + transCode + ", fundAcc="
				+ fundAcc + ", mobile=" + mobile + ", bindMode=" + bindMode
				+ "]";
	}

	/**
	 * The eighteen arguments map one-to-one, in order, onto the fields. Because every parameter is
	 * a String, swapping two of them still compiles, so call sites must follow this exact order:
	 * secuNo first, bankCde last.
	 */
	public Sdk_BindCardSureEntity(String secuNo, String usrId, String token,
			String orderId, String bussNo, String bankNo, String bankAcc,
			String cardPwd, String bankName, String clientName,
			String randomForEnc, String transCode, String fundAcc,
			String mobile, String bindMode, String tradePwd,
			String messageCode, String bankCde) {
		super();
		SecuNo = secuNo;
		UsrId = usrId;
		Token = token;
		OrderId = orderId;
		BussNo = bussNo;
		BankNo = bankNo;
		BankAcc = bankAcc;
		CardPwd = cardPwd;
		BankName = bankName;
		ClientName = clientName;
		RandomForEnc = randomForEnc;
		this.transCode = transCode;
		this.fundAcc = fundAcc;
		this.mobile = mobile;
		this.bindMode = bindMode;
		this.tradePwd = tradePwd;
		this.messageCode = messageCode;
		this.bankCde = bankCde;
	}

	public String getBankCde() {
		return bankCde;
	}

	public void setBankCde(String bankCde) {
		this.bankCde = bankCde;
	}

}

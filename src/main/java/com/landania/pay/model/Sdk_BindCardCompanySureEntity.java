package com.landania.pay.model;

/**
 * 对公绑卡确认（doCardBindForCorpClient）的请求参数
 */
public class Sdk_BindCardCompanySureEntity extends Sdk_BaseSDKEntity {
	private String fundAcc;// 资金账号
	private String bankNo;// 银行编号
	private String bankAcc;// 银行账号
	private String transCode;// 商户交易码
	private String accName;// 账户名称
	private String randomForEnc;// 加密随机因子
	private String bankName;// 银行名称

	/**
	 * Thirteen String arguments: the shared ones go through the base-class setters, the rest into
	 * this class's fields. All share one type, so a swapped pair still compiles.
	 */
	public Sdk_BindCardCompanySureEntity(String secuNo, String usrId, String token, String orderId,
			String bussNo, String fundAcc, String bankNo, String bankAcc, String transCode,
			String accName, String randomForEnc, String tradePwd, String bankName) {
		// The base constructor leaves every shared field null until the setters below run.
		super();
		setSecuNo(secuNo);
		setUsrId(usrId);
		setToken(token);
		setOrderId(orderId);
		setBussNo(bussNo);
		setTradePwd(tradePwd);
		this.fundAcc = fundAcc;
		this.bankNo = bankNo;
		this.bankAcc = bankAcc;
		this.transCode = transCode;
		this.accName = accName;
		this.randomForEnc = randomForEnc;
		this.bankName = bankName;
	}
	public String getFundAcc() {
		return fundAcc;
	}
	public String getBankNo() {
		return bankNo;
	}
	public String getBankAcc() {
		return bankAcc;
	}
	public String getTransCode() {
		return transCode;
	}
	public String getAccName() {
		return accName;
	}
}

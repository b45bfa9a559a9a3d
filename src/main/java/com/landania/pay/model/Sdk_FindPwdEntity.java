package com.landania.pay.model;

/**
 * 找回密码：从进入界面的报文里取出的客户信息
 */
public class Sdk_FindPwdEntity {
	/**
	 * Every field starts as an empty string, so a value missing from the entry message reads as
	 * "".
	 */
	private String secuNo = "";// 账户平台编号
	private String usrId = "";// 平台用户Id
	private String token = "";// WEB调用的令牌ID
	private String fundAcc = "";// 资金账号
	private String clientName = "";// 客户姓名
	/**
	 * "0" sends the code by SMS and "1" by voice.
	 */
	private String issueMode = "";// 0 短信 1 语音

	public String getSecuNo() {
		return secuNo;
	}
	public void setSecuNo(String secuNo) {
		this.secuNo = secuNo;
	}
	public String getUsrId() {
		return usrId;
	}
	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getFundAcc() {
		return fundAcc;
	}
	public void setFundAcc(String fundAcc) {
		this.fundAcc = fundAcc;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public String getIssueMode() {
		return issueMode;
	}
	public void setIssueMode(String issueMode) {
		this.issueMode = issueMode;
	}
}

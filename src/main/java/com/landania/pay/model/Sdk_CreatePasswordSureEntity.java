package com.landania.pay.model;

/**
 * 设置密码确认（doCreatePassword）的请求参数
 */
public class Sdk_CreatePasswordSureEntity extends Sdk_BaseSDKEntity {
	private String idType;// 证件类型
	private String fundAcc;// 资金账号

	/**
	 * Twelve String arguments: the first ten fill base-class fields through its setters, while
	 * idType and fundAcc stay here. All are Strings, so keep this order.
	 */
	public Sdk_CreatePasswordSureEntity(String secuNo, String usrId, String token, String orderId,
			String bussNo, String clientName, String idCode, String mobile, String tradePwd,
			String messageCode, String idType, String fundAcc) {
		super();
		setSecuNo(secuNo);
		setUsrId(usrId);
		setToken(token);
		setOrderId(orderId);
		setBussNo(bussNo);
		setClientName(clientName);
		setIdCode(idCode);
		setMobile(mobile);
		setTradePwd(tradePwd);
		// The SMS code goes with this request, but its task id is left unset.
		setMessageCode(messageCode);
		this.idType = idType;
		this.fundAcc = fundAcc;
	}
	public String getIdType() {
		return idType;
	}
	public String getFundAcc() {
		return fundAcc;
	}
}

/*
 * Mutable data holder for one client-information update: order and transaction identifiers,
 * identity details for the legal representative and the agent, before-and-after values for mobile,
 * ID and name, and response fields such as return code, token and output time. Every field is a
 * String that starts as "", and each getter returns the field as stored, so reads give null only
 * if a setter was passed null. Setters store values without checks or trimming, and nothing ties
 * related fields together, such as a type code to its type name.
 */
package com.landania.pay.model;

/**
 * @方法说明: 用于存取信息更新数据。
 */
public class ClientInfoUpdateEntity {
	/**
	 * Request and response fields share one object; the caller decides which ones a flow fills,
	 * and unset ones read as "".
	 */
	private String orderId = ""; // 订单号
	/**
	 * These type codes pair with the *TypeName fields below; keeping each code and its name
	 * consistent is up to the caller.
	 */
	private String reprIdType = "";// 法定代表人证件类型
	private String actorIdType = "";// 经办人证件类型
	private String usrId = "";// 用户ID
	private String transName = "";// 交易名称
	private String operFlag = "";// 更新标志
	/**
	 * Stored as a plain String; no URL format is checked.
	 */
	private String returnUrl = "";
	private String reprName = "";// 代表人名称
	private String actorName = "";// 经办人姓名
	/**
	 * mobile holds the new value, while oldMobile and oldMobileReal each hold a pre-change number;
	 * all three are separate fields, and setting one leaves the others unchanged.
	 */
	private String mobile = "";// 手机号码修改后
	private String clientType = "";// 客户类型
	/**
	 * Kept as given; this class does no signing or verification.
	 */
	private String secuNo = "";// 签名信息
	private String oldMobileReal = "";// 修改前的预留手机号
	private String p2pPlatName = "";// p2p平台名称
	private String companyName = "";// 客户名称
	private String oldMobile = "";// 旧手机号码
	private String retCode = "";// 返回状态
	private String outputTime = "";// 信息更新时间
	/**
	 * Held as set; nothing here generates or refreshes the value.
	 */
	private String randomForEnc = "";// 一次性随机数
	private String reprIdTypeName = ""; // 法定代表人证件类型名;
	private String actorIdTypeName = "";// 经办人证件类型名
	private String transCode = "";// 核心接口号
	/**
	 * token and bussNo are separate fields; setting one does not change the other.
	 */
	private String token = "";// 返回的唯一标识符
	private String type = "";// 证件类型
	private String fundAcc = "";// 资金账号
	private String reprIdCode = ""; // 法定代表人证件号码
	private String actorIdCode = ""; // 经办人证件号码
	private String bussNo = "";// 会话token
	private String clientName = "";// 登录名
	/**
	 * The old and new pairs for ID type name, ID code and client name sit side by side and are set
	 * independently.
	 */
	private String oldIdTypeName = "";// 更新前的证件类型名
	private String idTypeName = "";// 更新后的证件类型名
	private String oldIdCode = "";// 更新前的证件号码
	private String idCode = "";// 更新后的证件号码
	private String authorType = "";// 授权方式
	private String oldClientName = "";// 旧客户名称

	/**
	 * Every accessor below is a plain pass-through with no side effects, so call order does not
	 * matter.
	 */
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getReprIdType() {
		return reprIdType;
	}

	public void setReprIdType(String reprIdType) {
		this.reprIdType = reprIdType;
	}

	public String getActorIdType() {
		return actorIdType;
	}

	public void setActorIdType(String actorIdType) {
		this.actorIdType = actorIdType;
	}

	public String getUsrId() {
		return usrId;
	}

	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public String getOperFlag() {
		return operFlag;
	}

	public void setOperFlag(String operFlag) {
		this.operFlag = operFlag;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public String getReprName() {
		return reprName;
	}

	public void setReprName(String reprName) {
		this.reprName = reprName;
	}

	public String getActorName() {
		return actorName;
	}

	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getSecuNo() {
		return secuNo;
	}

	public void setSecuNo(String secuNo) {
		this.secuNo = secuNo;
	}

	public String getOldMobileReal() {
		return oldMobileReal;
	}

	public void setOldMobileReal(String oldMobileReal) {
		this.oldMobileReal = oldMobileReal;
	}

	public String getP2pPlatName() {
		return p2pPlatName;
	}

	public void setP2pPlatName(String p2pPlatName) {
		this.p2pPlatName = p2pPlatName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getOldMobile() {
		return oldMobile;
	}

	public void setOldMobile(String oldMobile) {
		this.oldMobile = oldMobile;
	}

	/**
	 * The return code is a String, so checks must compare with equals rather than with numeric
	 * operators.
	 */
	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getOutputTime() {
		return outputTime;
	}

	public void setOutputTime(String outputTime) {
		this.outputTime = outputTime;
	}

	public String getRandomForEnc() {
		return randomForEnc;
	}

	public void setRandomForEnc(String randomForEnc) {
		this.randomForEnc = randomForEnc;
	}

	public String getReprIdTypeName() {
		return reprIdTypeName;
	}

	public void setReprIdTypeName(String reprIdTypeName) {
		this.reprIdTypeName = reprIdTypeName;
	}

	public String getActorIdTypeName() {
		return actorIdTypeName;
	}

	public void setActorIdTypeName(String actorIdTypeName) {
		this.actorIdTypeName = actorIdTypeName;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * type is a separate certificate-type field from reprIdType and actorIdType and is not derived
	 * from them.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFundAcc() {
		return fundAcc;
	}

	public void setFundAcc(String fundAcc) {
		this.fundAcc = fundAcc;
	}

	public String getReprIdCode() {
		return reprIdCode;
	}

	public void setReprIdCode(String reprIdCode) {
		this.reprIdCode = reprIdCode;
	}

	public String getActorIdCode() {
		return actorIdCode;
	}

	public void setActorIdCode(String actorIdCode) {
		this.actorIdCode = actorIdCode;
	}

	public String getBussNo() {
		return bussNo;
	}

	public void setBussNo(String bussNo) {
		this.bussNo = bussNo;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getOldIdTypeName() {
		return oldIdTypeName;
	}

	public void setOldIdTypeName(String oldIdTypeName) {
		this.oldIdTypeName = oldIdTypeName;
	}

	public String getIdTypeName() {
		return idTypeName;
	}

	public void setIdTypeName(String idTypeName) {
		this.idTypeName = idTypeName;
	}

	public String getOldIdCode() {
		return oldIdCode;
	}

	public void setOldIdCode(String oldIdCode) {
		this.oldIdCode = oldIdCode;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getAuthorType() {
		return authorType;
	}

	public void setAuthorType(String authorType) {
		this.authorType = authorType;
	}

	public String getOldClientName() {
		return oldClientName;
	}

	/**
	 * Like every setter here, it accepts null, after which getOldClientName returns null instead
	 * of "".
	 */
	public void setOldClientName(String oldClientName) {
		this.oldClientName = oldClientName;
	}

}

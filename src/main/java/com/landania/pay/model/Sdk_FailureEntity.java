package com.landania.pay.model;

/**
 * 失败报文：retCode PERR/MERR 只提示，其他进入失败界面（FailFragment）
 */
public class Sdk_FailureEntity {
	/**
	 * PERR and MERR only show a prompt; any other code opens FailFragment. Every field starts null
	 * until parsing sets it.
	 */
	private String retCode;// 错误码
	private String retMsg;// 错误信息
	private String orderId;// 订单编号
	private String context;// 回调事件数据

	public String getRetCode() {
		return retCode;
	}
	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}
	public String getRetMsg() {
		return retMsg;
	}
	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
}

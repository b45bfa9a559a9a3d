package com.landania.pay.model;

/**
 * 对私绑卡确认的返回；ckhOrderId 非空时转银联支付
 */
public class Sdk_BindCardSuccessEntity {
	private String type;// S 成功，其他按 Sdk_FailureEntity 解析
	private String context;// 回调事件数据，原样返回给调用方
	/**
	 * Starts as an empty string, not null; an empty value means no switch to UnionPay, so test for
	 * emptiness.
	 */
	private String ckhOrderId = "";// 银联订单号，没有时为空串

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getCkhOrderId() {
		return ckhOrderId;
	}
	public void setCkhOrderId(String ckhOrderId) {
		this.ckhOrderId = ckhOrderId;
	}
}

package com.landania.pay.model;

/**
 * 对公绑卡（及客户信息修改）确认的返回
 */
public class Sdk_BindCardCompanySuccessEntity {
	private String type;// S 成功，其他按 Sdk_FailureEntity 解析
	private String context;// 回调事件数据，原样返回给调用方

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
}

package com.landania.pay.model;

import java.io.Serializable;

/**
 * 各交易进入界面时的报文实体的基类。子类各自声明 SecuNo、UsrId、Token 等字段。
 */
public class Sdk_BaseEntity implements Serializable {
}

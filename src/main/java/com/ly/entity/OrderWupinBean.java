/*
 * Serializable order line of id, attrs and num, all strings.
 */
package com.ly.entity;

import java.io.Serializable;

public class OrderWupinBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/*
	 * 提交的订单里的商品的id ， 规格id，数量（json 格式）
	 */
	public String id, attrs, num;
}

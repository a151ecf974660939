/*
 * Serializable record of two strings and a double amount, qian.
 */
package com.ly.entity;

import java.io.Serializable;

public class SWKeShiYongBean implements Serializable {
	private static final long serialVersionUID = 1L;
	// 商户端可使用的折扣券
	public  String title,pwdword;
	public double qian;
}

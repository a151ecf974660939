/*
 * Serializable record with an integer id, four text fields and an int defaultaddress value.
 */
package com.ly.entity;

import java.io.Serializable;

public class AdressListBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 个人信息地址
	 */
	public int id;
	public String name,address,phone,code;
	public int defaultaddress;
}

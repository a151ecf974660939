/*
 * Serializable record of seven strings, with usestate, remainingtime and password all kept as
 * text.
 */
package com.ly.entity;

import java.io.Serializable;

public class CouponBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 我的团购券
	 */
	public String title,content,usestate,remainingtime,date,fanhuan,password;//团购内容，使用状况，剩余时间
}

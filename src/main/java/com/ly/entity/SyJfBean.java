/*
 * Serializable record of ten strings, with scores, prices and integral values all kept as text.
 */
package com.ly.entity;

import java.io.Serializable;

public class SyJfBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String bigPic,score,id,title,descriptions,marketprice,integral,timedsc,comName,picurl;
}//首页的积分实惠

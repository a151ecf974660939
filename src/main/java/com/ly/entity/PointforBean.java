/*
 * Serializable record of five strings: imgurl, title, neirong, duihuanjifen and data.
 */
package com.ly.entity;

import java.io.Serializable;

public class PointforBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 积分充值
	 */
	public String imgurl,title,neirong,duihuanjifen,data;
}

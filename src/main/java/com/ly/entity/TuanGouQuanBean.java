/*
 * Serializable record of nine strings, from id through goods_id.
 */
package com.ly.entity;

import java.io.Serializable;

public class TuanGouQuanBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 团购
	 */
	public String id,title,content,zhuangtai,time,feiyong,imageurl,groupcoupon,goods_id;
}

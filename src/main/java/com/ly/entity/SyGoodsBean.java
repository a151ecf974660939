/*
 * Serializable record of seven strings, with numbers kept as text, plus a yishou flag that starts
 * false.
 */
package com.ly.entity;

import java.io.Serializable;

public class SyGoodsBean implements Serializable{//首页的今日实惠和小区特卖
	private static final long serialVersionUID = 1L;
	public String id,title,content,original_price,present_price,number,img_url;
	public boolean yishou=false;//代表是否摇到商品
}

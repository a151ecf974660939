/*
 * Serializable listing of six strings, with prices and end time kept as text.
 */
package com.ly.entity;

import java.io.Serializable;

public class BuyNowBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 我要团购热卖团购
	 */
	public String id,title,imgurl,originalprice,presentprice,endtime;
}

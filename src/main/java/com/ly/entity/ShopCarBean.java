/*
 * Serializable record of price, image URL and name strings, an int number, and a state flag that
 * starts false.
 */
package com.ly.entity;

import java.io.Serializable;

public class ShopCarBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 购物车
	 */
	public String price;
	/*
	 * 商品图片
	 */
	public String imgurl;
	/*
	 * 商品名称
	 */
	public String name;
	/*
	 * 商品数量
	 */
	public int number;
	
	public boolean state=false;
}

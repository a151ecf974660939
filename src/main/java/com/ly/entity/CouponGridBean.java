/*
 * Serializable list item with id, title, image URL and two price strings.
 */
package com.ly.entity;

import java.io.Serializable;

public class CouponGridBean implements Serializable{//我的团购券的团购列表实体
	private static final long serialVersionUID = 1L;
	public String id,title,imgurl,pprice,oprice;
}

/*
 * Serializable record of seven strings, with prices as text, plus a state flag that starts false.
 */
package com.ly.entity;

import java.io.Serializable;

public class CollectionBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 收藏
	 */
	public String id,title,content,imgurl,presentprice,originalprice,collectid;
	public boolean state=false;
}

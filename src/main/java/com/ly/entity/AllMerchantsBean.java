/*
 * Serializable record of eight string fields plus double latitude and longitude coordinates.
 */
package com.ly.entity;

import java.io.Serializable;

public class AllMerchantsBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id,title,people,score,location,imgurl,merPhone,likenum;
	/*
	 * 地址
	 */
	public double latitude,longitude;
}

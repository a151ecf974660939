/*
 * Serializable record of six strings, including two picture fields and a price.
 */
package com.ly.entity;

import java.io.Serializable;

public class SyXianshi implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id,bigPic,smallPic,currentprice,name,description;
}

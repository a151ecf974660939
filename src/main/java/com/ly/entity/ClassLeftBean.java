/*
 * Serializable entry of two strings and a state flag that starts false.
 */
package com.ly.entity;

import java.io.Serializable;

public class ClassLeftBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 左分类图片，分类名称
	 */
	public String title,weizhi;
	public boolean state=false;

}

/*
 * Serializable entry of three strings: imgurl, title and itemsid.
 */
package com.ly.entity;

import java.io.Serializable;

public class ClassRightBean implements Serializable{
	public static final long serialVersionUID = 1L;
	/*
	 * 右分类，图片，分类名称，id
	 */
	public String imgurl,title,itemsid;

}

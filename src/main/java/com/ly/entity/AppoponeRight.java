/*
 * Serializable entry of three strings, with number also kept as text.
 */
package com.ly.entity;

import java.io.Serializable;

public class AppoponeRight implements Serializable{
	private static final long serialVersionUID = 1L;
	/*普通设置*/ 
	public String content,id,number;//种类内容，编号，数量
}

/*
 * Serializable holder of high, low and content strings plus a boolean state.
 */
package com.ly.entity;

import java.io.Serializable;

public class ApPop3Bean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*共用实体
	 * 快捷键盘设置*/ 
	public String high,low,content;
	public boolean state;//状态
}

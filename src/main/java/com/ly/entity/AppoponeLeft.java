/*
 * Serializable parent entry whose appoponeRights list starts empty, so children can be added
 * without a null check.
 */
package com.ly.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppoponeLeft implements Serializable{
	private static final long serialVersionUID = 1L;
	/*普通设置*/ 
	public String content,act;//类型种类，动作id
	public boolean state;//状态
	public List<AppoponeRight> appoponeRights= new ArrayList<AppoponeRight>();
}

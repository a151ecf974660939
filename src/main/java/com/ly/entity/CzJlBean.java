/*
 * Serializable entry of time, state and money, all kept as strings.
 */
package com.ly.entity;

import java.io.Serializable;

public class CzJlBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*充值记录*/ 
	public String time,state,money;
}

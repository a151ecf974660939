/*
 * Serializable record of time, jine and dingdanhao, all strings.
 */
package com.ly.entity;

import java.io.Serializable;

public class SyJlBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*首页的特殊记录*/ 
	public String time,jine,dingdanhao;
}

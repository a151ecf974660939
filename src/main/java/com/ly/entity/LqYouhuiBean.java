/*
 * Serializable record of six strings, with amounts and start and end times kept as text.
 */
package com.ly.entity;

import java.io.Serializable;

public class LqYouhuiBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id,title,meet_money,money,starttime,endtime;
}

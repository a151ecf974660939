/*
 * Serializable item with name and id strings and two int counters that start at 0.
 */
package com.ly.entity;

import java.io.Serializable;

public class BuyTypeBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String name,id;
	public int housenum,shuliang=0;
}

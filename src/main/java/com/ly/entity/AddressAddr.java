/*
 * Serializable name plus integer id, passable whole in an Intent or Bundle.
 */
package com.ly.entity;

import java.io.Serializable;

public class AddressAddr implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 省市区
	 */
	public String name;
	/*
	 * 省市区id
	 */
	public int id;
}

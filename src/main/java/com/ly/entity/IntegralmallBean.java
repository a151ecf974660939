/*
 * Serializable record of ten strings, with prices and integral values held as text.
 */
package com.ly.entity;

import java.io.Serializable;

public class IntegralmallBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String timedsc;
	/*
	 * 积分商城
	 */
	public String id,title,descriptions,number,bigpic,integral,image_url,original_price;
	public String present_price;
}

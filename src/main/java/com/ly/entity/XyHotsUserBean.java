/*
 * Serializable user record of seven strings, with money and integral kept as text.
 */
package com.ly.entity;

import java.io.Serializable;

public class XyHotsUserBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 答赠榜
	 */
	public String id,username,integral,money,uid,avatar,counthits;
}

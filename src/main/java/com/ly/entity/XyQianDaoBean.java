/*
 * Serializable holder with the same string fields as the comment bean: user, answer and goods ids,
 * content, time, avatar and user name.
 */
package com.ly.entity;

import java.io.Serializable;

public class XyQianDaoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	/**
	 * 用户id
	 */
	public String uid;
	/**
	 * 回答id
	 */
	public String answerid;
	/**
	 * 内容
	 */
	public String content;
	/**
	 * 时间
	 */
	public String posttime;
	/**
	 * 头像
	 */
	public String avatar;
	/**
	 * 用户名
	 */
	public String username;
	/**
	 * 商品id
	 */
	public String goodsid;
}

/*
 * Serializable record of content, date and gid, all strings.
 */
package com.ly.entity;

import java.io.Serializable;

public class XiaoXiBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 帖子话题详情
	 */
	public String content,date,gid;
}

/*
 * Serializable id and title pair, both strings.
 */
package com.ly.entity;

import java.io.Serializable;

public class SearchremenBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 热门搜索的推荐
	 */
	public String id,title;
}

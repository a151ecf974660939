/*
 * Serializable wrapper around a single string field, lishi.
 */
package com.ly.entity;

import java.io.Serializable;

public class HistoryBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 本地历史记录
	 */
	public String lishi;
}

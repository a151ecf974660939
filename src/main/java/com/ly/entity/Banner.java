/*
 * Carries one banner picture's image URL.
 */
package com.ly.entity;

/**
 * 广告栏图片
 */
public class Banner {
	public String picurl;
}

/*
 * Serializable record of twenty-three strings and two string arrays.
 */
package com.ly.entity;

import java.io.Serializable;

public class OrderBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 全部回复
	 */
	public String id,title,content,hits,pinlun,avatar,intro,like,sex,birth_year,username,likestate,typeid,posttime;//方子id，标题，内容，热度(浏览量)，评论数，头像，简介，喜欢数，性别，年龄，用户名，是否喜欢，类型id，发帖时间
	/**
	 * Counts and money are kept as Strings like the rest, so callers parse them before doing
	 * arithmetic.
	 */
	public String browcount,enteruser,typename,money,num,hfcount,ftcount,uid,linkurl;
	public String[]  picarrs;//方子详情 图片地址，默认第一个是方子的大图接口 格如“http://img.example/uploadfile/1.jpg”。
	public String[] picarrssm;
}

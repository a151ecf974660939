/*
 * Serializable record with name, content, datetime, an int score and a list of PltupianBean
 * images. PltupianBean is a non-static inner class, so it is created through the PltupianBean()
 * method on an instance.
 */
package com.ly.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PdmylistBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 评论本人帖子
	 */
	public String name,content,datetime;
	public int score;
	/*
	 * 查看评论图片
	 * 
	 * 注：表示评论的详情图集。
	 * 
	 */
	public List<PltupianBean> pltupianBeans= new ArrayList<PltupianBean>();
	public PltupianBean PltupianBean(){
		return new PltupianBean();
	}
	
	public class PltupianBean implements Serializable{
		private static final long serialVersionUID = 1L;
		public String imgurl;
	}
}

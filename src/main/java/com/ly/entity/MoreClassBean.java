/*
 * Serializable category holding a list of nested ScreeningBean entries. ScreeningBean is a
 * non-static inner class, so the ScreeningBean() method supplies the outer instance needed to
 * create one, and serializing an entry also serializes that outer MoreClassBean.
 */
package com.ly.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoreClassBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 更多，分类，图片，分类名称，id
	 */
	public String imgurl,title;
	public int id;
	/*
	 * 分类静态实体四个对象
	 */
	public List<ScreeningBean> screeningBeans=new ArrayList<ScreeningBean>();
	public ScreeningBean ScreeningBean(){
		return new ScreeningBean();
	}
	public class ScreeningBean implements Serializable{
		private static final long serialVersionUID = 1L;
		/*
		 * 四个过滤实体
		 */
		public  String Screening,id;
	}

}

/*
 * Serializable record of eight strings, from integralvalue to goods_id, all kept as text.
 */
package com.ly.entity;

import java.io.Serializable;

public class IntegrallistBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 我的积分列表
	 */
	public String integralvalue,imgurl,title,date,shiyongqingkuang,dingdanhao,shuliang;
	public String goods_id;
}

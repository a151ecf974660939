/*
 * Serializable record with the same eleven string fields as XyMessageBean and XyMyGuanZhuBean.
 */
package com.ly.entity;

import java.io.Serializable;

public class XyMyShouCanBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 答赠-我的收藏
	 */
	public String id,uid,sendid,sendname,goodsid,goodsname,state,content,goodstypename,sendavatar,posttime;
}

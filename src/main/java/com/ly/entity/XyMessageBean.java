/*
 * Serializable record of eleven strings. XyMyGuanZhuBean and XyMyShouCanBean declare exactly the
 * same fields but are separate types.
 */
package com.ly.entity;

import java.io.Serializable;

public class XyMessageBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/*
	 * 答赠-我要赠送
	 */
	public String id,uid,sendid,sendname,goodsid,goodsname,state,content,goodstypename,sendavatar,posttime;//ID，回复人ID，赠送人，赠送商品id，赠送商品标题，0默认，1同意赠送，2不同意赠送，回复内容，类型，赠送人头像，发布时间
}

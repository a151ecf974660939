/*
 * Has the same fields and serialVersionUID as ImageItem but is a distinct class, so the serialized
 * form of one cannot be read as the other.
 */
package com.ly.entity;

import android.annotation.SuppressLint;

import java.io.Serializable;

@SuppressLint("DefaultLocale")
public class ImageSmItem implements Serializable {//相册每个图片的表

	private static final long serialVersionUID = -7188270558443739436L;
	public  String  imageId;//图片ID
	public  String  thumbnailPath;//图片的缩略图路径
	public  String  sourcePath;//图片的原始路径值
	public  boolean isSelected = false;
}

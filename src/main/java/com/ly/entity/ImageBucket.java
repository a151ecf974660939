/*
 * Groups one named album's images. It is not Serializable, and count is a plain field that is not
 * derived from imageList, so fill both together.
 */
package com.ly.entity;

import android.annotation.SuppressLint;

import java.util.List;

@SuppressLint("DefaultLocale")
public class ImageBucket {//相册表
	public int     count;//图片的数量
	public boolean selected;//相册前是否被选中
	public String  bucketName;//相册的名字
	public List<ImageItem> imageList;//相册图片的链表
	
}

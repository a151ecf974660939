/*
 * App-wide constants: a preference key for temporary images, the app name and a cap of six images.
 */
package com.ly.util;

public class CustomConstants {
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";   
	public static final String APPLICATION_NAME= "myApp"; //改成你应用的名字 
	public static final int MAX_IMAGE_SIZE = 6;// 最大图片数为 6 
}

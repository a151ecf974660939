/*
 * Returns the display's current width and height in pixels, read from the context's resource
 * display metrics.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕工具
 */
public class UtilScreen {
	/**
	 * @return {屏幕宽度, 屏幕高度}（px）
	 */
	public static int[] screenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}

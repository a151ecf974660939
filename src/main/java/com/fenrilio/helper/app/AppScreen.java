/*
 * Holds screen width and height for subclasses, filled from UtilScreen in the constructor only
 * when SignHelper accepts the subclass.
 */
package com.fenrilio.helper.app;

import android.content.Context;

import com.fenrilio.helper.sign.SignHelper;
import com.fenrilio.helper.util.UtilScreen;

/**
 * 全局屏幕参数
 */
public abstract class AppScreen {
	public int SCREEN_WIDTH; //[size]屏幕宽度
	public int SCREEN_HEIGHT;  //[size]屏幕高度

	public AppScreen(Context context) {
		// If the check fails, both fields keep their default of 0.
		if(SignHelper.sign(context, this)){ //签名校验
			int[] size = UtilScreen.screenSize(context);
			this.SCREEN_WIDTH = size[0];
			this.SCREEN_HEIGHT = size[1];
		}
	}
}

/*
 * A themed dialog that shows the loading layout; a touch outside it does not dismiss it.
 */
package com.ly.widget;

import android.app.Dialog;
import android.content.Context;

import com.ly.xyrsocial.R;

/***
 * 网络请求时的加载框
 */
public class MyProgressBar extends Dialog {

	public MyProgressBar(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.loading_dialog_layout);
		setCanceledOnTouchOutside(false);
	}
}

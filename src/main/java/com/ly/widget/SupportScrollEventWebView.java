/*
 * A WebView subclass that adds no behaviour of its own and only passes the layout attributes
 * through.
 */
package com.ly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/***
 * 放在可滚动容器中的 WebView
 */
public class SupportScrollEventWebView extends WebView {

	public SupportScrollEventWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

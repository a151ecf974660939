/*
 * A ScrollView that reports every change of its scroll offset to at most one listener. The
 * listener gets the view itself plus the new and old x and y offsets.
 */
package com.ly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/***
 * 可监听滚动位置的 ScrollView
 */
public class MyScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, or after it is set to null, the view scrolls as a plain
		// ScrollView.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}

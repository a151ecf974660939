/*
 * Callback for scroll position changes of a MyScrollView.
 */
package com.ly.widget;

public interface ScrollViewListener {
	void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);

}

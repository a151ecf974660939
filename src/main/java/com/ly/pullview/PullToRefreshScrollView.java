/*
 * ScrollView-based pull container. Its top and bottom checks compare the scroll offset with the
 * height of the single child, and it starts auto-loading at the moment a scroll reaches the
 * bottom.
 */
package com.ly.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新、上拉加载的 ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // 滑到底部的那一刻加载
                if (isAtBottom(t) && !isAtBottom(oldt)) {
                    onScrollToBottom();
                }
            }
        };
    }

    private boolean isAtBottom(int scrollY) {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        // With no child it never reports the bottom. For a 1500 px child in a 600 px view, the
        // bottom is reached once scrollY is 900.
        return child != null && scrollY + scrollView.getHeight() >= child.getHeight();
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isAtBottom(getRefreshableView().getScrollY());
    }
}

/*
 * ListView-based pull container. It answers the top and bottom checks from the visible rows and
 * also acts as the list's scroll listener, so it can auto-load when scrolling stops at the end.
 */
package com.ly.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements OnScrollListener {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        // An empty list counts as being at the top, so pull-down refresh works with no rows.
        if (listView.getChildCount() == 0) {
            return true;
        }
        // The first row must also not be cut off at the top; a partly scrolled first row is not
        // yet at the top.
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        // With no rows there is nothing to load after, so pull-up is refused.
        if (adapter == null || adapter.isEmpty()) {
            return false;
        }
        int lastVisible = listView.getLastVisiblePosition();
        if (lastVisible < adapter.getCount() - 1) {
            return false;
        }
        // The child index is relative to the first visible position: first visible 10 and last 14
        // gives child 4.
        View last = listView.getChildAt(lastVisible - listView.getFirstVisiblePosition());
        // A bottom edge within the list height means the last row is fully shown.
        return last != null && last.getBottom() <= listView.getHeight();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑动停下（或快速滑动）时最后一项已显示则加载
        if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                && isReadyForPullUp()) {
            // onScrollToBottom still checks that scroll loading is on and that no refresh or load
            // is running.
            onScrollToBottom();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

/*
 * Vertical container that stacks a header strip, the scrollable content and a footer strip, and
 * shows a pull only by changing the strips' layout heights. Once the finger passes the touch slop,
 * onInterceptTouchEvent decides whether the drag is a pull down at the top or a pull up at the
 * bottom. onTouchEvent then resizes the strip by a fraction of the finger movement. On release, a
 * strip pulled past its content height starts refreshing or loading and calls the listener. The
 * listener must later call the matching complete method to collapse the strip.
 */
package com.ly.pullview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.ly.pullview.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载的容器：头部、可刷新的 View、底部竖排，拉动时改变头部/底部的高度
 *
 * @param <T> 可刷新的 View
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * 刷新的回调
     */
    public interface OnRefreshListener<V extends View> {
        /** 下拉刷新 */
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        /** 上拉加载 */
        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    /** 手指移动距离与拉出距离之比 */
    private static final float OFFSET_RADIO = 2.5f;
    /**
     * Bound to the main looper so a delayed refresh runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final T mRefreshableView;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private final int mTouchSlop;
    /**
     * Y of the last processed event; each pull delta is measured from it.
     */
    private float mLastMotionY;
    /** 本次触摸是否由本控件处理（拉动头部或底部） */
    private boolean mIsHandledTouchEvent = false;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new HeaderLoadingLayout(context);
        mFooterLayout = new FooterLoadingLayout(context);
        // This runs inside the superclass constructor, before subclass fields are initialised, so
        // implementations must not rely on those fields.
        mRefreshableView = createRefreshableView(context);
        // Header and footer start at height 0 and take space only while open; the content has
        // weight 1 and fills the rest.
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** 创建可刷新的 View */
    protected abstract T createRefreshableView(Context context);

    /** 是否已到顶部，可以下拉 */
    protected abstract boolean isReadyForPullDown();

    /** 是否已到底部，可以上拉 */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    /** 滑动到底部时自动加载 */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    /** 设置最后更新时间 */
    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
    }

    /**
     * 延时后开始下拉刷新：显示头部并回调 onPullDownToRefresh
     *
     * @param smoothScroll 无动画，只为兼容调用
     * @param delayMillis 延时（毫秒）
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // After the delay this takes the same path as a completed pull: the header opens and the
        // listener receives onPullDownToRefresh.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    /** 下拉刷新结束 */
    public void onPullDownRefreshComplete() {
        mHeaderLayout.setState(State.RESET);
        // Without this call after a refresh, the header stays open in REFRESHING.
        setLayoutHeight(mHeaderLayout, 0);
    }

    /** 上拉加载结束 */
    public void onPullUpRefreshComplete() {
        mFooterLayout.setState(State.RESET);
        setLayoutHeight(mFooterLayout, 0);
    }

    protected void startRefreshing() {
        mHeaderLayout.setState(State.REFRESHING);
        // The header opens exactly to its content height, so the spinner row is fully shown.
        setLayoutHeight(mHeaderLayout, mHeaderLayout.getContentSize());
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    protected void startLoading() {
        mFooterLayout.setState(State.REFRESHING);
        setLayoutHeight(mFooterLayout, mFooterLayout.getContentSize());
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    /** 滑动到底部时调用：允许滑动加载且未在加载时开始加载 */
    protected void onScrollToBottom() {
        // Checking both strips keeps a load from starting while a pull-down refresh or another
        // load is running.
        if (mScrollLoadEnabled && mFooterLayout.getState() != State.REFRESHING
                && mHeaderLayout.getState() != State.REFRESHING) {
            startLoading();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastMotionY = ev.getY();
            // Every new gesture starts unclaimed.
            mIsHandledTouchEvent = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getY() - mLastMotionY;
            // Until the gesture is claimed, each move beyond the slop re-checks. A list scrolled
            // back to its top during the gesture can then be pulled.
            if (!mIsHandledTouchEvent && Math.abs(deltaY) > mTouchSlop) {
                // Moving the reference point here keeps the slop distance out of the pull.
                mLastMotionY = ev.getY();
                // The direction picks the strip. A downward finger move claims only at the top
                // with pull-down on; an upward move claims only at the bottom with pull-up on.
                mIsHandledTouchEvent = (deltaY > 0 && mPullRefreshEnabled && isReadyForPullDown())
                        || (deltaY < 0 && mPullLoadEnabled && isReadyForPullUp());
            }
            break;
        default:
            break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastMotionY = ev.getY();
            return mIsHandledTouchEvent;
        case MotionEvent.ACTION_MOVE:
            if (!mIsHandledTouchEvent) {
                return false;
            }
            // Dividing by 2.5 makes the strip move slower than the finger: a 50 px finger move
            // changes the height by 20 px.
            float delta = (ev.getY() - mLastMotionY) / OFFSET_RADIO;
            mLastMotionY = ev.getY();
            // An already open header takes moves in both directions, so pushing back up shrinks it
            // instead of opening the footer.
            if (mHeaderLayout.getLayoutParams().height > 0 || (delta > 0 && mPullRefreshEnabled && isReadyForPullDown())) {
                pull(mHeaderLayout, delta);
            } else {
                // The footer grows when the finger moves up, so the sign is flipped.
                pull(mFooterLayout, -delta);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!mIsHandledTouchEvent) {
                return false;
            }
            mIsHandledTouchEvent = false;
            // Both strips are released. One that is not open ends in RESET at height 0, and one
            // already refreshing is held at its content height.
            release(mHeaderLayout, true);
            release(mFooterLayout, false);
            return true;
        default:
            return mIsHandledTouchEvent;
        }
    }

    /** 拉动头部或底部 */
    private void pull(LoadingLayout layout, float delta) {
        // The height never drops below 0; for example, height 10 with delta -25 gives 0.
        int height = Math.max(0, (int) (layout.getLayoutParams().height + delta));
        setLayoutHeight(layout, height);
        if (layout.getState() != State.REFRESHING) {
            // Content 120 px high: height 121 arms RELEASE_TO_REFRESH, while 120 stays
            // PULL_TO_REFRESH.
            layout.setState(height > layout.getContentSize() ? State.RELEASE_TO_REFRESH
                    : State.PULL_TO_REFRESH);
        }
        // max(1, …) avoids division by zero when the content measures 0 high.
        layout.onPull((float) height / Math.max(1, layout.getContentSize()));
    }

    /** 松手：拉够距离开始刷新/加载，否则收回 */
    private void release(LoadingLayout layout, boolean isHeader) {
        if (layout.getState() == State.REFRESHING) {
            setLayoutHeight(layout, layout.getContentSize());
        } else if (layout.getState() == State.RELEASE_TO_REFRESH) {
            if (isHeader) {
                startRefreshing();
            } else {
                startLoading();
            }
        } else {
            layout.setState(State.RESET);
            setLayoutHeight(layout, 0);
        }
    }

    private void setLayoutHeight(View layout, int height) {
        LayoutParams params = (LayoutParams) layout.getLayoutParams();
        // Skipping equal heights avoids a layout request on every move.
        if (params.height != height) {
            params.height = height;
            layout.setLayoutParams(params);
        }
    }
}

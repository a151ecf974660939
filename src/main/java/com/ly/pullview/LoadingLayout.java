/*
 * Base for the header and footer strips. It inflates the given layout once into a frame at the
 * chosen gravity, tracks the current pull state and forwards only real state changes to the
 * subclass's onStateChanged.
 */
package com.ly.pullview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 刷新布局基类：内容贴着 gravity 一侧，外框高度由 PullToRefreshBase 控制
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {
    /** 内容 */
    protected final View mContainer;
    private State mCurState = State.NONE;

    public LoadingLayout(Context context, int layoutId, int gravity) {
        super(context);
        // Inflating with attachToRoot false returns the inflated view itself, so it can be added
        // with explicit params.
        mContainer = LayoutInflater.from(context).inflate(layoutId, this, false);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, gravity));
    }

    @Override
    public int getContentSize() {
        // Before the first layout pass the height is 0. The content is then measured unconstrained
        // to get its natural height, which PullToRefreshBase uses as the trigger threshold and as
        // the refreshing height.
        if (mContainer.getHeight() > 0) {
            return mContainer.getHeight();
        }
        mContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return mContainer.getMeasuredHeight();
    }

    @Override
    public State getState() {
        return mCurState;
    }

    /**
     * Empty hook that receives the pull ratio; a subclass may override it.
     */
    @Override
    public void onPull(float pullDistance) {
    }

    @Override
    public void setState(State state) {
        // Repeated calls with the same state, as happen on every move during a pull, do not redraw
        // the texts.
        if (mCurState != state) {
            mCurState = state;
            onStateChanged(state);
        }
    }

    /**
     * 设置最后更新时间
     */
    public void setLastUpdatedLabel(CharSequence label) {
    }

    /**
     * 状态改变时更新显示
     */
    protected abstract void onStateChanged(State state);
}

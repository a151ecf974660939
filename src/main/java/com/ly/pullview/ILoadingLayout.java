package com.ly.pullview;

/**
 * 刷新布局
 */
public interface ILoadingLayout {
    public enum State {
        /* 默认 **/
        NONE,
        /* 重置 **/
        RESET,
        /* 下拉刷新 **/
        PULL_TO_REFRESH,
        /* 松开刷新 **/
        RELEASE_TO_REFRESH,
        /* 正在刷新 **/
        REFRESHING,
        /* 正在加载 */
        @Deprecated
        LOADING,
        /* 没有更多数据 */
        NO_MORE_DATA;
    }

    /**
     * 获取大小
     */
    public int getContentSize();

    /**
     * 获取状态
     */
    public State getState();

    /**
     * 拉动
     */
    public void onPull(float pullDistance);

    /**
     * 设置状态
     */
    public void setState(State state);
}

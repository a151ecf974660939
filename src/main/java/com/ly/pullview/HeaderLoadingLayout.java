/*
 * Pull-down header strip with a spinner, a hint that follows the pull state and an optional
 * last-update time row.
 */
package com.ly.pullview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ly.xyrsocial.R;

/**
 * 下拉刷新的头部
 */
public class HeaderLoadingLayout extends LoadingLayout {
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private TextView mLastUpdateTimeTitle;
    private TextView mLastUpdateTime;

    public HeaderLoadingLayout(Context context) {
        // Gravity.BOTTOM keeps the content against the list below while the frame grows, so the
        // header appears to slide in from the top.
        super(context, R.layout.pull_to_refresh_header, Gravity.BOTTOM);
        mProgressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_header_progressbar);
        mHintTextView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
        mLastUpdateTimeTitle = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);
        mLastUpdateTime = (TextView) findViewById(R.id.pull_to_refresh_header_time);
        // A direct call sets the initial texts without changing the tracked state, which stays
        // NONE.
        onStateChanged(State.RESET);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // 没有时间时不显示
        int visibility = TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE;
        // The title and the value share one visibility so the time never shows without its title.
        // A null or empty label hides both.
        mLastUpdateTimeTitle.setVisibility(visibility);
        mLastUpdateTime.setVisibility(visibility);
        mLastUpdateTime.setText(label);
    }

    @Override
    protected void onStateChanged(State state) {
        // The spinner is visible only in REFRESHING; every other state hides it.
        mProgressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
        case RELEASE_TO_REFRESH:
            mHintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
            break;
        case REFRESHING:
            mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
            break;
        // Every state other than the two above shows the normal pull hint.
        default:
            mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
            break;
        }
    }
}

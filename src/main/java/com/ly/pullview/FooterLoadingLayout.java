/*
 * Bottom loading strip that shows a spinner only while refreshing and changes its hint text with
 * the state that LoadingLayout forwards.
 */
package com.ly.pullview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ly.xyrsocial.R;

/**
 * 上拉加载的底部
 */
public class FooterLoadingLayout extends LoadingLayout {
    private ProgressBar mProgressBar;
    private TextView mHintView;

    public FooterLoadingLayout(Context context) {
        // Gravity.TOP keeps the content against the top of the frame, next to the list, while the
        // frame grows as the user pulls up.
        super(context, R.layout.pull_to_load_footer, Gravity.TOP);
        mProgressBar = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
        mHintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
        // Calls onStateChanged directly so the initial hint and the hidden spinner are set while
        // getState still reports NONE.
        onStateChanged(State.RESET);
    }

    @Override
    protected void onStateChanged(State state) {
        mProgressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
        case RELEASE_TO_REFRESH:
            mHintView.setText(R.string.pull_to_refresh_footer_hint_ready);
            break;
        case REFRESHING:
            mHintView.setText(R.string.pull_to_refresh_refreshing_label);
            break;
        // Every other state, including RESET and PULL_TO_REFRESH, shows the normal hint.
        default:
            mHintView.setText(R.string.pull_to_refresh_header_hint_normal2);
            break;
        }
    }
}

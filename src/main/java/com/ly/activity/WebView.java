/*
 * Shows a page from the app's site in an in-app browser. weburl is appended to
 * NetInterface.picurl, title goes in the header, and a progress bar stays visible until the first
 * page finishes loading.
 */
package com.ly.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.util.NetInterface;
import com.ly.xyrsocial.R;

/**
 * 站内网页（用户协议、关于我们等）：weburl 是相对站点根目录的路径，title 是页面标题。
 */
public class WebView extends BaseActivity {
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private ProgressBar progressbar;
	/**
	 * Fully qualified because this activity class is itself named WebView.
	 */
	private android.webkit.WebView all_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		String weburl = getIntent().getStringExtra("weburl");
		String title = getIntent().getStringExtra("title");

		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText(title);
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		progressbar = (ProgressBar) findViewById(R.id.all_progressbar);
		all_web = (android.webkit.WebView) findViewById(R.id.all_web);
		all_web.getSettings().setJavaScriptEnabled(true);
		// Setting a client keeps link clicks inside this view instead of handing them to another
		// app. onPageFinished hides the progress bar, and nothing shows it again for later pages.
		all_web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				super.onPageFinished(view, url);
				progressbar.setVisibility(View.GONE);
			}
		});
		// picurl and weburl are joined with no separator added, so any needed slash must already
		// be in one of them.
		all_web.loadUrl(NetInterface.picurl + weburl);
	}
}

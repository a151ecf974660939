/*
 * Shows a web page whose address and title come from the launching intent's "linkurl" and "title"
 * extras, with a progress bar hidden once the page finishes loading. onCreate reads both extras
 * before headview() shows the title and initview() loads the address.
 */
package com.ly.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.widget.SupportScrollEventWebView;
import com.ly.xyrsocial.R;

public class XyWebView extends BaseActivity {
	private SupportScrollEventWebView all_web;
	private String weburl;
	private String title;
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private ProgressBar   progressbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		progressbar = (ProgressBar) findViewById(R.id.all_progressbar);
		weburl = getIntent().getExtras().getString("linkurl");
		title = getIntent().getExtras().getString("title");
		headview();
		initview();
	}

	private void headview() {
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
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initview() {
		all_web = (SupportScrollEventWebView) findViewById(R.id.all_web);
		WebSettings settings = all_web.getSettings();
		all_web.setBackgroundColor(Color.parseColor("#FFFFFF"));// 设置背景颜色
		// JavaScript is enabled and a single-column layout is used; setting a WebViewClient keeps
		// followed links inside this view instead of handing them to another app.
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		all_web.setWebViewClient(new WebClient());
		all_web.loadUrl(weburl);
	}

	/**
	 * Hides the progress bar on the first finished page; nothing shows it again on later
	 * navigations.
	 */
	class WebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressbar.setVisibility(View.GONE);
		}
	}
}

/*
 * Displays a merchant information page in a WebView, loading the address passed as the sh_url
 * extra of the hosting activity's intent. JavaScript is enabled, and pages are laid out in a
 * single column on a white background. The inner WebClient hides the progress bar once a page
 * finishes loading.
 */
package com.ly.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ly.widget.SupportScrollEventWebView;
import com.ly.xyrsocial.R;

@SuppressLint("SetJavaScriptEnabled")
public class Frament_shangjiaxinxi extends Fragment {
	private SupportScrollEventWebView shangjiaweb;
	private ProgressBar progressbar;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frament_shangjiaxinxi, container, false);
		progressbar = (ProgressBar) view.findViewById(R.id.shangjia_progressbar);
		shangjiaweb = (SupportScrollEventWebView) view
				.findViewById(R.id.shangjiaweb);
		WebSettings webSettings = shangjiaweb.getSettings();
		shangjiaweb.setBackgroundColor(Color.parseColor("#FFFFFF"));
		webSettings.setJavaScriptEnabled(true);// 启用js脚本
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		shangjiaweb.setWebViewClient(new WebClient());
		shangjiaweb.loadUrl(getActivity().getIntent().getStringExtra("sh_url"));
		return view;
	}

	/**
	 * Only onPageFinished is overridden; the progress bar stays visible until the first page
	 * finishes, and nothing here shows it again.
	 */
	class WebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			progressbar.setVisibility(View.GONE);
		}

	}

}

/*
 * Shows a page in a JavaScript-enabled WebView laid out in a single column, taking the URL from
 * the host activity's intent extra "sp_url". The inner WebClient hides the progress bar when a
 * page finishes loading.
 */
package com.ly.fragment;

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

public class Frament_chanpinxinxi extends Fragment{
	private SupportScrollEventWebView webview;
	private ProgressBar progressbar;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_chanpinxinxi, container,false);
		progressbar=(ProgressBar) view.findViewById(R.id.chuanpin_progressbar);
		webview=(SupportScrollEventWebView) view.findViewById(R.id.chanpinxinxiweb);
		WebSettings settings = webview.getSettings();
		webview.setBackgroundColor(Color.parseColor("#FFFFFF"));
		settings.setJavaScriptEnabled(true); //支持js 
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置 自适应屏幕
		webview.setWebViewClient(new WebClient());
		// The URL comes from the activity's intent rather than fragment arguments, so the
		// launching code must put "sp_url" on the intent.
		String url = getActivity().getIntent().getStringExtra("sp_url");
		webview.loadUrl(url);
		return view;
	}
	
	class WebClient extends WebViewClient{
		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs for every finished page, and nothing shows the bar again, so it covers only the
			// first load.
			progressbar.setVisibility(View.GONE);
		}
		
	}

}

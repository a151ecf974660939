// Stand-in for Umeng's WeChat share callback activity (com.umeng.socialize); the share service is
// not rebuilt: a plain activity that finishes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}

/*
 * Receives WeChat Pay result intents, both at creation and on relaunch. Each result is reduced to
 * a paid flag and handed to whichever of OrderPay's and ZaixianChongzhi's static listeners are
 * set, and then the activity finishes.
 */
package com.ly.xyrsocial.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ly.activity.OrderPay;
import com.ly.activity.ZaixianChongzhi;
import com.ly.xyrsocial.R;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXPayApi;

/**
 * 微信支付回调页面：收到支付结果后通知订单支付/在线充值页面
 */
public class WXPayEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_pay_entry);
		handleResp(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This keeps getIntent() returning the latest result intent.
		setIntent(intent);
		handleResp(intent);
	}

	/** 没有结果时等待微信的回调 */
	private void handleResp(Intent intent) {
		PayResp resp = WXPayApi.handleIntent(intent);
		// An intent that carries no response leaves the activity open.
		if (resp == null) {
			return;
		}
		// Any error code other than ERR_OK counts as not paid.
		boolean paid = resp.errCode == PayResp.ERR_OK;
		if (OrderPay.RESP_LISTENER != null) {
			OrderPay.RESP_LISTENER.onResp(paid);
		}
		if (ZaixianChongzhi.RESP_LISTENER != null) {
			ZaixianChongzhi.RESP_LISTENER.onResp(paid);
		}
		finish();
	}
}

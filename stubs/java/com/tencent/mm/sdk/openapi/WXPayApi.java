// Stand-in for the WeChat pay SDK (own minimal design); the payment service is not rebuilt.
// Billing stand-in: sendReq always answers "not paid" (PayResp.ERR_USER_CANCEL). The static switch
// answerPaid makes it answer paid (ERR_OK); ONLY TEST CODE may set it, app code never does.
// The answer reaches the app as the real SDK's does: it starts <package>.wxapi.WXPayEntryActivity
// with the result in the intent, which reads it back with handleIntent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXPayApi {
	/** Test only: when true, payments answer paid. */
	public static volatile boolean answerPaid;

	private static final String EXTRA_ERR_CODE = "_wxpay_resp_errcode";
	private static final String EXTRA_TRADE_NO = "_wxpay_resp_out_trade_no";

	private final Context context;

	private WXPayApi(Context context) {
		this.context = context;
	}

	public static WXPayApi create(Context context) {
		return new WXPayApi(context);
	}

	/** Sends the request; the answer arrives at WXPayEntryActivity. False when the request lacks a field. */
	public boolean sendReq(PayReq req) {
		if (req.body == null || req.outTradeNo == null || req.totalFee == null) {
			return false;
		}
		Intent intent = new Intent();
		intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(EXTRA_ERR_CODE, answerPaid ? PayResp.ERR_OK : PayResp.ERR_USER_CANCEL);
		intent.putExtra(EXTRA_TRADE_NO, req.outTradeNo);
		context.startActivity(intent);
		return true;
	}

	/** The pay result carried by intent, or null when it carries none. */
	public static PayResp handleIntent(Intent intent) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return null;
		}
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, PayResp.ERR_USER_CANCEL);
		resp.outTradeNo = intent.getStringExtra(EXTRA_TRADE_NO);
		return resp;
	}
}

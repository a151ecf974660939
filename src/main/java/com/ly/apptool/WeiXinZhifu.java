/*
 * Wraps the payment SDK's WXPayApi, created from a context, and builds one payment request from a
 * description, an order number and an amount in fen.
 */
package com.ly.apptool;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXPayApi;

/*
 * Description:微信支付，结果由微信回到WXPayEntryActivity
 */
public class WeiXinZhifu {
	private final WXPayApi api;

	public WeiXinZhifu(Context context) {
		api = WXPayApi.create(context);
	}

	/**
	 * 发起微信支付
	 * @param body 商品描述
	 * @param orderNo 订单号
	 * @param totalFeeFen 金额（分）
	 */
	public void pay(String body, String orderNo, String totalFeeFen) {
		PayReq req = new PayReq();
		req.body = body;
		req.outTradeNo = orderNo;
		req.totalFee = totalFeeFen;
		// A false return is only logged; the caller is not told that the request was not sent.
		if (!api.sendReq(req)) {
			Log.w("WeiXinZhifu", "pay request not sent: " + orderNo);
		}
	}
}

// Stand-in for the WeChat pay SDK's pay request (own minimal design, see openapi.WXPayApi).
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	/** What is bought */
	public String body;
	/** The shop's order number */
	public String outTradeNo;
	/** Amount in fen (1/100 yuan), as text */
	public String totalFee;
}

// Stand-in for the WeChat pay SDK's pay result (own minimal design, see openapi.WXPayApi).
package com.tencent.mm.sdk.modelpay;

public class PayResp {
	public static final int ERR_OK = 0;
	public static final int ERR_USER_CANCEL = -2;

	/** ERR_OK when paid */
	public int errCode;
	/** The order number of the request */
	public String outTradeNo;
}

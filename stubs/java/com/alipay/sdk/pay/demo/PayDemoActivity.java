// Stand-in for Alipay's pay activity (com.alipay.sdk.pay.demo); the payment service is not rebuilt.
// Billing stand-in: it never pays. It shows the order (extras biaoti, ordernum, price) and that the
// payment did not happen, then finishes with RESULT_CANCELED.
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class PayDemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String order = extras == null ? "" : extras.get("biaoti") + " 订单号" + extras.get("ordernum")
				+ " 金额" + extras.get("price") + "元\n";
		Toast.makeText(this, order + "支付宝支付未完成", Toast.LENGTH_LONG).show();
		setResult(RESULT_CANCELED);
		finish();
	}
}

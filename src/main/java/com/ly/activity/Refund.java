/*
 * Return-request screen. It reads an order id and an amount from the launching intent, shows the
 * amount, and when the apply button is tapped sends the order id and user id to the server.
 * Tapping the content frame asks for the soft keyboard on the feedback field after a short delay.
 * A success reply closes the screen; any other reply shows a failure toast.
 */
package com.ly.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.apptool.MyApplication;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Refund extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout; // 返回
	private TextView tuikuai_shenqing; // 申请退款
	private EditText yijianfankuieditext; // 意见反馈
	private LinearLayout tuikuan_neirongwaikuang;
	private String orderid;
	private TextView tuikuanjinetxt;   //退款金额
	private String jine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "jine" is shown unchanged in the amount field, and orderid is used only in the request
		// URL.
		orderid=getIntent().getStringExtra("orderid");
		jine=getIntent().getStringExtra("jine");
		setContentView(R.layout.activity_refund);
		head();
	}

	private void head() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("我要退货");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
		tuikuanjinetxt=(TextView)findViewById(R.id.tuikuanjine);
		tuikuanjinetxt.setText(jine);
		tuikuai_shenqing = (TextView) findViewById(R.id.tuikuai_shenqing);// 申请退货
		tuikuai_shenqing.setOnClickListener(this);
		yijianfankuieditext = (EditText) findViewById(R.id.yijianfankuieditext);
		tuikuan_neirongwaikuang = (LinearLayout) findViewById(R.id.tuikuan_neirongwaikuang);
		tuikuan_neirongwaikuang.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.head_left_layout:
			finish();
			break;
		case R.id.tuikuai_shenqing:// 提交
			refund();
			break;
		case R.id.tuikuan_neirongwaikuang:
			// A new one-shot Timer is created on each tap of the frame.
			Timer timer = new Timer(); // 延迟200毫秒弹出软键盘
			timer.schedule(new TimerTask() {
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) yijianfankuieditext
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(yijianfankuieditext, 0);
				}
			}, 200);
			break;
		default:
			break;
		}
	}

	private void refund() {// 退货请求
		// The server replies with message "1" when it accepts the request.
		String  refundurl="http://api.example/shanmao/interface/json_orderreturn.php?orderid="+orderid+"&uid="+MyApplication.uid;
		Log.d("refundurl", refundurl);
		GetNetDate date=new GetNetDate(refundurl, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			
			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject=new JSONObject(t);
					// Any other value, including a missing key (optString returns ""), shows the
					// failure toast and keeps the screen open; a reply that is not JSON is only
					// logged.
					if(jsonObject.optString("message").equals("1")){
						Toast.makeText(context, "提交成功!", 200).show();
						finish();
					}else{
						Toast.makeText(context, "申请失败!", 200).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			// A network failure gives no feedback, and the user stays on the form.
			@Override
			public void onGetFailure() {
				
			}
		});
		
	}
}

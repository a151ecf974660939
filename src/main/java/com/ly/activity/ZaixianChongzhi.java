/*
 * Runs the online top-up screen, where the user picks or types an amount, chooses Alipay or WeChat
 * and starts payment. onCreate binds the views, asks the server for an order number and installs a
 * static result listener. onResume shows MyApplication.balance with two decimals. The charge
 * button parses the amount and either opens PayDemoActivity with the order number and price, or
 * hands off to WeChat pay with the amount in fen. odernum is filled only by the asynchronous order
 * request, so a charge started before that request succeeds passes a null order number on.
 */
package com.ly.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.ly.apptool.MyApplication;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;
import com.ly.xyrsocial.wxapi.WXPayEntryActivity;

import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ZaixianChongzhi extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Holds the activity itself; it is used as the Context for toasts, intents and the network
	 * helper.
	 */
	private Context context = this;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private TextView head_center_txt;
	/**
	 * Preset amount buttons; onClick writes their fixed value into the amount field, which the
	 * charge button then reads.
	 */
	private TextView btn1;
	private TextView btn5;
	private TextView btn10;
	private TextView btn50;
	//支付宝图标
	private ImageView zaixianzhifu_zhifubao;
	//微信图标
	private ImageView zaixianzhifu_weixin;
	//默认为微信支付  1为宝   2为微
	private int zhifufangshi = 2;
	/**在线充值*/
	private TextView zaixianchongzhi_lijichongzhi;
	/**当前余额*/
	private TextView zaixianzhifu_yue;
	/**充值金额*/
	private EditText zaixianchongzhi_jine;
	//double类型的金额
	private double moeny;
	/**订单号*/
	private String odernum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: head() must bind the views before anything touches them, and the
		// order request starts here so the order number is ready by the time the user charges.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zaixianchongzhi);
		head();
		postordernum();
		// RESP_LISTENER is static, so code that gets the payment result can report back without
		// holding this activity; true closes the screen, false shows a WeChat failure toast.
		RESP_LISTENER=new onRespListener() {
			@Override
			public void onResp(boolean ResP) {
				if (ResP) {
					finish();
					Toast.makeText(context, "回调接口", 200).show();
				}else if (!ResP) {
					Toast.makeText(ZaixianChongzhi.this, "微信支付失败", Toast.LENGTH_SHORT).show();
				}				
			}
		};
		
	}
	
	private void head() {
		// Binds the header, the preset buttons, both payment icons, the balance label, the charge
		// button and the amount field; every clickable view routes to onClick.
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("在线充值");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
		btn1 = (TextView) findViewById(R.id.btn1);
		btn1.setOnClickListener(this);
		btn5 = (TextView) findViewById(R.id.btn5);
		btn5.setOnClickListener(this);
		btn10 = (TextView) findViewById(R.id.btn10);
		btn10.setOnClickListener(this);
		btn50 = (TextView) findViewById(R.id.btn50);
		btn50.setOnClickListener(this);
		//支付宝 --- 微信
		zaixianzhifu_zhifubao = (ImageView) findViewById(R.id.zaixianzhifu_zhifubao);
		zaixianzhifu_weixin = (ImageView) findViewById(R.id.zaixianzhifu_weixin);
		//设置点击事件
		zaixianzhifu_zhifubao.setOnClickListener(this);
		zaixianzhifu_weixin.setOnClickListener(this);
		
		//当前余额
		zaixianzhifu_yue = (TextView) findViewById(R.id.zaixianzhifu_yue);
		//立即充值
		zaixianchongzhi_lijichongzhi = (TextView) findViewById(R.id.zaixianchongzhi_lijichongzhi);
		zaixianchongzhi_lijichongzhi.setOnClickListener(this);
		//充值金额
		zaixianchongzhi_jine = (EditText) findViewById(R.id.zaixianchongzhi_jine);
		//监听
		zaixianchongzhi_jine.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the exact text "0" is rejected, so a leading zero cannot be typed first,
				// while ".5" or "10" pass; setText("") fires this callback again with "", which
				// does not match, so there is no loop.
				if (s.toString().equals("0")) {
					zaixianchongzhi_jine.setText("");
					Toast.makeText(context, "最小金额为1元", 200).show();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * 获取订单号
	 */
	private void postordernum() {
		// The reply is JSON: message "1" stores odernum, any other message toasts a failure, parse
		// errors are only printed and a network failure does nothing, leaving odernum unchanged.
		String huoquorder = "http://www.app-host.example/shanmao/interface/json_chongzhinum.php";
		GetNetDate date = new GetNetDate(huoquorder, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			
			@Override
			public void onGetSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optString("message").equals("1")) {
						//订单号
						odernum = jsonObject.optString("odernum");
					}else {
						Toast.makeText(context, "充值订单生成失败!", 200).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onGetFailure() {
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//显示当前余额
		DecimalFormat df = new DecimalFormat(".00");
		double d = MyApplication.balance;
		String st = df.format(d);
		zaixianzhifu_yue.setText("￥"+st);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_layout:
			finish();
			break;
		case R.id.btn1:
			zaixianchongzhi_jine.setText("1");
			break;
		case R.id.btn5:
			zaixianchongzhi_jine.setText("5");
			break;
		case R.id.btn10:
			zaixianchongzhi_jine.setText("10");
			break;
		case R.id.btn50:
			zaixianchongzhi_jine.setText("50");
			break;
		// Each payment icon swaps both images so exactly one appears selected, and sets
		// zhifufangshi to 1 for Alipay or 2 for WeChat.
		case R.id.zaixianzhifu_zhifubao:
			zaixianzhifu_zhifubao.setImageResource(R.drawable.zhifubaozhifu);
			zaixianzhifu_weixin.setImageResource(R.drawable.weixinmeizhifu);
			zhifufangshi = 1;
			break;
		case R.id.zaixianzhifu_weixin:
			zaixianzhifu_zhifubao.setImageResource(R.drawable.zhifubaomeihzifu);
			zaixianzhifu_weixin.setImageResource(R.drawable.weixinzhifu);
			zhifufangshi = 2;
			break;
		case R.id.zaixianchongzhi_lijichongzhi:
			//判断使用哪种方式充值   1宝   2微
			String jine = zaixianchongzhi_jine.getText().toString().trim();
			if (jine.isEmpty()) {
				Toast.makeText(context, "最小金额为1元", 200).show();
				break;
			}
			try {
				moeny = Double.valueOf(jine);
			} catch (NumberFormatException e) { // "." alone is no amount
				Toast.makeText(context, "最小金额为1元", 200).show();
				break;
			}
			Log.d("moeny", "moeny"+moeny);
			//1、宝      2、微
			if (zhifufangshi == 1) {
				// The Alipay path passes the title, the order number and the price as a double,
				// then finishes this screen.
				Intent intent = new Intent(context, PayDemoActivity.class);
				intent.putExtra("biaoti", "会员卡充值");
				intent.putExtra("ordernum", odernum);
				intent.putExtra("price", moeny);
				startActivity(intent);
				finish();
			}else {
				weixinzhifu();
			}
			break;
		default:
			break;
		}
	}
	
	
	//调用充值接口
	private void weixinzhifu_test() {
		// Sends uid and amount as query parameters; message "1" sets MyApplication.balance to the
		// charged amount, "2" toasts a failure, and any other value is silently ignored.
		String ConfirmTheGoods = "http://www.app-host.example/shanmao/interface/json_xy_wxnotify.php?uid="+MyApplication.uid+"&amount="+moeny;
		GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String optString = jsonObject.optString("message");

					if (optString.equals("1")) {
						MyApplication.balance = moeny;
						Toast.makeText(context, "充值成功", 200).show();
					}else if (optString.equals("2")) {
						Toast.makeText(context, "充值失败", 200).show();
					}
										
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onGetFailure() {}
		});
	}
	
	//微信支付
	private void weixinzhifu() {
		Toast.makeText(this, "正在进入微信支付...", Toast.LENGTH_LONG).show();
		Intent intent = new Intent(this,WXPayEntryActivity.class);
		startActivity(intent);
		// The amount goes over in fen, and rounding absorbs double error: 0.29 * 100 is
		// 28.999999999999996, which rounds to "29"; 10.5 becomes "1050".
		MyApplication.weiXinZhifu.pay("微信充值", odernum, String.valueOf(Math.round(moeny * 100)));
		finish();
		try {// 模拟返回键
			Runtime runtime = Runtime.getRuntime();
			// Keycode 4 is Android's BACK key; an IOException from exec is swallowed.
			runtime.exec("input keyevent 4");
		} catch (IOException e) {
		}
	}
	
	//支付结果回调
	public static onRespListener RESP_LISTENER = null;
	/**
	 * Whoever holds RESP_LISTENER reports true for a successful payment and false otherwise.
	 */
	public interface onRespListener{
		void onResp(boolean ResP);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static field stops it from keeping this destroyed activity reachable and
		// from calling it later.
		RESP_LISTENER=null;
	}

}

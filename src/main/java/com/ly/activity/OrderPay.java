/*
 * Lets the user pay for one order described by the intent extras ordernum, money (card balance),
 * xiaoji (total), biaoti and issonghuo. The user picks WeChat, Alipay or cash on delivery and may
 * tick the membership-card balance box. yue() keeps needpay as the amount still owed after the
 * card part. The confirm button then routes to a server card debit (kouchucarqian), a WeChat
 * payment, the Alipay screen or a server call that records cash on delivery. When the card covers
 * only part of the total, a successful debit carries on into WeChat or Alipay for the rest, and
 * WeChat results come back through the static RESP_LISTENER, which reports them to the server in
 * weixinzhifuhuidiao.
 */
package com.ly.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;
import com.ly.xyrsocial.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付Activity
 * 
 */
public class OrderPay extends BaseActivity implements View.OnClickListener {
	/**
	 * Callback contract for the WeChat payment outcome, where isResp true means success.
	 */
	public interface onRespListener {
		void onResp(boolean isResp);
	}

	/**
	 * Static so that code outside this activity can deliver the WeChat outcome; it is set in
	 * onCreate and cleared in onDestroy, so it is null while no OrderPay is alive.
	 */
	public static onRespListener RESP_LISTENER;
	private ImageView head_left_img;
	private TextView head_center_txt;
	private RelativeLayout head_left_layout;
	private TextView order_pay_zongjia;// 总共多少钱
	private CheckBox order_pay_caryue;// 是否使用会员卡余额
	private TextView order_pay_needpay;// 需要支付多少钱
	private LinearLayout order_pay_weixinlin;// 微信点击
	private LinearLayout order_pay_zhifubaolin;// 支付宝点击
	private LinearLayout order_pay_huodaofukuanlin;// 货到付款点击
	private ImageView order_pay_zhifubaoquan;// 支付宝是否点击
	private ImageView order_pay_weixinquan;// 微信是否点击
	private ImageView order_pay_huodaofukuanquan;// 货到付款是否点击
	private TextView shiwu_querendingdan;// 确认订单
	private EditText order_pay_shiwumima;
	/**
	 * Mirrors the card-balance checkbox; yue() reads it to decide whether the balance is
	 * subtracted from the total.
	 */
	private boolean gouxuan = false;
	private Context context = this;
	private String dingdanhao;
	/**
	 * Card balance as the string from AppTool.cuttail; every comparison parses it back with
	 * Double.valueOf.
	 */
	private String caryue;
	private String zongjia;
	/**
	 * Amount still to pay by WeChat or Alipay, recomputed by yue() and sent as the Alipay price or
	 * the WeChat amount.
	 */
	private String needpay;
	private String biaoti;
	/**
	 * Selected method: 1 WeChat (the default), 2 Alipay, 3 cash on delivery, set only by the three
	 * click handlers.
	 */
	private int zhifufangshi = 1;
	private TextView order_pay_bumber;// 订单编号
	/**
	 * The value "1" hides the cash-on-delivery row in view(); that check calls equals on it, so
	 * the extra must be present.
	 */
	private String issonghuo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_orderpay);
		// getExtras() must be non-null, since all five extras are read from the starting intent.
		dingdanhao = getIntent().getExtras().getString("ordernum");
		caryue = AppTool.cuttail(getIntent().getExtras().getDouble("money"));
		Log.d("caryue", caryue + "总价");
		zongjia = AppTool.cuttail(getIntent().getExtras().getDouble("xiaoji"));
		Log.d("zongjia", zongjia + "总价");
		biaoti = getIntent().getExtras().getString("biaoti");
		issonghuo = getIntent().getExtras().getString("issonghuo");
		head();
		// yue() must run before view(), which shows needpay; with the box unticked at start it
		// sets needpay to the full total.
		yue();
		view();
		checkbox();
		// Both outcomes are reported to the server; a failure also shows a toast.
		RESP_LISTENER = new onRespListener() {

			@Override
			public void onResp(boolean isResp) {
				if (isResp) {
					weixinzhifuhuidiao(true);
				} else if (!isResp) {
					weixinzhifuhuidiao(false);
					Toast.makeText(OrderPay.this, "微信支付失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
	}

	/**
	 * 头部控件的相关逻辑
	 */
	private void head() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("订单支付");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
	}

	/** 控件初始化 */
	private void view() {
		order_pay_zongjia = (TextView) findViewById(R.id.order_pay_zongjia);
		order_pay_zongjia.setText(zongjia + "元");
		order_pay_caryue = (CheckBox) findViewById(R.id.order_pay_caryue);
		order_pay_caryue.setText("会员卡余额:" + caryue + "元");
		order_pay_needpay = (TextView) findViewById(R.id.order_pay_needpay);
		order_pay_needpay.setText(needpay + "元");
		order_pay_weixinlin = (LinearLayout) findViewById(R.id.order_pay_weixinlin);
		order_pay_weixinlin.setOnClickListener(this);
		order_pay_zhifubaolin = (LinearLayout) findViewById(R.id.order_pay_zhifubaolin);
		order_pay_zhifubaolin.setOnClickListener(this);
		order_pay_huodaofukuanlin = (LinearLayout) findViewById(R.id.order_pay_huodaofukuanlin);
		order_pay_huodaofukuanlin.setOnClickListener(this);
		// 是否可送货
		if (issonghuo.equals("1")) {
			// 隐藏货到付款的选项
			order_pay_huodaofukuanlin.setVisibility(View.GONE);
		}
		order_pay_zhifubaoquan = (ImageView) findViewById(R.id.order_pay_zhifubaoquan);
		order_pay_weixinquan = (ImageView) findViewById(R.id.order_pay_weixinquan);
		order_pay_huodaofukuanquan = (ImageView) findViewById(R.id.order_pay_huodaofukuanquan);
		shiwu_querendingdan = (TextView) findViewById(R.id.shiwu_querendingdan);
		shiwu_querendingdan.setOnClickListener(this);
		order_pay_shiwumima = (EditText) findViewById(R.id.order_pay_shiwumima);
		order_pay_bumber = (TextView) findViewById(R.id.order_pay_bumber);
		order_pay_bumber.setText(dingdanhao);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_pay_weixinlin:
			weixinclick();
			break;
		case R.id.order_pay_zhifubaolin:
			zhifubaoclick();
			break;
		case R.id.order_pay_huodaofukuanlin:
			huodaofukuanclick();
			break;
		// Confirm: with the card box ticked the card is debited first, otherwise the full total
		// goes straight to the chosen channel.
		case R.id.shiwu_querendingdan:
			// 判断用户是否采用了会员卡支付
			if (order_pay_caryue.isChecked()) {
				// 采用了则需要判断密码
				String carpwd = AppTool.getMD5Strmima(order_pay_shiwumima
						.getText().toString());
				// When a pay password is set (zhifustate), the MD5 of the typed text must equal
				// the stored hash; with none set the card is debited without any password.
				if (MyApplication.zhifustate == true) {
					if (carpwd.equals(MyApplication.zhifumm)) {
						// 余额支付
						// 判断余额是否足够支付总价
						if (Double.valueOf(caryue) >= Double.valueOf(zongjia)) {
							// Example: balance 120 and total 100 give a card part of 100 and
							// kouchucarqian(false), which ends the flow; balance 30 and total 100
							// give a card part of 30 and kouchucarqian(true), which goes on to
							// collect the remaining 70.
							carzhifujiage = Double.valueOf(zongjia);
							// 余额足够支付
							kouchucarqian(false);
						} else {
							carzhifujiage = Double.valueOf(caryue);
							kouchucarqian(true);
						}
					} else {
						Toast.makeText(context, "会员密码错误!", 200).show();
					}
				} else {
					// Same split as the password branch, reached when no pay password is set.
					if (Double.valueOf(caryue) >= Double.valueOf(zongjia)) {
						carzhifujiage = Double.valueOf(zongjia);
						// 余额足够支付
						kouchucarqian(false);
					} else {
						carzhifujiage = Double.valueOf(caryue);
						kouchucarqian(true);
					}
				}

			} else {
				// 未采用会员卡
				needpay = zongjia;
				// carzhifujiage is not reset on this path, so it keeps 0.0 unless a card debit was
				// tried earlier on this screen.
				if (zhifufangshi == 1) {
					// 微信支付
					weixinzhifu();
				} else if (zhifufangshi == 2) {
					// 支付宝支付
					Intent intent = new Intent(context, PayDemoActivity.class);
					intent.putExtra("biaoti", biaoti);
					intent.putExtra("ordernum", dingdanhao);
					intent.putExtra("price", needpay);
					// Hands title, order number and price to PayDemoActivity and closes this
					// screen.
					startActivity(intent);
					finish();
				} else if (zhifufangshi == 3) {
					// 货到付款
					String huodaofukuanurl = "http://www.shop.example/shanmao/interface/json_getpay.php?out_trade_no="
							+ dingdanhao;
					// Cash on delivery is recorded on the server; message "1" shows a toast and
					// closes, while any other reply or a failed request leaves the screen open
					// without a message.
					GetNetDate date = new GetNetDate(huodaofukuanurl, true,
							true, context);
					date.setonGetChange(new GetNetDate.GetCallBack() {

						@Override
						public void onGetSuccess(String str) {
							try {
								JSONObject object = new JSONObject(str);
								if (object.optString("message").equals("1") == true) {
									Toast.makeText(context,
											"支付成功,请等待商品送货上门!", 200).show();
									finish();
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
			}
			break;
		case R.id.head_left_layout:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 扣除会员卡钱
	 */
	private void kouchucarqian(boolean shiyong) {
		// Debits carzhifujiage from the card on the server. shiyong true means the card covered
		// only part of the total, so after success payment continues with needpay through
		// zhifufangshi, where 1 is WeChat and any other value is Alipay.
		String yuezhifuurl = "http://www.shop.example/shanmao/interface/json_zhanghupay.php?uid="
				+ MyApplication.uid
				+ "&ordermoney=" + carzhifujiage + "&ordernum=" + dingdanhao;
		Log.d("yuezhifuurl", yuezhifuurl);
		GetNetDate date = new GetNetDate(yuezhifuurl, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String str) {
				try {
					JSONObject object = new JSONObject(str);
					switch (object.optInt("message")) {
					case 1:
						// 成功
						MyApplication.balance -= (float) carzhifujiage;// 先在内存中为余额赋值
						// 再在外存中为余额赋值
						SharedPreferences sharedPreferences = getSharedPreferences(
								"saveUserNamePwd", Context.MODE_PRIVATE);
						// The in-memory balance has just been reduced by the card part; it is now
						// written under "balance" in saveUserNamePwd so it outlives the process,
						// and commit writes synchronously.
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putFloat("balance", (float) MyApplication.balance);
						editor.commit();
						// The else branch serves zhifufangshi 2; value 3 cannot reach it because
						// choosing cash on delivery unticks and locks the card box.
						if (shiyong) {
							if (zhifufangshi == 1) {
								// 微信支付
								weixinzhifu();
							} else {
								// 支付宝支付
								Intent intent = new Intent(context,
										PayDemoActivity.class);
								intent.putExtra("biaoti", biaoti);
								intent.putExtra("ordernum", dingdanhao);
								intent.putExtra("price", needpay);
								startActivity(intent);
								finish();
							}

						} else {
							// 余额已足够支付 此时直接关闭
							Toast.makeText(context, "余额支付成功!", 200).show();
							finish();
						}
						break;
					// Codes 2 to 6 are server rejections shown as toasts; the screen stays open
					// and no local state changes.
					case 2:
						Toast.makeText(context, "账户余额不足!", 200).show();
						break;
					case 3:
						Toast.makeText(context, "数据插入失败!", 200).show();
						break;
					case 4:
						Toast.makeText(context, "参数不全!", 200).show();
						break;
					case 5:
						Toast.makeText(context, "订单金额不对!", 200).show();
						break;
					case 6:
						Toast.makeText(context, "订单状态不对!", 200).show();
						break;
					default:
						break;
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

	/**
	 * 微信支付
	 */
	private void weixinzhifu() {
		// Opens WXPayEntryActivity, then passes needpay in hundredths as a string: "70.5" becomes
		// 7050. Math.round absorbs float error such as 0.29 * 100 giving 28.999999999999996.
		Toast.makeText(this, "正在进入微信支付...", Toast.LENGTH_LONG).show();
		Intent intent = new Intent(OrderPay.this, WXPayEntryActivity.class);
		startActivity(intent);
		MyApplication.weiXinZhifu.pay(biaoti, dingdanhao,
				Math.round(Double.valueOf(needpay) * 100) + "");
	}

	/** 监听checkbox是否选中 */
	private void checkbox() {
		// Each toggle recomputes needpay through yue() and refreshes its label; the password field
		// is visible only while ticked and a pay password exists.
		order_pay_caryue
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean ischeck) {
						if (ischeck) {
							gouxuan = true;
							yue();
							order_pay_needpay.setText(needpay + "元");
							if (MyApplication.zhifustate) {
								order_pay_shiwumima.setVisibility(View.VISIBLE);
							}else {
								order_pay_shiwumima.setVisibility(View.INVISIBLE);
							}

						} else {
							gouxuan = false;
							yue();
							order_pay_needpay.setText(needpay + "元");
							if (MyApplication.zhifustate) {
								order_pay_shiwumima
										.setVisibility(View.INVISIBLE);
							} else {
								order_pay_shiwumima
										.setVisibility(View.INVISIBLE);
							}
						}
					}
				});

	}

	/**
	 * Card part of the payment, set on confirm before kouchucarqian and also sent as zhpay in
	 * weixinzhifuhuidiao; it is 0.0 until the card path runs.
	 */
	private double carzhifujiage;// 会员卡支付多少钱

	/**
	 * 微信支付回调
	 * 
	 * @param y
	 *            true为成功,false为失败
	 */
	private void weixinzhifuhuidiao(boolean y) {
		// Reports the WeChat outcome as TRADE_SUCCESS or TRADE_FAILE, with total_fee the full
		// total and zhpay the card part; a reply with message "1" closes the screen and toasts
		// that message.
		String zhuangtai;
		if (y) {
			zhuangtai = "TRADE_SUCCESS";
		} else {
			zhuangtai = "TRADE_FAILE";
		}
		String weixinhuidiaourl = "http://www.shop.example/shanmao/interface/json_wxnotify.php?uid="
				+ MyApplication.uid + "&out_trade_no=" + dingdanhao
				+ "&total_fee=" + zongjia + "&trade_status=" + zhuangtai
				+ "&zhpay=" + carzhifujiage;
		GetNetDate date = new GetNetDate(weixinhuidiaourl, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String str) {
				try {
					JSONObject object = new JSONObject(str);
					String message = object.optString("message");
					if (message.equals("1") == true) {
						finish();
						Toast.makeText(context, message, 200).show();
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

	/** 计算还需要支付多少钱 */
	private void yue() {
		// Example: total 100, balance 30, ticked gives AppTool.doublesubtraction(100, 30); balance
		// 120, ticked gives "0.00"; unticked always gives the full total.
		if ((Double.valueOf(zongjia) - Double.valueOf(caryue)) > 0) {
			if (gouxuan) {
				needpay = AppTool.doublesubtraction(Double.valueOf(zongjia),
						Double.valueOf(caryue));
			} else {
				needpay = zongjia;
			}
		} else {
			if (gouxuan) {
				needpay = "0.00";
			} else {
				needpay = zongjia;
			}
		}
	}

	/** 微信点击 */
	private void weixinclick() {
		// Each method click marks its own icon checked and the other two unchecked, so exactly one
		// shows as selected.
		order_pay_weixinquan.setImageResource(R.drawable.wodechecked);
		order_pay_zhifubaoquan.setImageResource(R.drawable.wodecheck);
		order_pay_huodaofukuanquan.setImageResource(R.drawable.wodecheck);
		zhifufangshi = 1;
		order_pay_caryue.setClickable(true);
	}

	/** 支付宝点击 */
	private void zhifubaoclick() {
		order_pay_weixinquan.setImageResource(R.drawable.wodecheck);
		order_pay_zhifubaoquan.setImageResource(R.drawable.wodechecked);
		order_pay_huodaofukuanquan.setImageResource(R.drawable.wodecheck);
		zhifufangshi = 2;
		order_pay_caryue.setClickable(true);
	}

	/** 货到付款 */
	private void huodaofukuanclick() {
		order_pay_weixinquan.setImageResource(R.drawable.wodecheck);
		order_pay_zhifubaoquan.setImageResource(R.drawable.wodecheck);
		order_pay_huodaofukuanquan.setImageResource(R.drawable.wodechecked);
		zhifufangshi = 3;
		// If the box was ticked, unticking fires its listener, which resets needpay to the total;
		// the box then cannot be clicked until WeChat or Alipay is chosen again.
		order_pay_caryue.setChecked(false);
		order_pay_caryue.setClickable(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the static reference so it no longer points at this finished activity.
		RESP_LISTENER = null;
	}
}

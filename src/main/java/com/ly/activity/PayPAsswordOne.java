/*
 * First step of changing the pay password: the user types the current password while an indicator
 * image tracks how many characters are entered. Confirming hashes the input with
 * AppTool.getMD5Strmima and compares it with MyApplication.zhifumm; a match opens PayPAsswordTwo
 * and closes this screen, a mismatch shows a toast. Text changes reach the image through handler,
 * which maps the current length to a drawable.
 */
package com.ly.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.xyrsocial.R;

import java.util.Timer;
import java.util.TimerTask;

/** 设置支付密码的界面一 */
public class PayPAsswordOne extends BaseActivity implements View.OnClickListener {
	private ImageView head_left_img;
	private TextView head_center_txt;
	private RelativeLayout head_left_layout;
	private Context context = this;
	private TextView zhifumima_1queren;
	private ImageView zhifumima_1img;
	/** 底部的编辑框 */
	private EditText zhifumima_1txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paypasswordone);
		head();
		view();
		listening();
	}

	private void head() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("设置支付密码");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
	}

	private void view() {
		zhifumima_1queren = (TextView) findViewById(R.id.zhifumima_1queren);
		zhifumima_1queren.setOnClickListener(this);
		zhifumima_1img = (ImageView) findViewById(R.id.zhifumima_1img);
		zhifumima_1txt = (EditText) findViewById(R.id.zhifumima_1txt);
		// The keyboard is requested 200 ms later from the Timer's own thread rather than at once.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) zhifumima_1txt
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(zhifumima_1txt, 0);
			}

		}, 200);
	}

	/**
	 * 监听编辑EditText的变化
	 */
	private void listening() {
		zhifumima_1txt.addTextChangedListener(new TextWatcher() {
			/**
			 * start：起始位置<br>
			 * before：被替换的字符数<br>
			 * count：新增的字符数
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Sends the new length as the message code. Lengths 0 to 6 each get an image in
				// handler, 7 has no case there so the image stays as it was, and longer lengths
				// send nothing.
				switch (s.length()) {
				case 0:
					handler.sendEmptyMessage(0);
					break;
				case 1:
					handler.sendEmptyMessage(1);
					break;
				case 2:
					handler.sendEmptyMessage(2);
					break;
				case 3:
					handler.sendEmptyMessage(3);
					break;
				case 4:
					handler.sendEmptyMessage(4);
					break;
				case 5:
					handler.sendEmptyMessage(5);
					break;
				case 6:
					handler.sendEmptyMessage(6);
					break;
				case 7:
					handler.sendEmptyMessage(7);
					break;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		zhifumima_1txt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					// Any editor action, such as the keyboard's done key, only shows the length
					// hint and returns true, consuming it.
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						Toast.makeText(context, "密码长度为6位", 200).show();
						return true;
					}
				});
		// Tapping the indicator image asks for the keyboard again with the same 200 ms delay.
		zhifumima_1img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) zhifumima_1txt
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(zhifumima_1txt, 0);
					}

				}, 200);
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhifumima_1queren:
			// Empty input is hashed and compared like any other text.
			String pswd1 = AppTool.getMD5Strmima(zhifumima_1txt.getText().toString());
			if (pswd1.equals(MyApplication.zhifumm)) {
				Intent intent = new Intent(context, PayPAsswordTwo.class);
				startActivity(intent);
				finish();
			}else {
				Toast.makeText(context, "密码有误", 200).show();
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
	 * Built during construction on the main thread, so handleMessage runs there; codes 0 to 6 pick
	 * pwd through pwd6.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				zhifumima_1img.setImageResource(R.drawable.pwd);
				break;
			case 1:
				zhifumima_1img.setImageResource(R.drawable.pwd1);
				break;
			case 2:
				zhifumima_1img.setImageResource(R.drawable.pwd2);
				break;
			case 3:
				zhifumima_1img.setImageResource(R.drawable.pwd3);
				break;
			case 4:
				zhifumima_1img.setImageResource(R.drawable.pwd4);
				break;
			case 5:
				zhifumima_1img.setImageResource(R.drawable.pwd5);
				break;
			case 6:
				zhifumima_1img.setImageResource(R.drawable.pwd6);
				break;
			}
		}
	};
}

/*
 * Collects the first entry of a new payment password and hands the plain text to PayPAsswordThree
 * under the "xindemima" extra. It uses the same pattern as the other screens: a text watcher posts
 * the length, and handler swaps the indicator image. Nothing is hashed, sent or stored here.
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

import com.ly.xyrsocial.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付密码设置页面2
 */
public class PayPAsswordTwo extends BaseActivity implements View.OnClickListener{
	/**
	 * The activity itself, used as the Context for toasts and for the Intent.
	 */
	private Context context=this;
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private TextView zhifumima_2queren;
	private ImageView zhifumima_2img;
	private EditText zhifumima_2txt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paypasswordtwo);
		
		// view must run before listening, because listening attaches listeners to the widgets that
		// view looks up.
		head();
		view();
		listening();
	}
	
	private void head(){
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("设置支付密码");
		head_left_img=(ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout=(RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
	}
	
	private void view(){
		zhifumima_2queren=(TextView) findViewById(R.id.zhifumima_2queren);
		zhifumima_2queren.setOnClickListener(this);
		zhifumima_2img=(ImageView) findViewById(R.id.zhifumima_2img);
		zhifumima_2txt=(EditText) findViewById(R.id.zhifumima_2txt);
		
		// Asks for the soft keyboard 200 ms later, from the Timer's thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) zhifumima_2txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(zhifumima_2txt, 0);
			}
		}, 200);
	}		
		
	
	private void listening(){
		zhifumima_2txt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Lengths 0 to 6 pick an image in handler. Length 7 is posted, but handler has no
				// case for it, so the pwd6 image stays.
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
					default:
						break;
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		// Consumes every editor action and only shows a length reminder; moving on requires the
		// continue button.
		zhifumima_2txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Toast.makeText(context, "密码长度为6位", 200).show();
				return true;
			}
		});
		
		zhifumima_2img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) zhifumima_2txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(zhifumima_2txt, 0);
					}
				}, 200);
				
			}
		});
		
		
		
	}
	
	
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_layout://返回
			finish();
			break;
		case R.id.zhifumima_2queren://继续
			// Only exactly six characters continue; five characters, for example, show the length
			// toast and stay on this screen.
			if (zhifumima_2txt.getText().toString().length()==6) {
				Intent intent = new Intent(context, PayPAsswordThree.class);
				// Passes the plain text, which PayPAsswordThree compares against its own input on
				// confirm.
				intent.putExtra("xindemima", zhifumima_2txt.getText().toString());
				startActivity(intent);
				// Finishing here removes this step from the back stack, so leaving
				// PayPAsswordThree does not return to it.
				finish();
			}else {
				Toast.makeText(context, "密码长度为6位!", 200).show();
			}
			break;

		default:
			break;
		}
		
	}
	
	
	/**
	 * Maps each length code to an indicator image on the looper of the thread that built the
	 * activity.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://零长度图片
				zhifumima_2img.setImageResource(R.drawable.pwd);
				break;
			case 1://一长度图片
				zhifumima_2img.setImageResource(R.drawable.pwd1);
				break;
			case 2://两长度图片
				zhifumima_2img.setImageResource(R.drawable.pwd2);
				break;
			case 3://三长度图片
				zhifumima_2img.setImageResource(R.drawable.pwd3);
				break;
			case 4://四长度图片
				zhifumima_2img.setImageResource(R.drawable.pwd4);
				break;
			case 5://五长度图片
				zhifumima_2img.setImageResource(R.drawable.pwd5);
				break;
			case 6:
				zhifumima_2img.setImageResource(R.drawable.pwd6);
				break;

			default:
				break;
			}
		};
	};

}

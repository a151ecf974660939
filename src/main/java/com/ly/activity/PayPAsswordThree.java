/*
 * Confirms a payment password typed on the previous screen and registers it with the server.
 * onCreate reads the earlier entry from the "xindemima" extra, then head, view and listening wire
 * up the header, the input field and the length indicator. Each text change posts the current
 * length to handler, which swaps the indicator image. The confirm button checks the typed text
 * against the extra, passes it through AppTool.getMD5Strmima, signs it with the uid and calls
 * setupzhifumima. A server reply whose message is "1" posts message 7, which stores the hash and
 * closes the screen.
 */
package com.ly.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付密码设置页面3
 */
public class PayPAsswordThree extends BaseActivity implements View.OnClickListener{
	
	/**
	 * The activity itself, used as the Context for toasts and for the network request.
	 */
	private Context context=this;
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private TextView zhifumima_3queren;
	private ImageView zhifumima_3img;
	private EditText zhifumima_3txt;
	/**
	 * Hashed password, set only when confirm passes and read later by handler case 7 to persist
	 * it; null until then.
	 */
	private String password111;
	/**
	 * Entry from the previous step; if the extra is absent this stays null and the equals check on
	 * confirm can never pass.
	 */
	private String xindemima;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paypasswordthree);
		// Must be read before any click, since the confirm branch compares the typed text with it.
		xindemima=getIntent().getStringExtra("xindemima");
		// The order matters: view assigns zhifumima_3txt and zhifumima_3img, and listening
		// attaches listeners to them, so swapping the two calls would dereference null fields.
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
		zhifumima_3queren=(TextView) findViewById(R.id.zhifumima_3queren);
		zhifumima_3queren.setOnClickListener(this);
		zhifumima_3img=(ImageView) findViewById(R.id.zhifumima_3img);
		zhifumima_3txt=(EditText) findViewById(R.id.zhifumima_3txt);
		// Asks for the soft keyboard 200 ms later, from the Timer's background thread, instead of
		// immediately inside onCreate.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) zhifumima_3txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(zhifumima_3txt, 0);
			}
		}, 200);
		
	}
	
	private void listening(){
		zhifumima_3txt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Turns the field length into a message code so the handler can pick the matching
				// image; for example, typing the third character gives length 3, posts 3 and shows
				// pwd3. Lengths above 7 post nothing.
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
		
		// Consumes every editor action by returning true and only shows a length reminder, so the
		// keyboard's action key never submits.
		zhifumima_3txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Toast.makeText(context, "密码长度为6位", 200).show();
				return true;
			}
		});
		
		// Tapping the indicator image asks for the keyboard again after the same 200 ms delay.
		zhifumima_3img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) zhifumima_3txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(zhifumima_3txt, 0);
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

		case R.id.zhifumima_3queren://确认
			// Both conditions must hold: "123456" typed against an extra of "123456" proceeds,
			// while "12345" or "123457" shows the error toast.
			if (zhifumima_3txt.getText().toString().length()==6 && zhifumima_3txt.getText().toString().equals(xindemima)) {
				// Kept in a field so handler case 7 can persist the same value after the
				// asynchronous reply arrives.
				password111=AppTool.getMD5Strmima(zhifumima_3txt.getText().toString());
				// The sign is getMD5Strmima of the uid string concatenated with the hashed
				// password.
				String sign=AppTool.getMD5Strmima(MyApplication.uid+password111);
				setupzhifumima(password111,sign);
			}else {
				Toast.makeText(context, "密码错误!", 200).show();
			}
			break;
		default:
			break;
		}
		
	}

	
	
	/**
	 * Created by a field initializer while the activity is built, so it binds to that thread's
	 * looper and runs its cases there, including those posted from the network callback.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				zhifumima_3img.setImageResource(R.drawable.pwd);
				break;
			case 1:
				zhifumima_3img.setImageResource(R.drawable.pwd1);
				break;
			case 2:
				zhifumima_3img.setImageResource(R.drawable.pwd2);
				break;
			case 3:
				zhifumima_3img.setImageResource(R.drawable.pwd3);
				break;
			case 4:
				zhifumima_3img.setImageResource(R.drawable.pwd4);
				break;
			case 5:
				zhifumima_3img.setImageResource(R.drawable.pwd5);
				break;
			case 6:
				zhifumima_3img.setImageResource(R.drawable.pwd6);
				break;
			// Reached from setupzhifumima when the server answers "1": shows a toast, hides the
			// keyboard, saves the hash and finishes.
			case 7:
				 Toast toast = Toast.makeText(context, "密码设置成功",100);
	             toast.show();
	             // getCurrentFocus can return null, and hiding is skipped in that case.
	             if (getCurrentFocus() != null) {    
	                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
	                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);       
	             }
	             MyApplication.zhifumm =password111;
	             SharedPreferences sp = getSharedPreferences("saveUserNamePwd",MODE_PRIVATE);
				 SharedPreferences.Editor edit = sp.edit();
				 edit.putString("zhifumm", MyApplication.zhifumm);
			     // commit writes the preference synchronously before finish closes the screen.
			     edit.commit();
			     finish();
				break;
				
			default:
				break;
			}
		};
	};

	/**
	 * Sends uid, the hashed password and the sign as query parameters. Only a message of "1" leads
	 * anywhere; any other value, a JSON parse error or a failure callback leaves the screen open.
	 */
	private void setupzhifumima(String password,String sign) {
		String url="https://www.pay.example/shanmao/interface/json_setpaypassword.php?uid="+MyApplication.uid+"&password="+
               password+"&sign="+sign;
		GetNetDate date=new GetNetDate(url, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			
			@Override
			public void onGetSuccess(String result) {
				try {
					JSONObject object=new JSONObject(result);
					String message=object.optString("message");
					Log.d("message", message);
					// optString returns an empty string when the key is missing, so this
					// comparison never sees null.
					if (message.equals("1")) {
						handler.sendEmptyMessage(7);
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

/*
 * Lets a user switch the account to a new phone number by first proving they receive an SMS code
 * there. onCreateView binds the views and calls onclick, which wires two buttons. The send button
 * checks the number, then postyanzheng requests the SMS, and daojishi disables the button during a
 * countdown. A successful send stores the returned code and the number in fields. The confirm
 * button compares the typed code with that stored code and, on a match, data() submits the stored
 * number and closes the activity once the server replies "1".
 */
package com.ly.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回手机号
 */
public class Fragment_zhaohuiphone3 extends Fragment {
	private TextView xiugaishoujihao_3_queren;
	private TextView changephone_3fasong;
	private EditText genghuanshoujihao3shuru;
	private EditText huanhaoma3_shuruyanzhengma;
	/**
	 * Set only when a send request gets reply "1"; stays null until then.
	 */
	private String code;
	/**
	 * Captured when the code is requested, so data() submits that number even if the input field
	 * is edited afterwards.
	 */
	private String phone;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_changedianhua3, container, false);
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
		xiugaishoujihao_3_queren = (TextView) view
				.findViewById(R.id.xiugaishoujihao_3_queren);
		genghuanshoujihao3shuru = (EditText) view
				.findViewById(R.id.genghuanshoujihao3shuru);
		changephone_3fasong = (TextView) view
				.findViewById(R.id.changephone_3fasong);
		huanhaoma3_shuruyanzhengma = (EditText) view.findViewById(R.id.huanhaoma3_shuruyanzhengma);
		
		
		onclick();
		return view;
	}

	private void onclick() {
		xiugaishoujihao_3_queren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s = huanhaoma3_shuruyanzhengma.getText().toString();
				// With code still null this is false, so confirming before a successful send
				// always shows the error toast.
				if (s.equals(code)) {
					data();
					
				}else {
					Toast.makeText(getActivity(), "验证码错误!", 200).show();
				}
			}
		});
		changephone_3fasong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String shouji = genghuanshoujihao3shuru.getText().toString();
				if (AppTool.isMobile(shouji)) {
					// The countdown starts without waiting for the reply, so the button stays
					// disabled even when the send fails.
					postyanzheng();
					daojishi();
				}else {
					Toast.makeText(getActivity(), "手机格式有误", 200).show();
				}
			}
		});
	}
	
	private void daojishi() {
		changephone_3fasong.setEnabled(false);
		// 59900 ms with 1000 ms ticks makes the first tick show 59900/1000 = 59 seconds, counting
		// down in whole seconds via integer division.
		CountDownTimer c = new CountDownTimer(59900, 1000) {
			
			@Override
			public void onTick(long arg0) {
				Log.d("arg0", arg0+"arg0");
				changephone_3fasong.setText(arg0/1000+"秒");
			}
			
			@Override
			public void onFinish() {
				// Only here is the send button usable again, once the full countdown has run.
				changephone_3fasong.setEnabled(true);
				changephone_3fasong.setText("发送验证码");
			}
		};
		c.start();
	}
	
	private void postyanzheng() {
		phone = genghuanshoujihao3shuru.getText().toString();
		// The sign is AppTool.getMD5Strmima of the uid followed directly by the phone number.
		String url="http://www.app-host.example/shanmao/interface/json_sendsmsfornewphone.php?mobile="+phone+"&uid="+MyApplication.uid+"&sign="+AppTool.getMD5Strmima(MyApplication.uid+phone);
		GetNetDate yanzhengdate = new GetNetDate(url, true, true, getActivity());
		yanzhengdate.setonGetChange(new GetNetDate.GetCallBack() {
			
			@Override
			public void onGetSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String message = jsonObject.optString("message");
					// "1" keeps the returned code, and "2" and "3" show failure and
					// already-registered toasts; any other reply is ignored silently.
					if (message.equals("1")) {
						code = jsonObject.optString("code");
						Toast.makeText(getActivity(), "发送成功,请耐心等待！", 200).show();
					}else if (message.equals("2")) {
						Toast.makeText(getActivity(), "发送失败!", 200).show();
					}else if (message.equals("3")) {
						Toast.makeText(getActivity(), "该号码已注册!", 200).show();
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

	private void data() {
		String url = "http://www.app-host.example/shanmao/interface/json_editmobile.php?mobile=" + phone + "&uid=" + MyApplication.uid
				+ "&sign=" + AppTool.getMD5Strmima(MyApplication.uid+phone);
		GetNetDate netDate = new GetNetDate(url, true, true, getActivity());
		netDate.setonGetChange(new GetNetDate.GetCallBack() {
			
			@Override
			public void onGetSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String message = jsonObject.optString("message");
					Log.d("message更换手机号", message);
					// Any reply other than "1" is only logged, leaving the user on this screen.
					if (!message.equals("1")) return;
					Toast.makeText(getActivity(), "更换手机号成功", 200).show();
					getActivity().finish();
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

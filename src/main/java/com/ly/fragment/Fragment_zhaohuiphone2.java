/*
 * Second step of the phone flow. It shows the number from the arguments, requests a verification
 * SMS for it, and disables the send button during a countdown. It compares the entered code with
 * the code returned by the server. The code field is shared between the request callback and the
 * next-button listener. A match replaces the container with Fragment_zhaohuiphone3.
 */
package com.ly.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.apptool.MyApplication;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_zhaohuiphone2 extends Fragment {
	private TextView fragment_xiugaishoujihao2_xiayibu;
	private TextView change_phone2_hao;
	private TextView change_phone2_fasongyanzhengma;
	private EditText change_phone2_shuruyanzhengma;
	/**
	 * Stays null until a reply with message "1" arrives; until then equals(null) is false, so
	 * every attempt shows the wrong-code toast.
	 */
	private String code;
	private String yuanphone;
	private Fragment_zhaohuiphone3 fragment_zhaohuiphone3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		yuanphone = getArguments().getString("yuanphone");
		View view = inflater.inflate(R.layout.fragment_zhaohuimima, container,
				false);
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
		fragment_xiugaishoujihao2_xiayibu = (TextView) view
				.findViewById(R.id.fragment_xiugaishoujihao2_xiayibu);
		change_phone2_hao = (TextView) view.findViewById(R.id.change_phone2_hao);
		change_phone2_hao.setText(yuanphone);
		change_phone2_fasongyanzhengma = (TextView) view
				.findViewById(R.id.change_phone2_fasongyanzhengma);
		change_phone2_shuruyanzhengma = (EditText) view
				.findViewById(R.id.change_phone2_shuruyanzhengma);
		onclik();
		return view;
	}

	private void onclik() {
		fragment_xiugaishoujihao2_xiayibu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (change_phone2_shuruyanzhengma.getText().toString().trim()
						.equals(code)) {
					FragmentTransaction transaction = getFragmentManager()
							.beginTransaction();
					fragment_zhaohuiphone3 = new Fragment_zhaohuiphone3();
					transaction.replace(R.id.genghuanshouji_fragment,
							fragment_zhaohuiphone3);
					transaction.show(fragment_zhaohuiphone3);
					transaction.commit();
				} else
					Toast.makeText(getActivity(), "验证码错误!", 200).show();
			}
		});
		change_phone2_fasongyanzhengma.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The countdown starts before the request and regardless of its result, so the
				// button stays disabled even if sending fails.
				daojishi();
				postyanzheng();
			}
		});

	}

	private void daojishi() {
		change_phone2_fasongyanzhengma.setEnabled(false);
		// With 59900 ms and a 1000 ms interval, the first tick sees about 59900 and integer
		// division shows "59秒". The label then counts down until onFinish restores the button.
		CountDownTimer countDownTimer = new CountDownTimer(59900, 1000) {

			@Override
			public void onTick(long arg0) {
				Log.d("arg0", arg0 + "arg0");
				change_phone2_fasongyanzhengma.setText(arg0 / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				change_phone2_fasongyanzhengma.setEnabled(true);
				change_phone2_fasongyanzhengma.setText("发送验证码");
			}
		};
		countDownTimer.start();
	}

	private void postyanzheng() {
		// The phone number is appended to the query without encoding.
		String url = "http://www.app-server.example/shanmao/interface/industrySMSFindpass.php?mobile="
				+ yuanphone;
		GetNetDate date = new GetNetDate(url, true, true, getActivity());
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");
					// Message "1" stores the code, "2" reports an unregistered number and "3" a
					// mismatch. Other values and network failures show nothing.
					if (message.equals("1")) {
						code = jsonObject.optString("code");
						Toast.makeText(getActivity(), "发送成功,请耐心等待！", 200)
								.show();
					} else if (message.equals("2"))
						Toast.makeText(getActivity(), "该号码未注册!", 200)
								.show();
					else if (message.equals("3"))
						Toast.makeText(getActivity(), "手机号码不匹配!", 200)
								.show();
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

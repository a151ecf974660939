/*
 * Second step of the password recovery flow: it shows the phone number received as the "phone"
 * argument, requests an SMS code for it, and moves to the third step once the user types the
 * matching code. Sending disables the send button for a 59 second countdown and calls the SMS
 * endpoint, and a successful reply stores the returned code in a field. The next-step button
 * compares that field with the trimmed input, so it does nothing until a send has succeeded.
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
import android.widget.TextView;
import android.widget.Toast;

import com.ly.apptool.MyApplication;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Frament_zhaohuimima2 extends Fragment {

	private TextView fragment_zhaohuimima2_xiayibu;
	private Fragment_zhaohuimima3 fragment_zhaohuimima3;
	private TextView zhaohuimima2_phonetxt;
	private TextView zhaohuimima2_fasongyanzheng;
	private String phone;
	private TextView zhaohuimima2_shuruyanzhengma;
	/**
	 * Code returned by the SMS endpoint; null until a send succeeds, then replaced by each later
	 * success.
	 */
	private String code;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments must be non-null here; step one sets the bundle before committing the
		// transaction that shows this fragment.
		phone=getArguments().getString("phone");
		View view = inflater.inflate(R.layout.fragment_zhaohuimima2, container, false);
		MyApplication.ScaleScreenHelper
				.loadView((ViewGroup) view);
		fragment_zhaohuimima2_xiayibu = (TextView) view
				.findViewById(R.id.fragment_zhaohuimima2_xiayibu);
		zhaohuimima2_phonetxt = (TextView) view
				.findViewById(R.id.zhaohuimima2_phonetxt);
		zhaohuimima2_phonetxt.setText(phone);
		zhaohuimima2_fasongyanzheng = (TextView) view
				.findViewById(R.id.zhaohuimima2_fasongyanzheng);
		zhaohuimima2_shuruyanzhengma = (TextView) view
				.findViewById(R.id.zhaohuimima2_shuruyanzhengma);
		onclick();
		return view;
	}

	private void onclick() {
		zhaohuimima2_fasongyanzheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				daojishi();
				postyanzheng();

			}
		});
		fragment_zhaohuimima2_xiayibu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The null check covers the case where no send has succeeded yet, which would
				// otherwise throw on equals.
				if (code != null
						&& code.equals(zhaohuimima2_shuruyanzhengma.getText().toString().trim())) {
					FragmentTransaction transaction = getFragmentManager()
							.beginTransaction();
					fragment_zhaohuimima3 = new Fragment_zhaohuimima3();
					Bundle bundle = new Bundle();
					bundle.putString("phone", phone);
					fragment_zhaohuimima3.setArguments(bundle);
					transaction.replace(R.id.zhaohuimima_fragment,
							fragment_zhaohuimima3);
					transaction.show(fragment_zhaohuimima3);
					transaction.commit();

				}
			}
		});
	}

	private void daojishi() {
		zhaohuimima2_fasongyanzheng.setEnabled(false);
		// Counts down 59 seconds in one-second ticks; the button stays disabled whatever the
		// request result until onFinish runs.
		CountDownTimer countDownTimer = new CountDownTimer(59 * 1000, 1000) {

			@Override
			public void onTick(long arg0) {
				Log.d("arg0", arg0 + "arg0");
				// Remaining milliseconds are cut to whole seconds, e.g. 58432 shows 58 followed by
				// the seconds suffix.
				zhaohuimima2_fasongyanzheng.setText(arg0 / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				zhaohuimima2_fasongyanzheng.setEnabled(true);
				zhaohuimima2_fasongyanzheng.setText("发送验证码");
			}
		};
		countDownTimer.start();
	}

	private void postyanzheng() {
		String url = "http://www.shop.example/shanmao/interface/industrySMSFindpass.php?mobile="
				+ phone;
		GetNetDate date = new GetNetDate(url, true, true,
				getActivity());
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");
					// Any message other than "1" is treated as an unregistered number and leaves
					// code unchanged.
					if (message.equals("1")) {
						code = jsonObject.optString("code");
						Toast.makeText(getActivity(), "发送成功,请耐心等待！", 200).show();
					} else {
						Toast.makeText(getActivity(), "该号码未注册!", 200).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// A failed request shows nothing and keeps any earlier code; the countdown still runs
			// to its end.
			@Override
			public void onGetFailure() {

			}
		});
	}
}

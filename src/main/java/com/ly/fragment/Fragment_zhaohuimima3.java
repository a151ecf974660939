/*
 * Final step of a password reset. It reads the phone number from the fragment arguments and checks
 * the two entered passwords. It then posts the MD5-hashed password with a signature. On a success
 * reply it closes the host activity.
 */
package com.ly.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_zhaohuimima3 extends Fragment {

	private TextView fragment_zhaohuimima3_xiayibu;
	private TextView zhaohuimima3_first;
	private TextView zhaohuimima3_two;
	private String phone;
	private String first;
	private String second;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments() returns null when the creator set no arguments, and this line then
		// throws.
		phone = getArguments().getString("phone");
		View view = inflater.inflate(R.layout.fragment_zhaohuimima3, container,
				false);
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
		fragment_zhaohuimima3_xiayibu = (TextView) view
				.findViewById(R.id.fragment_zhaohuimima3_xiayibu);
		zhaohuimima3_first = (TextView) view
				.findViewById(R.id.zhaohuimima3_first);
		zhaohuimima3_two = (TextView) view.findViewById(R.id.zhaohuimima3_two);
		click();
		return view;
	}

	private void click() {
		fragment_zhaohuimima3_xiayibu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				first = zhaohuimima3_first.getText().toString();
				second = zhaohuimima3_two.getText().toString();
				// Format is checked before equality, so two different passwords that both fail the
				// format check get the format message, not the mismatch one.
				if (AppTool.ispassword(first) && AppTool.ispassword(second)) {
					if (first.equals(second)) {
						registered();
					} else {
						Toast.makeText(getActivity(), "两次密码输入不一致!", 300)
								.show();
					}

				} else {
					Toast.makeText(getActivity(), "密码格式有误!",
							300).show();
				}
			}
		});

	}

	private void registered() {
		// 对密码进行md5加密
		String password = AppTool.getMD5Strmima(first);
		// The sign hashes the phone followed by the already hashed password, so changing either
		// input or their order changes the sign.
		String sign = AppTool.getMD5Strmima(phone + password);
		String url_register = "https://www.app-server.example/shanmao/interface/json_userreg_finfpass.php";
		Log.d("url_register", url_register);
		AjaxParams params = new AjaxParams();
		params.put("mobile", phone);
		params.put("password", password);
		params.put("sign", sign);
		GetNetDate getNetDate = new GetNetDate(url_register, params, true,
				true, getActivity());
		getNetDate.setonPostChange(new GetNetDate.PostCallBack() {

			@Override
			public void onPostSuccess(String t) {
				try {
					String message = new JSONObject(t).optString("message");
					// Message "1" shows success and finishes the activity, and "2" shows failure.
					// Any other value is only logged, and the failure callback shows nothing.
					if (message.equals("1")) {
						Toast.makeText(getActivity(), "设置成功!", 1000).show();
						getActivity().finish();
					}
					if (message.equals("2")) {
						Toast.makeText(getActivity(), "设置失败!", 1000).show();
					}
					Log.d("message", message);

				} catch (JSONException e) {
					// A reply that is not valid JSON is only printed; the user gets no message.
					e.printStackTrace();
				}
			}

			@Override
			public void onPostFailure() {

			}
		});

	}

}

/*
 * Final registration step: it reads the phone number from its arguments and checks that both
 * password entries pass AppTool.ispassword and match each other. It then posts the number, a
 * hashed password and a signature to the registration endpoint. Reply "1" shows two toasts and
 * finishes the activity, reply "2" shows a failure toast, and every reply is logged.
 */
package com.ly.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ly.apptool.AppTool;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码界面
 */
public class Frament_dlmima extends Fragment {
	private Button register_wanchengzuche;
	private String first;
	private String second;
	private String phone;
	private EditText zuce_first_password;
	private EditText zuce_second_password;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		// Relies on the "phone" argument that Frament_dlyanzhengma puts in the bundle before
		// replacing itself with this fragment.
		phone=arguments.getString("phone");
		View view = inflater
				.inflate(R.layout.register_froment_yanzhengma, container, false);
		register_wanchengzuche = (Button) view
				.findViewById(R.id.register_wanchengzuche);
		zuce_first_password = (EditText) view.findViewById(R.id.zuce_first_password);
		zuce_second_password = (EditText) view.findViewById(R.id.zuce_second_password);
		
		register_wanchengzuche.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				first = zuce_first_password.getText().toString();
				second = zuce_second_password.getText().toString();
				// Format is checked before equality, so two different passwords where either fails
				// the format check report a format error, not a mismatch.
				if (AppTool.ispassword(first) && AppTool.ispassword(second)) {
					if (first.equals(second)) {
						registered();
					}else {
						Toast.makeText(getActivity(), "两次密码输入不一致!", 300).show();
					}
				}else {
					Toast.makeText(getActivity(), "密码格式有误!", 300).show();
				}
			}
		});
		
		return view;
	}
	private void registered() {
		String password=AppTool.getMD5Strmima(first);
		// The sign hashes the phone followed by the already hashed password, so the plain password
		// is never part of the request.
		String sign=AppTool.getMD5Strmima(phone+password);
		String url_register="https://www.app-host.example/shanmao/interface/json_userreg.php";
		Log.d("url_register", url_register);
		AjaxParams params=new AjaxParams();
		params.put("mobile", phone);
		params.put("password", password);
		params.put("sign", sign);
		GetNetDate netDate = new GetNetDate(url_register, params, true, true, getActivity());
		netDate.setonPostChange(new GetNetDate.PostCallBack() {
			
			@Override
			public void onPostSuccess(String message) {
				try {
					JSONObject jsonObject = new JSONObject(message);
					String m = jsonObject.optString("message");
					if (m.equals("1")) {
						Toast.makeText(getActivity(), "注册成功", 1000).show();
						Toast.makeText(getActivity(), "温馨提示：为了尽快达到你的需求，请尽量完善你的信息！", 3000).show();
						getActivity().finish();
					}
					// Checked separately from "1"; any other value falls through to the log line
					// only.
					if (m.equals("2")) {
						Toast.makeText(getActivity(), "注册失败", 1000).show();
					}
					Log.d("message", m);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onPostFailure() {
				
			}
		});
	}

}

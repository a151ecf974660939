/*
 * First registration step: after the agreement box is checked and the number passes
 * AppTool.isMobile, it requests an SMS code for that number. On reply "1" it stores the returned
 * code and replaces itself in the register_fragment container with Frament_dlyanzhengma. The phone
 * and code travel to that fragment in its arguments bundle. Tapping the agreement text opens the
 * WebView activity with a page path and a title.
 */
package com.ly.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.activity.WebView;
import com.ly.apptool.AppTool;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码第一个界面
 */
public class Frament_dlphone extends Fragment {
	private EditText zhuce_shurushoujihao;
	private Button huoqubtn;
	private CheckBox register_checkox;
	private TextView zhuce_xieyiwenzi;
	private String phone;
	private Frament_dlyanzhengma dlyanzhengma;
	/**
	 * Holds the code from the SMS reply until qiehuanfragment passes it on; this fragment never
	 * compares it itself.
	 */
	private String code;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register_froment_phonenum,
				container, false);
		zhuce_shurushoujihao = (EditText) view
				.findViewById(R.id.zhuce_shurushoujihao);
		register_checkox = (CheckBox) view.findViewById(R.id.register_checkox);
		huoqubtn = (Button) view.findViewById(R.id.register_huoquyanzhengmabtn);
		zhuce_xieyiwenzi = (TextView) view.findViewById(R.id.zhuce_xieyiwenzi);
		
		huoqubtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The agreement box is checked first, so an unchecked box blocks the request even
				// for a valid number.
				if (register_checkox.isChecked()) {
					phone = zhuce_shurushoujihao.getText().toString();
					if (AppTool.isMobile(phone)) {
						huoquyanzhengmajiakou();
					} else {
						Toast.makeText(getActivity(), "手机号格式有误!", 200).show();
					}
				}else {
					Toast.makeText(getActivity(), "请先阅读《用户协议》", 200).show();
				}
				
			}
		});
		zhuce_xieyiwenzi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),WebView.class);
				intent.putExtra("weburl", "mobile/xieyi.php");
				intent.putExtra("title", "用户协议");
				startActivity(intent);
			}
		});

		return view;
	}

	private void huoquyanzhengmajiakou() {
		String duanxinurl = "http://www.app-host.example/shanmao/interface/industrySMS.php?mobile="
				+ phone;
		GetNetDate gDate = new GetNetDate(duanxinurl, true, true, getActivity());
		gDate.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String message = jsonObject.optString("message");
					// "2" means the number is already registered; other replies do nothing,
					// leaving the user on this screen.
					if (message.equals("1")) {
						code = jsonObject.optString("code");
						qiehuanfragment();
					}else if (message.equals("2")) {
						Toast.makeText(getActivity(), "该号码已注册！", 200).show();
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

	private void qiehuanfragment() {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		dlyanzhengma = new Frament_dlyanzhengma();
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		bundle.putString("code",code);
		dlyanzhengma.setArguments(bundle);
		// The transaction is not added to the back stack, so Back does not return to the phone
		// entry step.
		transaction.replace(R.id.register_fragment, dlyanzhengma);
		transaction.show(dlyanzhengma);
		transaction.commit();
		Toast.makeText(getActivity(), "验证码已发送,请耐心等待！", 200).show();
		
	}
}

/*
 * First step of a phone-based password recovery flow: it takes a phone number, checks its format
 * with AppTool.isMobile, and on success swaps the second step into the zhaohuimima_fragment
 * container. The number travels to the next step as the "phone" argument, which that step reads in
 * its onCreateView.
 */
package com.ly.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.xyrsocial.R;

public class Frament_zhaohuimima1 extends Fragment {

	private TextView zhaohuimima_firsttiaozhuan;
	private EditText zhaohuimima1_phone;
	private Frament_zhaohuimima2 frament_zhaohuimima2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zhaohuimima1, container, false);
		MyApplication.ScaleScreenHelper
				.loadView((ViewGroup) view);
		zhaohuimima_firsttiaozhuan = (TextView) view
				.findViewById(R.id.zhaohuimima_firsttiaozhuan);

		zhaohuimima1_phone = (EditText) view
				.findViewById(R.id.zhaohuimima1_phone);
		oclick();
		return view;
	}

	private void oclick() {
		zhaohuimima_firsttiaozhuan
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Whitespace around the number is trimmed before validation; an invalid
						// number only shows a toast and the user stays on this step.
						if (AppTool
								.isMobile(zhaohuimima1_phone.getText().toString().trim())) {
							FragmentTransaction transaction = getFragmentManager()
									.beginTransaction();
							frament_zhaohuimima2 = new Frament_zhaohuimima2();
							Bundle bundle = new Bundle();
							bundle.putString("phone", zhaohuimima1_phone.getText().toString());
							frament_zhaohuimima2.setArguments(bundle);
							// replace takes the current step out of the container and puts the
							// second step in its place, so only one step is displayed there at a
							// time.
							transaction.replace(R.id.zhaohuimima_fragment,
									frament_zhaohuimima2);
							transaction.show(frament_zhaohuimima2);
							transaction.commit();
						} else {
							Toast.makeText(getActivity(), "号码格式错误!", 300).show();
						}

					}
				});
	}
}

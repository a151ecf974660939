/*
 * Second registration step: it takes the phone and the expected SMS code from its arguments and
 * compares the trimmed input with that code. On a match it replaces itself in the
 * register_fragment container with Frament_dlmima and passes on only the phone. A mismatch shows
 * an error toast.
 */
package com.ly.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ly.xyrsocial.R;

/**
 * 验证码界面
 */
public class Frament_dlyanzhengma extends Fragment {
	private String phone;
	private String code;
	private Button register_tijiaoyanzhengmabtn;
	private EditText reg_shuruyanzhengma;
	private Frament_dlmima frament_dlmima;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		phone=arguments.getString("phone");
		// Filled by Frament_dlphone from the SMS reply, so the check below happens locally without
		// another request.
		code=arguments.getString("code");
		View view = inflater.inflate(R.layout.register_froment_mima, container,
				false);
		register_tijiaoyanzhengmabtn = (Button) view
				.findViewById(R.id.register_tijiaoyanzhengmabtn);
		reg_shuruyanzhengma = (EditText) view.findViewById(R.id.reg_shuruyanzhengma);
		register_tijiaoyanzhengmabtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Trimming lets a code typed with surrounding spaces still match.
				String shuruyanzhengma = reg_shuruyanzhengma.getText().toString().trim();
				if (code.equals(shuruyanzhengma)) {
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					frament_dlmima = new Frament_dlmima();
					Bundle bundle = new Bundle();
					bundle.putString("phone", phone);
					// The code is not passed on, since the password step needs only the phone.
					frament_dlmima.setArguments(bundle);
					// Not added to the back stack, so Back does not reopen the code entry.
					transaction.replace(R.id.register_fragment, frament_dlmima);
					transaction.show(frament_dlmima);
					transaction.commit();
					
				}else {
					Toast.makeText(getActivity(), "验证码有误!", 200).show();
				}
			}
		});
		return view;
	}
}

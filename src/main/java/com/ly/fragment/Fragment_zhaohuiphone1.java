/*
 * First step of changing the phone number. When AppTool.isMobile accepts the trimmed input, the
 * container is replaced with Fragment_zhaohuiphone2, and the number is passed under "yuanphone".
 * Otherwise a toast reports a bad number.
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

public class Fragment_zhaohuiphone1 extends Fragment {
	private Fragment_zhaohuiphone2 fragment_zhaohuiphone2;
	private TextView xiugaishoujihao_firsttiaozhuan;
	private EditText change_phone1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_changephone1, container,
				false);
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
		xiugaishoujihao_firsttiaozhuan = (TextView) view
				.findViewById(R.id.xiugaishoujihao_firsttiaozhuan);
		change_phone1 = (EditText) view.findViewById(R.id.change_phone1);
		onclick();
		return view;
	}

	private void onclick() {
		xiugaishoujihao_firsttiaozhuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (AppTool.isMobile(change_phone1.getText().toString().trim())) {
					FragmentTransaction transaction = getFragmentManager()
							.beginTransaction();
					fragment_zhaohuiphone2 = new Fragment_zhaohuiphone2();
					Bundle bundle = new Bundle();
					// The key "yuanphone" must match the one Fragment_zhaohuiphone2 reads in
					// onCreateView, or that fragment gets null.
					bundle.putString("yuanphone", change_phone1.getText()
							.toString().trim());
					fragment_zhaohuiphone2.setArguments(bundle);
					// Replace removes this fragment, and with no addToBackStack the back key does
					// not return to this step.
					transaction.replace(R.id.genghuanshouji_fragment,
							fragment_zhaohuiphone2);
					transaction.show(fragment_zhaohuiphone2);
					transaction.commit();
				} else {
					Toast.makeText(getActivity(), "手机号码有误!", 200).show();
				}
			}
		});
	}

}

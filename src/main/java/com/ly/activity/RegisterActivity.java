/*
 * Registration screen with a back button in its header; the form itself lives in a Frament_dlphone
 * fragment added to the register_fragment container. onCreate sets up the header before adding the
 * fragment.
 */
package com.ly.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.fragment.Frament_dlphone;
import com.ly.xyrsocial.R;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout; // 返回
	private FragmentManager fragmentManager;
	private Frament_dlphone frament_dlphone; // 注册页面在这个碎片里

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		view();
		fragment();
	}

	private void view() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("注册");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
	}

	private void fragment() {
		fragmentManager = getFragmentManager();
		// After recreation the FragmentManager has already restored the earlier fragment in this
		// container, so adding another would stack two; in that case frament_dlphone stays null.
		if (fragmentManager.findFragmentById(R.id.register_fragment) != null) return; // restored with its step
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		frament_dlphone = new Frament_dlphone();
		beginTransaction.add(R.id.register_fragment, frament_dlphone);
		beginTransaction.show(frament_dlphone);
		// The commit is asynchronous, so the fragment is attached later, not within this method.
		beginTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_layout:
			finish();
			break;
		default:
			break;
		}
	}
}

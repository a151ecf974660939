/*
 * Shows a phone-change screen whose header title is set in code and whose left header area closes
 * it. The body is a fragment container that view() fills with a Fragment_zhaohuiphone1. onCreate
 * inflates the layout before view() looks up widgets, so that order is required.
 */
package com.ly.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.fragment.Fragment_zhaohuiphone1;
import com.ly.xyrsocial.R;

/**
 * @ClassName: ChangePhone
 * @Description:更换手机号
 */
public class ChangePhone extends BaseActivity implements View.OnClickListener
{

	private TextView head_center_txt;
	private RelativeLayout head_left_layout;
	private ImageView head_left_img;
	private FragmentManager fragmentManager;
	/**
	 * Assigned only on a fresh start; it stays null when the activity is restored with a fragment
	 * already in the container.
	 */
	private Fragment_zhaohuiphone1 fragment_zhaohuiphone1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changephone);
		view();
	}

	private void view()
	{
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("更换手机号");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);

		fragmentManager = getFragmentManager();
		// After a configuration change the FragmentManager re-attaches the earlier fragment to
		// this container, so adding another here would stack a second copy on top of it.
		if (fragmentManager.findFragmentById(R.id.genghuanshouji_fragment) != null) return; // restored with its step
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragment_zhaohuiphone1 = new Fragment_zhaohuiphone1();
		fragmentTransaction.add(R.id.genghuanshouji_fragment,
				fragment_zhaohuiphone1);

		fragmentTransaction.show(fragment_zhaohuiphone1);
		fragmentTransaction.commit();

	}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
		// 返回
		case R.id.head_left_layout:
			finish();
			break;

		default:
			break;
		}
	}

}

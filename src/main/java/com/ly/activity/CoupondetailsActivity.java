/*
 * Shows a coupon detail screen with a header that closes it and a grid of offers. view() binds the
 * grid adapter to beans before data() appends four fixed entries and notifies the adapter. All
 * four entries have the same image, prices and title, so nothing from the network or the calling
 * screen affects what is shown.
 */
package com.ly.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.adapter.CoupondGridAdapter;
import com.ly.entity.CouponGridBean;
import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CoupondetailsActivity
 * @Description:优惠券详情
 */
public class CoupondetailsActivity extends BaseActivity implements
		View.OnClickListener
{

	private TextView head_center_txt;
	private RelativeLayout head_left_lin;
	private ImageView iamgeView_head_left;
	private LinearLayout coupondetails_lin;
	private GridView youhui_gridview;
	private CoupondGridAdapter adapter;
	private Context context = this;
	private List<CouponGridBean> beans = new ArrayList<CouponGridBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupondetail);
		view();
		data();
	}

	private void view()
	{

		youhui_gridview = (GridView) findViewById(R.id.youhui_gridview);
		// The adapter holds the same list object that data() fills, so data() has to run after
		// this assignment for its notification to reach a bound adapter.
		adapter = new CoupondGridAdapter(context, beans);
		youhui_gridview.setAdapter(adapter);

		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("我的优惠券");
		iamgeView_head_left = (ImageView) findViewById(R.id.head_left_img);
		iamgeView_head_left.setImageResource(R.drawable.head_finish);
		head_left_lin = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_lin.setOnClickListener(this);

	}

	private void data()
	{
		// Exactly four identical items are added on each onCreate, since the list starts empty
		// with each new activity instance.
		for (int i = 0; i < 4; i++)
		{
			CouponGridBean bean = new CouponGridBean();
			bean.imgurl = "http://p9.qhimg.com/dmt/490_350_/t01397722a520b006a0.jpg";
			bean.oprice = "40";
			bean.pprice = "30";
			bean.title = "四季美裙";
			beans.add(bean);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
		case R.id.head_left_layout:
			finish();
			break;
		default:
			break;
		}
	}

}

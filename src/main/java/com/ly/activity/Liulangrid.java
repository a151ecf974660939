/*
 * Full-screen gallery for a list of image URLs passed in the "tulaile" extra: one ImageView per
 * URL in a square ViewPager, opened on the first page.
 */
package com.ly.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.ViewPageadapterimg;
import com.ly.apptool.MyApplication;
import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.List;

public class Liulangrid extends BaseActivity {

	private List<ImageView> views;
	private ViewPager viewpager;
	private int zhi;
	private int ceshi;
	private TextView liulanshuliang;
	private ArrayList<String> stringlist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chakandatu);
		stringlist = getIntent().getStringArrayListExtra("tulaile");
		initview();
		initviewpage();

	}

	private void initview() {
		viewpager = (ViewPager) findViewById(R.id.huodongxiangqing_viewpager);
		// Display width in pixels; it is used for both sides so the pager is a square as wide as
		// the screen.
		zhi = getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams layoutParam = viewpager.getLayoutParams();
		layoutParam.height = zhi;
		layoutParam.width = zhi;
		liulanshuliang = (TextView) findViewById(R.id.liulanshuliang);
	}

	private void initviewpage() {
		views = new ArrayList<ImageView>();
		// Assumes the "tulaile" extra was supplied; each URL gets a center-cropped view loaded
		// asynchronously.
		for (int i = 0; i < stringlist.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Toast.makeText(Liulangrid.this, ceshi + "", 200).show();
				}
			});
			MyApplication.UtilAsyncBitmap.get(stringlist.get(i), imageView);
			views.add(imageView);
		}
		viewpager.setAdapter(new ViewPageadapterimg(views));
		// Always starts on the first image, whatever image was tapped to open this screen.
		viewpager.setCurrentItem(0);
	}
}

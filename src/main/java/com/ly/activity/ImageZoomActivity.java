/*
 * Pages through the selected images (extra image_list, starting at current_img_position). The user
 * can delete the current one, but only from this screen's own copy of the list. The title shows
 * "position/total" and is refreshed on page change and after each deletion; deleting the last
 * image closes the screen.
 */
package com.ly.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.entity.ImageItem;
import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的大图浏览，可删掉不要的一张（只在本页删，发布页的列表由其删除按钮管理）。
 */
public class ImageZoomActivity extends BaseActivity implements View.OnClickListener {
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private ViewPager viewpager;
	private TextView delbtn;
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	private ZoomAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zoom);
		List<ImageItem> list = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		if (list != null) {
			mDataList.addAll(list);
		}
		int position = getIntent().getIntExtra("current_img_position", 0);

		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
		delbtn = (TextView) findViewById(R.id.delbtn);
		delbtn.setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new ZoomAdapter();
		viewpager.setAdapter(adapter);
		viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		viewpager.setCurrentItem(position);
		showTitle();
	}

	private void showTitle() {
		// For example, the second of five pages reads 2/5.
		head_center_txt.setText((viewpager.getCurrentItem() + 1) + "/" + mDataList.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_layout:
			finish();
			break;
		case R.id.delbtn:
			// Guards against an empty list, which happens when no images were passed.
			if (mDataList.isEmpty()) {
				break;
			}
			// Removes the item at the current page index; if that empties the list, the screen
			// closes instead of showing an empty pager.
			mDataList.remove(viewpager.getCurrentItem());
			if (mDataList.isEmpty()) {
				finish();
				break;
			}
			// Together with POSITION_NONE in getItemPosition, this rebuilds every page so the
			// pager reflects the shortened list.
			adapter.notifyDataSetChanged();
			showTitle();
			break;
		}
	}

	private class ZoomAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// 删除后所有页重建
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a bare ImageView scaled to fit, created fresh on every instantiation.
			ImageView image = new ImageView(ImageZoomActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String path = mDataList.get(position).sourcePath;
			// 按屏幕大小缩小后解码
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int sample = 1;
			// Halves while the result still reaches 720 px wide or 1280 px high. For example,
			// 1440x2560 becomes sample 2, since 720 meets the width limit, and then stops at
			// 360x640, so it decodes at 720x1280.
			while (opts.outWidth / (sample * 2) >= 720 || opts.outHeight / (sample * 2) >= 1280) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			// If the file cannot be decoded, decodeFile returns null and the page stays blank.
			image.setImageBitmap(BitmapFactory.decodeFile(path, opts));
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

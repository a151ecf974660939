/*
 * Full-screen pager over image URLs or local paths from the intent, with an "n/total" indicator
 * and an optional caption for each image. Network pages load through the app-wide
 * MyApplication.UtilAsyncBitmap and stay in pages while attached. Its callback, set in onCreate
 * and cleared in onDestroy, hides the spinner on each tracked page whose drawable has changed.
 * Local files are decoded directly after being downscaled.
 */
package com.ly.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.util.UtilAsyncBitmap;
import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：image_urls（网络地址或本地路径）、image_index 当前张、可选 image_sms 每张的说明。
 */
public class ImagePagerActivity extends BaseActivity {
	private ViewPager mPager;
	private TextView indicator;
	private String[] urls;
	private String[] sms;
	/** 正在显示的页，图片下载完成时据此收起进度圈 */
	private List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		urls = getIntent().getStringArrayExtra("image_urls");
		sms = getIntent().getStringArrayExtra("image_sms");
		if (urls == null) {
			// A missing list becomes empty so that getCount and the indicator still work.
			urls = new String[0];
		}
		int index = getIntent().getIntExtra("image_index", 0);

		mPager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		MyApplication.UtilAsyncBitmap.setOnGetImagePath(new UtilAsyncBitmap.getImagePath() {
			@Override
			public void getImagepath(String path) {
				// 某页图片已显示：图片变了的页收起进度圈
				for (View page : pages) {
					ImageView image = (ImageView) page.findViewById(R.id.image);
					View loading = page.findViewById(R.id.loading);
					// The tag holds the drawable seen right after the request; a different
					// drawable means the real image has arrived.
					if (image.getDrawable() != loading.getTag()) {
						loading.setVisibility(View.GONE);
					}
				}
			}
		});
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// A zero or out-of-range index leaves the pager on the first page.
		if (index > 0 && index < urls.length) {
			mPager.setCurrentItem(index);
		}
		showIndicator(mPager.getCurrentItem());
	}

	private void showIndicator(int position) {
		String text = getString(R.string.viewpager_indicator, position + 1, urls.length);
		// Captions are optional for each page; a shorter or missing array, or an empty entry,
		// shows only the counter.
		if (sms != null && position < sms.length && sms[position] != null
				&& sms[position].length() > 0) {
			text = text + "\n" + sms[position];
		}
		indicator.setText(text);
	}

	@Override
	protected void onDestroy() {
		// Clearing the shared listener stops it from touching this screen's views after the screen
		// is gone.
		MyApplication.UtilAsyncBitmap.setOnGetImagePath(null);
		super.onDestroy();
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = getLayoutInflater().inflate(R.layout.image_detail_fragment, container, false);
			ImageView image = (ImageView) page.findViewById(R.id.image);
			View loading = page.findViewById(R.id.loading);
			String url = urls[position];
			// Only paths starting with "http" go to the async loader; everything else is decoded
			// as a file path.
			if (url != null && url.startsWith("http")) {
				pages.add(page);
				MyApplication.UtilAsyncBitmap.get(url, image);
				// 记下取图后立即显示的（占位图），之后换成别的图即已下载完成
				if (loading.getVisibility() == View.VISIBLE) {
					loading.setTag(image.getDrawable());
				}
			} else {
				// 本地图片按屏幕大小缩小后解码
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(url, opts);
				int sample = 1;
				// The sample size doubles while halving still leaves at least 720 px wide or 1280
				// px high. For example, a 3000x4000 image goes to 2, then 4, and stops because 375
				// and 500 are both below the limits, so it decodes at about 750x1000.
				while (opts.outWidth / (sample * 2) >= 720 || opts.outHeight / (sample * 2) >= 1280) {
					sample *= 2;
				}
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = sample;
				image.setImageBitmap(BitmapFactory.decodeFile(url, opts));
				loading.setVisibility(View.GONE);
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Dropping the page here stops the loader callback from checking views that are no
			// longer attached.
			pages.remove(object);
			container.removeView((View) object);
		}
	}
}

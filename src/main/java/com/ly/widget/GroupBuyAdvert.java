/*
 * Advertising banner of Banner items built on WidgetAdvert. Each page is a stretched ImageView
 * filled through the app-wide image loader from the banner's picurl, and a click passes that
 * banner to the listener given to show.
 */
package com.ly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ly.apptool.MyApplication;
import com.ly.entity.Banner;
import com.ly.xyrsocial.R;

/***
 * 广告栏控件
 */
public class GroupBuyAdvert extends WidgetAdvert<Banner> {
	public GroupBuyAdvert(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public View createitem(Banner t,
			final OnAdvertItemClickListener<Banner> onAdvertItemClickListener) {
		ImageView view = new ImageView(getContext());
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		String url = t.picurl;
		// The loader is shared, so this placeholder also applies to later loads elsewhere until
		// another set call.
		MyApplication.UtilAsyncBitmap.set(R.drawable.moren21);
		MyApplication.UtilAsyncBitmap.get(url, view);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (onAdvertItemClickListener != null) {
					onAdvertItemClickListener.onAdvertItemClick(t);
				}
			}
		});
		return view;
	}

	@Override
	public View settingIndicator(View indicator) {
		// Runs from the base constructor; the indicator must sit in a RelativeLayout for this cast
		// to hold.
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams(); // 取指示器当前的布局参数
		linearParams.topMargin = 30;// 上边距设为30
		indicator.setLayoutParams(linearParams);
		return indicator;
	}
}

/*
 * Pages through a fixed list of ImageViews, one per page. instantiateItem attaches the view at
 * that position and returns the view itself as the page key. isViewFromObject matches that key by
 * identity, and destroyItem detaches it.
 */
package com.ly.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 大图浏览：每页一张图片
 */
public class ViewPageadapterimg extends PagerAdapter {
	private List<ImageView> views;

	public ViewPageadapterimg(List<ImageView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

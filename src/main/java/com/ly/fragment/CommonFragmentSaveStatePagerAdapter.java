/*
 * Supplies pager pages from a fixed list of fragments.
 */
package com.ly.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * 保留状态的分页适配器：所有分页都留在 ViewPager 中，切换时不重建，列表和位置都保留
 */
public class CommonFragmentSaveStatePagerAdapter extends FragmentPagerAdapter {
	private ArrayList<CommonFragment> fragments;

	public CommonFragmentSaveStatePagerAdapter(FragmentManager fm,
			ViewPager viewPager, ArrayList<CommonFragment> fragments) {
		super(fm);
		this.fragments = fragments;
		// An offscreen limit equal to the page count keeps every page alive. With 4 fragments, for
		// example, none is destroyed while swiping.
		viewPager.setOffscreenPageLimit(fragments.size());
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}

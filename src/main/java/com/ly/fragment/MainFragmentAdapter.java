/*
 * Supplies a pager with fragments and tab titles taken from two lists by the same index. titles
 * must be at least as long as fragments, or getPageTitle throws for the extra positions.
 */
package com.ly.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 首页分页适配器：每页一个 Fragment 及其标题
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<CommonFragment> fragments;
	private ArrayList<String> titles;

	public MainFragmentAdapter(FragmentManager fm,
			ArrayList<CommonFragment> fragments, ArrayList<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}

/*
 * Tab bar whose items are centred TextViews showing String labels. It supplies the text colours
 * and background drawables that TabBar applies to selected and unselected items.
 */
package com.ly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ly.xyrsocial.R;

/**
 * 
 * 底部栏控件
 * 
 */
public class MyTabBar extends TabBar<String> {

	/**
	 * The most recently created item. The colour getters read resources through it, so createItem
	 * must have run at least once before a reset or click.
	 */
	private TextView view;

	public MyTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createItem(String t) {
		view = new TextView(getContext());
		// Starting colour before any selection is applied.
		view.setTextColor(view.getResources().getColor(R.color.cccccc));
		view.setGravity(Gravity.CENTER);
		view.setText(t);
		return view;
	}

	@Override
	protected int selectTrue() {
		return view.getResources().getColor(R.color.fense);
	}

	@Override
	protected int selectFalse() {
		return view.getResources().getColor(
				R.color.drop_down_list_footer_font_color);
	}

	@Override
	protected int selectTrue1() {
		return R.drawable.biankuang_popyou;
	}

	@Override
	protected int selectFalse1() {
		return R.drawable.biankuang_popwu;
	}
}

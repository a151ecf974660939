/*
 * Base activity that puts subclass content under a shared header with back, title and menu views.
 * setContentView inflates the common layout and looks up the header views. It then inflates the
 * child layout into the content area, or, when isOverridehead is set, adds the child to the root
 * at index 0. Tapping back finishes the activity, and the menu starts invisible. The title and
 * menu setters use fields that are only assigned by setContentView, so they must be called after
 * it.
 */
package com.ly.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.activity.BaseActivity;
import com.ly.xyrsocial.R;

public class CommonActivity extends BaseActivity {

	protected RelativeLayout rlRoot;
	protected LinearLayout llhead;
	protected RelativeLayout rlcontent;
	protected TextView tvback;
	protected LinearLayout llBack;
	protected TextView tvtitle;
	protected TextView tvmenu;
	protected LinearLayout llMenu;
	protected boolean isOverridehead = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * The flag is stored before delegating because setContentView(int) reads it to choose where
	 * the child layout goes.
	 */
	public void setContentView(int arg0, boolean isOverridehead) {
		this.isOverridehead = isOverridehead;
		setContentView(arg0);

	}

	@Override
	public void setContentView(int arg0) {

		super.setContentView(R.layout.common_activity_base_layout);

		rlRoot = (RelativeLayout) findViewById(R.id.child_main);
		llhead = (LinearLayout) findViewById(R.id.child_head);
		rlcontent = (RelativeLayout) findViewById(R.id.chid_content);
		tvback = (TextView) findViewById(R.id.child_back_text);
		llBack = (LinearLayout) findViewById(R.id.child_back_layout);
		tvtitle = (TextView) findViewById(R.id.child_title_text);
		tvmenu = (TextView) findViewById(R.id.child_menu_text);
		llMenu = (LinearLayout) findViewById(R.id.child_menu_layout);
		if (!isOverridehead)
			LayoutInflater.from(this).inflate(arg0, rlcontent);
		else {
			View chidview = LayoutInflater.from(this).inflate(arg0, null);
			// Index 0 makes the child the first child of the root, before the header and other
			// views already in it.
			rlRoot.addView(chidview, 0);
			llhead.setBackgroundResource(Color.parseColor("#00000000"));// 透明

		}
		llBack.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 菜单默认不可见
		setMenuVisibility(View.INVISIBLE);
	}

	public void setHeadVisibility(int visibility) {
		llhead.setVisibility(visibility);
	}

	/**
	 * 设置标题栏
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(String title) {
		tvtitle.setText(title);

	}

	/**
	 * 设置menu可见性
	 * 
	 * @param visible
	 *            可见性
	 */

	public void setMenuVisibility(int visible) {

		llMenu.setVisibility(visible);
	}

	@Override
	public void setTitle(CharSequence title) {

		// A null title throws here, because toString is called on it before delegating.
		setTitle(title.toString());

	}

	/**
	 * 设置menu字段
	 * 
	 * @param text
	 */
	public void setMenuText(String text) {

		tvmenu.setText(text);
	}

	/**
	 * 设置menu背景
	 * 
	 * @param id
	 */

	public void setMenuBK(int id) {

		tvmenu.setBackgroundResource(id);
	}

	/**
	 * 设置Menu点击事件
	 * 
	 * @param onclicklistener
	 */

	public void setOnMenuClickListen(View.OnClickListener onclicklistener) {

		llMenu.setOnClickListener(onclicklistener);

	}

	@Override
	public void setTitle(int titleId) {
		// Resolves the string resource and reuses the String overload, so all title paths end in
		// tvtitle.
		setTitle(getText(titleId).toString());
	}

}

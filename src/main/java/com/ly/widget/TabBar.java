/*
 * Horizontal bar of items inflated from a layout, with looks supplied by subclasses. addItem
 * appends equal-width views. A click, or setCurrentItem, first resets every item to the unselected
 * look, then highlights the chosen one and reports its tag to the listener.
 */
package com.ly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.xyrsocial.R;

/**
 * 
 * 底部栏控件
 * 
 */
public abstract class TabBar<T> extends LinearLayout implements View.OnClickListener {

	private OnItemClickLinstener<T> onItemClickLinstenerbenelei;
	private LinearLayout layout;

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.zidingyilayout, this);
		layout = (LinearLayout) findViewById(R.id.layout_zidingyi);
	}

	/***
	 * 添加每一项
	 */
	public void addItem(T t, int index) {
		View view = createItem(t);
		// For example t "Home" and index 2 give the tag "Home_2", which is what the listener
		// receives.
		view.setTag(t + "_" + index);
		// A weight of 1 makes the items share the width equally.
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F));
		view.setOnClickListener(this);
		layout.addView(view);
	}

	/**
	 * 改为默认选项
	 */
	public void reset() {
		for (int i = 0; i < layout.getChildCount(); i++) {
			// Every child is cast to TextView, so createItem must return TextViews.
			layout.getChildAt(i).setBackgroundResource(selectFalse1());
			((TextView) layout.getChildAt(i)).setTextColor(selectFalse());
		}
	}

	/**
	 * 设置选中项
	 * 
	 * @param index
	 */
	public void setCurrentItem(int index) {
		// Goes through onClick, so the listener fires too; index must refer to an existing child.
		this.onClick(layout.getChildAt(index));
	}

	public interface OnItemClickLinstener<T> {
		public void onItemClick(T t);
	}

	public void setOnItemClickLinstener(
			OnItemClickLinstener<T> onItemClickLinstener) {
		onItemClickLinstenerbenelei = onItemClickLinstener;
	}

	@Override
	public void onClick(View v) {
		reset();
		v.setBackgroundResource(selectTrue1());
		((TextView) v).setTextColor(selectTrue());
		// Needs a listener set before the first click or setCurrentItem.
		onItemClickLinstenerbenelei.onItemClick((T) v.getTag());
	}

	protected abstract int selectFalse1();

	protected abstract int selectTrue1();

	protected abstract int selectFalse();

	protected abstract int selectTrue();

	protected abstract View createItem(T t);
}

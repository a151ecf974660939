/*
 * Adapts a list of ClassLeftBean to the left category list, one title row with an indicator image
 * each. The state flag sets the colors: false makes the indicator and row baise, and true makes
 * the indicator fense and the row f3f3f3. Rows are reused through a ViewHolder, and the context
 * must be an Activity because the constructor casts it for the inflater.
 */
package com.ly.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.entity.ClassLeftBean;
import com.ly.xyrsocial.R;

import java.util.List;

public class ClasslistAdapter extends BaseAdapter {
	private ClassLeftBean classLeftBean;
	private Context context;
	private List<ClassLeftBean> classLeftBeans;
	private LayoutInflater layoutInflater;

	public ClasslistAdapter(Context context, List<ClassLeftBean> classLeftBeans) {
		super();
		this.context = context;
		this.classLeftBeans = classLeftBeans;
		// Throws ClassCastException unless the context is an Activity.
		layoutInflater = ((Activity) context).getLayoutInflater();
	}

	@Override
	public int getCount() {

		return classLeftBeans.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself; callers look the bean up in classLeftBeans.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Field shared across calls; it holds the holder of whichever row getView handled last.
	 */
	private ViewHolder viewHolder;

	@Override
	public View getView(int position, View cView, ViewGroup gViewGroup) {
		// The bean is fetched first so both the text and the state colors below come from the same
		// item.
		classLeftBean = classLeftBeans.get(position);
		if (cView == null) {
			cView = layoutInflater
					.inflate(R.layout.item_class_left, null);
			viewHolder = new ViewHolder();
			viewHolder.item_class_imgleft = (ImageView) cView
					.findViewById(R.id.item_class_imgleft);
			viewHolder.item_class_text = (TextView) cView
					.findViewById(R.id.item_class_text);
			viewHolder.linearLayout = (LinearLayout) cView
					.findViewById(R.id.item_class_left_lin);
			cView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) cView.getTag();
		}
		viewHolder.item_class_text.setText(classLeftBean.title);
		Log.d("classLeftBean", String.valueOf(classLeftBean.state));
		// The two checks are exclusive and together cover both states, so a recycled row always
		// has its colors reset to match the current bean.
		if (!classLeftBean.state) {
			viewHolder.item_class_imgleft.setBackgroundResource(R.color.baise);
			viewHolder.linearLayout.setBackgroundResource(R.color.baise);
		}
		if (classLeftBean.state) {
			viewHolder.item_class_imgleft.setBackgroundResource(R.color.fense);
			viewHolder.linearLayout.setBackgroundResource(R.color.f3f3f3);
		}
		return cView;
	}

	private class ViewHolder {
		private ImageView item_class_imgleft;
		private TextView item_class_text;
		private LinearLayout linearLayout;
	}

}

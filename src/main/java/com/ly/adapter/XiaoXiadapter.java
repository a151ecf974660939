/*
 * Shows message entries as rows of the item_tuisong layout, each with a date and text taken from
 * the bean at that position. Rows are inflated once and then recycled, and their two text views
 * are cached in a ViewHoled kept as the view tag.
 */
package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.entity.XiaoXiBean;
import com.ly.xyrsocial.R;

import java.util.List;

public class XiaoXiadapter extends BaseAdapter {
	private Context context;
	private List<XiaoXiBean> beans;

	public XiaoXiadapter(Context context, List<XiaoXiBean> beans) {
		super();
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {

		return beans.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoled viewHold;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_tuisong, null);
			viewHold = new ViewHoled();
			// loadView runs only on newly inflated rows, before the child lookups, so a recycled
			// row is not passed through it again.
			MyApplication.ScaleScreenHelper
					.loadView((ViewGroup) convertView);
			viewHold.item_xiaoxi_time = (TextView) convertView
					.findViewById(R.id.item_xiaoxi_time);
			viewHold.item_xiaoxi_content = (TextView) convertView
					.findViewById(R.id.item_xiaoxi_content);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHoled) convertView.getTag();
		}
		// Both fields are set on every bind so that a recycled row never keeps the previous
		// message's text.
		viewHold.item_xiaoxi_time.setText(beans.get(position).date);
		viewHold.item_xiaoxi_content.setText(beans.get(position).content);
		return convertView;
	}

	private class ViewHoled {
		private TextView item_xiaoxi_time, item_xiaoxi_content;
	}
}

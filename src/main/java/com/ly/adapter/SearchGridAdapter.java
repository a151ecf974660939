/*
 * Fills a grid with one item_searchremen cell per SearchremenBean, each cell being a TextView that
 * shows the bean's title. Cells are scaled by ScaleScreenHelper when first inflated. Their
 * TextView is then cached in a ViewHolder tag, so recycled cells skip both the scaling and the
 * lookup.
 */
package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.entity.SearchremenBean;
import com.ly.xyrsocial.R;

import java.util.List;

public class SearchGridAdapter extends BaseAdapter {
	private Context context;
	private List<SearchremenBean> searchremenBeans;

	public SearchGridAdapter(Context context,
			List<SearchremenBean> searchremenBeans) {
		this.context = context;
		this.searchremenBeans = searchremenBeans;
	}

	@Override
	public int getCount() {
		return searchremenBeans.size();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_searchremen, null);
			viewHolder = new ViewHolder();
			MyApplication.ScaleScreenHelper
					.loadView((ViewGroup) convertView);
			viewHolder.search_remen_btn = (TextView) convertView
					.findViewById(R.id.search_remen_btn);// 热门搜索按钮
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only title is shown, and no click listener is set here.
		viewHolder.search_remen_btn.setText(searchremenBeans.get(position).title);

		return convertView;
	}

	private class ViewHolder {
		private TextView search_remen_btn;
	}
}

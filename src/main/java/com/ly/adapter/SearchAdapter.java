/*
 * Binds a list of SearchInfo entries to cells that show each entry's name. The one position stored
 * by setSeclection gets the highlighted background and white text; every other cell is grey. Rows
 * are recycled through a ViewHolder kept in the view tag. The cell layout comes from the
 * overridable layout(), so a subclass can reuse the same binding with another design.
 */
package com.ly.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ly.entity.SearchInfo;
import com.ly.xyrsocial.R;

import java.util.List;

/**
 * 分类格子：显示分类名，选中的一格高亮
 */
public class SearchAdapter extends BaseAdapter {
	private Context context;
	private List<SearchInfo> list;
	/** 选中的位置，-1 表示没有 */
	private int clickStatus = -1;

	public SearchAdapter(Context context, List<SearchInfo> list) {
		this.context = context;
		this.list = list;
	}

	public void setSeclection(int position) {
		// Only stores the position. The caller must refresh the adapter, e.g. with
		// notifyDataSetChanged, before the cells redraw.
		clickStatus = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout(), null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text_search);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(list.get(position).name);
		// Both branches set the background and the colour, so a recycled cell never keeps the
		// highlight from its previous position.
		if (clickStatus == position) {
			holder.text.setBackgroundResource(R.drawable.words_bg_img1);
			holder.text.setTextColor(Color.WHITE);
		} else {
			holder.text.setBackgroundResource(R.drawable.words_bg_img);
			holder.text.setTextColor(Color.GRAY);
		}
		return convertView;
	}

	/** 格子的布局 */
	protected int layout() {
		return R.layout.search_item_layout;
	}

	static class ViewHolder {
		private TextView text;
	}
}

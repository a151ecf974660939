/*
 * Binds a list of XyQianDaoBean records to rows of the item_xy_qiandao layout, showing each
 * record's username and posttime. getView inflates a row only when the list view has none to
 * recycle, and caches its two TextViews in a ViewHolder stored as the view's tag, so later binds
 * skip the findViewById lookups.
 */
package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ly.entity.XyQianDaoBean;
import com.ly.xyrsocial.R;

import java.util.List;

public class MyQianDaoAdapter extends BaseAdapter {

	/**
	 * Held by reference: getCount and getView read the caller's list live, so changes to it show
	 * after notifyDataSetChanged.
	 */
	private List<XyQianDaoBean> orderBeans;

	private Context context;
	private int way;

	public MyQianDaoAdapter(Context context, List<XyQianDaoBean> orderBeans) {
		this.context = context;
		this.orderBeans = orderBeans;
	}

	@Override
	public int getCount() {
		return orderBeans.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_xy_qiandao, null);

			viewHolder = new ViewHolder();

			viewHolder.txtusername = (TextView) convertView
					.findViewById(R.id.txtusername);

			viewHolder.txtdtime = (TextView) convertView
					.findViewById(R.id.txtdtime);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both texts are set on every call, because a recycled row still holds the previous
		// record's values.
		viewHolder.txtusername.setText(orderBeans.get(position).username);
		viewHolder.txtdtime.setText(orderBeans.get(position).posttime);

		return convertView;
	}

	private class ViewHolder {
		private TextView content;

		private TextView txtusername;
		private TextView txtdtime;// 时间

	}

}

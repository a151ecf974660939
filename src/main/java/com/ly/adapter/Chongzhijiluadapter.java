/*
 * Adapts a list of CzJlBean recharge records to three-column rows showing time, amount and status.
 * It copies the bean's time, money and state fields straight into the row's text views, reusing
 * rows through a ViewHolder.
 */
package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ly.entity.CzJlBean;
import com.ly.xyrsocial.R;

import java.util.List;

public class Chongzhijiluadapter extends BaseAdapter {

	private Context context;
	private List<CzJlBean> czJlBeans;
	
	public Chongzhijiluadapter(Context context, List<CzJlBean> czJlBeans) {
		this.context = context;
		this.czJlBeans = czJlBeans;
	}

	@Override
	public int getCount() {
		return czJlBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the record; callers needing the CzJlBean read
		// czJlBeans.get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The three text views are found once when a row is first inflated and stored in its tag,
		// so scrolling avoids repeated lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chongzhijilu, null);
			viewHolder = new ViewHolder();
			viewHolder.chongzhijilu_shijian = (TextView)convertView.findViewById(R.id.chongzhijilu_shijian);
			viewHolder.chongzhijilu_jine = (TextView)convertView.findViewById(R.id.chongzhijilu_jine);
			viewHolder.chongzhijilu_zhuangtai = (TextView)convertView.findViewById(R.id.chongzhijilu_zhuangtai);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on every bind, so recycled rows show only the current record's
		// values.
		viewHolder.chongzhijilu_shijian.setText(czJlBeans.get(position).time);
		viewHolder.chongzhijilu_jine.setText(czJlBeans.get(position).money);
		viewHolder.chongzhijilu_zhuangtai.setText(czJlBeans.get(position).state);
		return convertView;
	}
	
	private class ViewHolder{
		private TextView chongzhijilu_shijian;
		private TextView chongzhijilu_jine;
		private TextView chongzhijilu_zhuangtai;
	}

}

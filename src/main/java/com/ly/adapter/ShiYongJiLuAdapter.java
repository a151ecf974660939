/*
 * Lists SyJlBean records as item_shiyongjilu rows of three texts: dingdanhao, jine and time. A row
 * is inflated only when the list view has none to recycle, and its three TextViews are then cached
 * in a ViewHolder stored as the tag. Every bind sets all three texts, so recycled rows are fully
 * overwritten.
 */
package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ly.entity.SyJlBean;
import com.ly.xyrsocial.R;

import java.util.List;

public class ShiYongJiLuAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Held by reference, so the rows follow the caller's list after notifyDataSetChanged.
	 */
	private List<SyJlBean> jlBeans;
	public ShiYongJiLuAdapter(Context context,List<SyJlBean> jlBeans){
		this.context = context;
		this.jlBeans = jlBeans;
	}
	
	@Override
	public int getCount() {
		return jlBeans.size();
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
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shiyongjilu, null);
			
			viewHolder = new ViewHolder();
			
			viewHolder.shiyongjilu_dingdanhao = (TextView) convertView.findViewById(R.id.shiyongjilu_dingdanhao);
			viewHolder.shiyongjilu_jine = (TextView) convertView.findViewById(R.id.shiyongjilu_jine);
			viewHolder.shiyongjilu_shijian = (TextView) convertView.findViewById(R.id.shiyongjilu_shijian);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		viewHolder.shiyongjilu_dingdanhao.setText(jlBeans.get(position).dingdanhao);
		// The value is shown as the bean holds it; no unit or formatting is added here.
		viewHolder.shiyongjilu_jine.setText(jlBeans.get(position).jine);
		viewHolder.shiyongjilu_shijian.setText(jlBeans.get(position).time);
		
		return convertView;
	}
	
	private class ViewHolder{
		private TextView shiyongjilu_dingdanhao,shiyongjilu_jine,shiyongjilu_shijian;
	}
	
}

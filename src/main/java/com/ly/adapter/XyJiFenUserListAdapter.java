/*
 * Fills the same item_xy_hotsuser row layout as XyHotsUserListAdapter from the same bean type,
 * with a rank, the user name, the counthits value and an avatar. The difference is that the count
 * appears behind a fixed label. Rows are recycled through a ViewHolder kept as the view tag, and
 * the list is read by reference.
 */
package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.entity.XyHotsUserBean;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.util.List;

public class XyJiFenUserListAdapter extends BaseAdapter {
	
	private Context context;
	private List<XyHotsUserBean> orderBeans; 
	private int way;
	public XyJiFenUserListAdapter(Context context, List<XyHotsUserBean> orderBeans) {
		super();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_xy_hotsuser, null);
			viewHolder = new ViewHolder();
			viewHolder.txtusername = (TextView) convertView.findViewById(R.id.txtusername);
			viewHolder.txtdtime = (TextView) convertView.findViewById(R.id.txtdtime);
			viewHolder.userheadimg = (RoundedImageView) convertView.findViewById(R.id.userheadimg);
			viewHolder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The int addition happens before the string concatenation, so position 0 shows "1" and
		// position 9 shows "10". The rank follows the list order as given.
		viewHolder.textView2.setText(position+1+"");
		viewHolder.txtusername.setText(orderBeans.get(position).username);
		// The label is concatenated in front of counthits, so a null counthits shows as the word
		// null after the label.
		viewHolder.txtdtime.setText("浏览量："+orderBeans.get(position).counthits);
		MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).avatar, viewHolder.userheadimg);
		return convertView;
	}
	
	/**
	 * Caches the row's child views, found once per inflated row; getView fills four of them.
	 */
	private class ViewHolder {
		private TextView content, txtusername, txtdtime;
		private TextView cancelgz,textView2;
		private RoundedImageView userheadimg;
	}
}

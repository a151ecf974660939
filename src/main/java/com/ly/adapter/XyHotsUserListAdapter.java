/*
 * Lists users as ranked rows of the item_xy_hotsuser layout, showing a rank number, the user name,
 * the counthits value and an avatar image. Rows are created once and recycled, and their child
 * views are cached in a ViewHolder attached as the view tag. The adapter reads the list it was
 * given by reference.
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

public class XyHotsUserListAdapter extends BaseAdapter {

	private Context context;
	private List<XyHotsUserBean> orderBeans; 
	private int way;
	public XyHotsUserListAdapter(Context context, List<XyHotsUserBean> orderBeans) {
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

		// The rank is the position plus one. Evaluation runs left to right, so position 4 gives
		// 4+1=5 and then "5", not "41". The rank follows the list order as given, because the
		// adapter does no sorting.
		viewHolder.textView2.setText(position+1+"");
		viewHolder.txtusername.setText(orderBeans.get(position).username);
		// counthits is shown as it is, with no label.
		viewHolder.txtdtime.setText(orderBeans.get(position).counthits);
		MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).avatar, viewHolder.userheadimg);
		return convertView;
	}

	/**
	 * Caches the row's child views once per inflated row; getView fills only four of them.
	 */
	private class ViewHolder {
		private TextView content, txtusername, txtdtime;
		private TextView cancelgz,textView2;
		private RoundedImageView userheadimg;
	}
}

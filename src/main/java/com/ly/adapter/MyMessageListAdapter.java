package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.entity.XyMessageBean;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.util.List;

public class MyMessageListAdapter extends BaseAdapter {
	private Context context;
	private List<XyMessageBean> orderBeans;
	private int way;

	public MyMessageListAdapter(Context context, List<XyMessageBean> orderBeans) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_xy_my_message, null);
			viewHolder = new ViewHolder();
			viewHolder.txtusername = (TextView) convertView
					.findViewById(R.id.txtusername);
			viewHolder.txtdtime = (TextView) convertView
					.findViewById(R.id.txtdtime);
			viewHolder.content = (TextView) convertView
					.findViewById(com.fenrilio.weixin.R.id.content);
			viewHolder.bottomtittle = (TextView) convertView
					.findViewById(R.id.bottomtittle);
			viewHolder.userheadimg = (RoundedImageView) convertView.findViewById(R.id.userheadimg);
			viewHolder.isread=(ImageView) convertView.findViewById(R.id.isread);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.content.setText(orderBeans.get(position).content);
		viewHolder.txtusername.setText(orderBeans.get(position).sendname);
		viewHolder.txtdtime.setText(orderBeans.get(position).posttime);
		viewHolder.bottomtittle
				.setText(orderBeans.get(position).goodstypename
						+ " : " + orderBeans.get(position).goodsname);
		viewHolder.content.setText(orderBeans.get(position).content);
		MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).sendavatar,
				viewHolder.userheadimg);
		if(orderBeans.get(position).state.equals("0")){
			//未读
			viewHolder.isread.setVisibility(View.VISIBLE);
		}else{
			//已读
			viewHolder.isread.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView txtusername, txtdtime;
		private TextView content;
		private TextView bottomtittle;
		private RoundedImageView userheadimg;
		private ImageView isread;
	}

}

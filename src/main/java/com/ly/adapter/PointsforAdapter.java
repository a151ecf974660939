/*
 * Binds PointforBean records to item_jifenduihuan rows with an image, a title, a data text, a
 * content text and the points needed. getView inflates a row only when none is offered for reuse
 * and caches its five views in a ViewHolder tag. It then fills every view on each call, so
 * recycled rows never keep stale values. Rows here are not passed through ScaleScreenHelper.
 */
package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.entity.PointforBean;
import com.ly.xyrsocial.R;

import java.util.List;

public class PointsforAdapter extends BaseAdapter {
	/**
	 * Caller's list, held by reference; getCount and getView read it live.
	 */
	private List<PointforBean> beans;
	private Context context;

	public PointsforAdapter(Context context, List<PointforBean> beans) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_jifenduihuan, null);
			viewHolder = new ViewHolder();

			viewHolder.mianfei_duihuanimg = (ImageView) convertView
					.findViewById(R.id.mianfei_duihuanimg);
			viewHolder.mianfeiduihuan_title = (TextView) convertView
					.findViewById(R.id.mianfeiduihuan_title);
			viewHolder.mianfeiduihuan_data = (TextView) convertView
					.findViewById(R.id.mianfeiduihuan_data);
			viewHolder.mianfeiduihuan_neirong = (TextView) convertView
					.findViewById(R.id.mianfeiduihuan_neirong);
			viewHolder.mianfeiduihuan_suoxujifen = (TextView) convertView
					.findViewById(R.id.mianfeiduihuan_suoxujifen);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// duihuanjifen is followed by the literal 积分, so a value of 50 shows as 50积分.
		viewHolder.mianfeiduihuan_suoxujifen.setText(beans.get(position).duihuanjifen+"积分");
		viewHolder.mianfeiduihuan_neirong.setText(beans.get(position).neirong);
		viewHolder.mianfeiduihuan_data.setText(beans.get(position).data);
		viewHolder.mianfeiduihuan_title.setText(beans.get(position).title);
		// The image is requested through UtilAsyncBitmap.get with the bean's imgurl on every bind,
		// recycled rows included, so a reused row is pointed at the current entry's image.
		MyApplication.UtilAsyncBitmap.get(beans.get(position).imgurl,
				viewHolder.mianfei_duihuanimg);
		return convertView;
	}

	private class ViewHolder {
		private ImageView mianfei_duihuanimg;
		private TextView mianfeiduihuan_suoxujifen, mianfeiduihuan_neirong,
				mianfeiduihuan_data, mianfeiduihuan_title;
	}

}

/*
 * Renders comment entries (PdmylistBean) as rows with a name, a time, the text, a star score and a
 * nested grid of the comment's images. Each row is scaled by ScaleScreenHelper when first
 * inflated, and its views are cached in a ViewHolder tag. On every bind a new PdPlImgAdapter is
 * built from the entry's pltupianBeans and set on the row's MyGridView, so the image grid always
 * follows the entry currently bound.
 */
package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.entity.PdmylistBean;
import com.ly.widget.MyGridView;
import com.ly.xyrsocial.R;

import java.util.List;

public class PdMylistadapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference; getCount and getView read the caller's list directly.
	 */
	private List<PdmylistBean> mylist;

	public PdMylistadapter(Context context, List<PdmylistBean> mylist) {
		this.context = context;
		this.mylist = mylist;
	}

	@Override
	public int getCount() {
		return mylist.size();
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
					R.layout.item_pdpinglun, null);
			viewHolder = new ViewHolder();

			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			viewHolder.pd_pl_name = (TextView) convertView
					.findViewById(R.id.pd_pl_name);// 评论名称
			viewHolder.pd_pl_time = (TextView) convertView
					.findViewById(R.id.pd_pl_time);// 时间
			viewHolder.pd_pl_content = (TextView) convertView
					.findViewById(R.id.pd_pl_content);// 评论内容.

			viewHolder.item_grid_pdpl = (MyGridView) convertView
					.findViewById(R.id.item_grid_pdpl);// 存评论的图片
			viewHolder.roomRatingBarxiao = (RatingBar) convertView
					.findViewById(R.id.shangpinpingjiaxingxing);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 复用的行也要换成当前评论的图片
		PdPlImgAdapter adapter = new PdPlImgAdapter(context,
				mylist.get(position).pltupianBeans);
		viewHolder.item_grid_pdpl.setAdapter(adapter);
		viewHolder.pd_pl_content.setText(mylist.get(position).content);
		viewHolder.pd_pl_time.setText(mylist.get(position).datetime);
		viewHolder.pd_pl_name.setText(mylist.get(position).name);
		// score goes straight to setRating, so the number of stars it fills depends on the
		// RatingBar's numStars and step size in the layout.
		viewHolder.roomRatingBarxiao.setRating(mylist.get(position).score);
		return convertView;
	}

	/**
	 * The class is public, but its fields are private, so only code inside this adapter's file can
	 * fill or read them.
	 */
	public class ViewHolder {
		private TextView pd_pl_name;// 评论名称
		private TextView pd_pl_time;// 时间
		private TextView pd_pl_content;// 评论内容.
		private MyGridView item_grid_pdpl;// 存评论的图片
		private RatingBar roomRatingBarxiao;
	}
}

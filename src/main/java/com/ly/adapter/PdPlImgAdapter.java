/*
 * Feeds a grid with the images of one comment, one item_pdpl_img cell per PltupianBean;
 * PdMylistadapter creates one of these on each row bind, passing that entry's list. Cells are
 * scaled on first inflation and their ImageView is cached in a ViewHolder tag. Each bind hands the
 * bean's imgurl and that ImageView to MyApplication.UtilAsyncBitmap.get.
 */
package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ly.apptool.MyApplication;
import com.ly.entity.PdmylistBean;
import com.ly.xyrsocial.R;

import java.util.List;

public class PdPlImgAdapter extends BaseAdapter {
	private Context context;
	private List<PdmylistBean.PltupianBean> pltupianBeans;
	

	public PdPlImgAdapter(Context context, List<PdmylistBean.PltupianBean> pltupianBeans) {
		this.context = context;
		this.pltupianBeans = pltupianBeans;
	}

	@Override
	public int getCount() {
		return pltupianBeans.size();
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
					R.layout.item_pdpl_img, null);

			viewHolder = new ViewHolder();
			MyApplication.ScaleScreenHelper
					.loadView((ViewGroup) convertView);
			viewHolder.tupian = (ImageView) convertView
					.findViewById(R.id.pd_pl_img);// 评论图片
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The load is requested on every bind, recycled cells included, so a reused cell is
		// pointed at the current bean's URL rather than keeping the old one.
		MyApplication.UtilAsyncBitmap.get(pltupianBeans.get(position).imgurl,
				viewHolder.tupian);
		return convertView;
	}

	private class ViewHolder {
		private ImageView tupian;

	}
}

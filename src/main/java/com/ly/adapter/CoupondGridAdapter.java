/*
 * Binds coupon grid beans into cells showing an image, a title, and present and original prices,
 * each price prefixed with a currency sign. Cells are recycled through a ViewHolder in the view
 * tag. On every bind, including reuse, the image view is sized through ScaleScreenHelper and then
 * loaded through UtilAsyncBitmap.
 */
package com.ly.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.entity.CouponGridBean;
import com.ly.xyrsocial.R;

import java.util.List;

public class CoupondGridAdapter extends BaseAdapter {
	
	private Context context;
	private List<CouponGridBean> beans;
	
	public CoupondGridAdapter(Context context, List<CouponGridBean> beans) {
		this.context = context;
		this.beans = beans;
	}
	@Override
	public int getCount() {
		return beans.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position, not the CouponGridBean.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View cView, ViewGroup gViewGroup) {
		ViewHolder viewHolder = null;
		if (cView == null) {
			cView = LayoutInflater.from(context).inflate(R.layout.item_coupondgrid,
					null);
			viewHolder = new ViewHolder();
			
			viewHolder.youhuiquan_grid_img = (ImageView) cView.findViewById(R.id.youhuiquan_grid_img);
			viewHolder.youhuiquan_grid_title = (TextView) cView.findViewById(R.id.youhuiquan_grid_title);
			viewHolder.youhuiquan_grid_pprice = (TextView) cView.findViewById(R.id.youhuiquan_grid_pprice);
			viewHolder.youhuiquan_grid_oprice = (TextView) cView.findViewById(R.id.youhuiquan_grid_oprice);
			
			cView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) cView.getTag();
		}
		
		// Runs on every bind, not only on inflation, and before the image for this position is
		// requested.
		MyApplication.ScaleScreenHelper.loadView(0, 280, viewHolder.youhuiquan_grid_img);
		MyApplication.UtilAsyncBitmap.get(beans.get(position).imgurl, viewHolder.youhuiquan_grid_img);
		viewHolder.youhuiquan_grid_title.setText(beans.get(position).title);
		// String.valueOf keeps a null price from reaching Log.d, which rejects a null message.
		Log.d("beans.get(position).pprice", String.valueOf(beans.get(position).pprice));
		// Concatenation turns a null price into "￥null" rather than failing.
		viewHolder.youhuiquan_grid_pprice.setText("￥"+beans.get(position).pprice);
		viewHolder.youhuiquan_grid_oprice.setText("￥"+beans.get(position).oprice);
		return cView;
	}
	
	public class ViewHolder {
		private ImageView youhuiquan_grid_img;
		private TextView youhuiquan_grid_title,youhuiquan_grid_pprice,youhuiquan_grid_oprice;
	}
}

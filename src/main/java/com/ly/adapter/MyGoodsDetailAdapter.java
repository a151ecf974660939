/*
 * Binds comment beans into rows showing the user name, post time, content and a rounded avatar
 * image. Rows are recycled through a ViewHolder kept in the view tag. Every bind, including reuse,
 * requests the avatar through UtilAsyncBitmap.
 */
package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.entity.XyPinLunBean;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.util.List;

public class MyGoodsDetailAdapter extends BaseAdapter {
	private List<XyPinLunBean> orderBeans;
	private Context context;
	private int way;
	
	public MyGoodsDetailAdapter(Context context, List<XyPinLunBean> orderBeans) {
		this.context = context;
		this.orderBeans = orderBeans;
	}

	@Override
	public int getCount() {
		return orderBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the XyPinLunBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cView, ViewGroup group) {
		ViewHolder holder = null;
		if (cView == null) {
			cView = LayoutInflater.from(context).inflate(R.layout.item_xygoods_pinlun, null);
			holder = new ViewHolder();
            holder.txtusername = (TextView) cView.findViewById(R.id.txtusername);
			holder.txtdtime = (TextView) cView.findViewById(R.id.txtdtime);
			// content is looked up with an id from com.fenrilio.weixin.R, so item_xygoods_pinlun must
			// contain a view with that id.
			holder.content = (TextView) cView.findViewById(com.fenrilio.weixin.R.id.content);
			holder.userheadimg = (RoundedImageView) cView.findViewById(R.id.userheadimg);
			
			cView.setTag(holder);
		} else {
			holder = (ViewHolder) cView.getTag();
		}
		
		holder.txtusername.setText(orderBeans.get(position).username);
		holder.txtdtime.setText(orderBeans.get(position).posttime);
		holder.content.setText(orderBeans.get(position).content);
		// Both branches pass the avatar value to get, so every bind makes that call for the reused
		// image view, even when the avatar is null.
		if (orderBeans.get(position).avatar!=null) {
			MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).avatar, holder.userheadimg);
		}else {
			MyApplication.UtilAsyncBitmap.get(null, holder.userheadimg);
		}

		return cView;
	}
	
	private class ViewHolder {
		private TextView txtusername;
		private RoundedImageView userheadimg;
		private TextView txtdtime,content;
	}
}

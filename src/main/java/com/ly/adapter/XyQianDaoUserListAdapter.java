/*
 * Shows a ranked list of users who signed in. Each row displays its rank, the username, the
 * sign-in count and the avatar. Rows are recycled through a ViewHolder kept in the view tag. The
 * adapter does not sort, so the order of the given list is the ranking.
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

//签到用户排行
public class XyQianDaoUserListAdapter extends BaseAdapter {
	private Context context;
	private List<XyHotsUserBean> orderBeans;
	private int way;

	public XyQianDaoUserListAdapter(Context context,
			List<XyHotsUserBean> orderBeans) {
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
	public View getView(int position, View cView, ViewGroup group) {
		ViewHolder holder = null;
		// Inflate the layout and look up the children only when there is no recycled row.
		// Otherwise reuse the holder from the tag.
		if (cView == null) {
			cView = LayoutInflater.from(context).inflate(
					R.layout.item_xy_hotsuser, null);
			holder = new ViewHolder();
			/** 初始化控件 */
			holder.txtusername = (TextView) cView
					.findViewById(R.id.txtusername);
			holder.txtdtime = (TextView) cView.findViewById(R.id.txtdtime);
			holder.userheadimg = (RoundedImageView) cView
					.findViewById(R.id.userheadimg);
			holder.textView2 = (TextView) cView.findViewById(R.id.textView2);
			cView.setTag(holder);
		} else {
			holder = (ViewHolder) cView.getTag();
		}

		// The rank is the position plus one, so the first element shows "1" and the tenth shows
		// "10".
		holder.textView2.setText((position + 1) + "");
		holder.txtusername.setText(orderBeans.get(position).username);
		holder.txtdtime.setText("签到数："+orderBeans.get(position).counthits);
		// The avatar is requested on every bind, so a recycled row gets this user's picture and
		// not the previous user's.
		MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).avatar,
				holder.userheadimg);

		return cView;
	}

	private class ViewHolder {
		private RoundedImageView userheadimg; // 用户头像
		private TextView cancelgz;
		private TextView txtusername; // 用户名称
		private TextView txtdtime; // 签到数
		private TextView textView2; // 名次
		private TextView content;
	}

}

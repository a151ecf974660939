/*
 * Lists OrderWupinBean entries as rows of item_order_wupin, each showing the entry's attrs text
 * and its num prefixed with x. A newly inflated row is passed through
 * MyApplication.ScaleScreenHelper before its views are looked up. A ViewHolder kept in the view's
 * tag lets recycled rows be refilled without another lookup or another round of scaling.
 */
package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.entity.OrderWupinBean;
import com.ly.xyrsocial.R;

import java.util.List;

public class OrderWupinAdapter extends BaseAdapter {
	private Context context;
	private List<OrderWupinBean> orderwupinBeans;

	public OrderWupinAdapter(Context context,
			List<OrderWupinBean> orderwupinBeans) {
		this.context = context;
		this.orderwupinBeans = orderwupinBeans;
	}

	@Override
	public int getCount() {
		return orderwupinBeans.size();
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
					R.layout.item_order_wupin, null);

			viewHolder = new ViewHolder();
			// Scaling runs once per inflated row; recycled rows keep the layout already adjusted,
			// which is why the else branch does not repeat it.
			MyApplication.ScaleScreenHelper
					.loadView((ViewGroup) convertView);
			viewHolder.txt_chima = (TextView) convertView
					.findViewById(R.id.txt_chima);
			viewHolder.txt_x1 = (TextView) convertView.findViewById(R.id.txt_x1);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txt_chima.setText(orderwupinBeans.get(position).attrs);
		// num is joined to "x" by string concatenation, so a num of 3 shows as x3.
		viewHolder.txt_x1.setText("x" + orderwupinBeans.get(position).num);
		return convertView;
	}

	private class ViewHolder {
		private TextView txt_chima;// 尺码
		private TextView txt_x1;// 数量

	}

}

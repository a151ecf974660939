/*
 * Adapts a list of AppoponeRight to the right column of a popup. Rows are reused through a
 * ViewHolder, and each bind logs the item's content and writes it into the name text view. No
 * state flag is read, so every row looks the same.
 */
package com.ly.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ly.entity.AppoponeRight;
import com.ly.xyrsocial.R;

import java.util.List;

public class ApPopRightone extends BaseAdapter {
	private Context context;
	private List<AppoponeRight> appoponeRights;

	public ApPopRightone(Context context, List<AppoponeRight> appoponeRights) {
		super();
		this.context = context;
		this.appoponeRights = appoponeRights;
	}

	@Override
	public int getCount() {

		return appoponeRights.size();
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
	public View getView(int position, View cView, ViewGroup parent) {

		ViewHolder holder = null;

		if (cView == null) {
			// Both text views are looked up once per new row; a recycled row gets them from its
			// tag.
			cView = LayoutInflater.from(context).inflate(
					R.layout.item_ap_right1, null);
			holder = new ViewHolder();
			holder.ap_onepop_right_ming = (TextView) cView
					.findViewById(R.id.ap_onepop_right_ming);
			holder.ap_onepop_right_shu = (TextView) cView
					.findViewById(R.id.ap_onepop_right_shu);
			cView.setTag(holder);
		} else {
			holder = (ViewHolder) cView.getTag();
		}
		// Logs each row's content under a fixed tag every time the row is bound, including on
		// scroll.
		Log.d("appoponeRights.get(position).content",
				appoponeRights.get(position).content);
		holder.ap_onepop_right_ming.setText(appoponeRights.get(position).
				content);
		return cView;
	}

	private class ViewHolder {
		private TextView ap_onepop_right_ming;
		private TextView ap_onepop_right_shu;
	}

}

/*
 * Adapts a list of ApPop3Bean to single-text rows for a popup list, recycling rows through a
 * ViewHolder. A row whose state is true is drawn with a border and the fense color, and any other
 * row has no background and black text.
 */
package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ly.entity.ApPop3Bean;
import com.ly.xyrsocial.R;

import java.util.List;

public class ApPop3Adapter extends BaseAdapter {

	private Context context;
	private List<ApPop3Bean> apPop3Beans;

	public ApPop3Adapter(Context context, List<ApPop3Bean> apPop3Beans) {
		super();
		this.context = context;
		this.apPop3Beans = apPop3Beans;
	}

	@Override
	public int getCount() {
		return apPop3Beans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the bean, so callers must look up apPop3Beans themselves.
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
			cView = LayoutInflater.from(context).inflate(
					R.layout.item_ap_pop3, null);
			holder = new ViewHolder();
			holder.item_ap_pop3_txt = (TextView) cView
					.findViewById(R.id.item_ap_pop3_txt);
			cView.setTag(holder);
		} else {
			holder = (ViewHolder) cView.getTag();
		}
		holder.item_ap_pop3_txt.setText(apPop3Beans.get(position).content);
		// Both branches set both the background and the text color, so a recycled row never keeps
		// the previous row's highlight; resource 0 removes the background.
		if (apPop3Beans.get(position).state) {
			holder.item_ap_pop3_txt
					.setBackgroundResource(R.drawable.biankuang_fenpop);
			holder.item_ap_pop3_txt.setTextColor(holder.item_ap_pop3_txt
					.getResources().getColor(R.color.fense));
		} else {
			holder.item_ap_pop3_txt.setBackgroundResource(0);
			holder.item_ap_pop3_txt.setTextColor(holder.item_ap_pop3_txt
					.getResources().getColor(com.fenrilio.weixin.R.color.black));
		}
		return cView;
	}

	private class ViewHolder {
		private TextView item_ap_pop3_txt;
	}

}

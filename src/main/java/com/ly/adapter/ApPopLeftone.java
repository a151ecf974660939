/*
 * Adapts a list of AppoponeLeft to the left column of a popup, one text row with an arrow icon
 * each. The state flag chooses the look: false gives a gray arrow, black text and the popyoushu
 * border, while true gives a pink arrow, fense text and the f3f3f3 border. Rows are reused through
 * a ViewHolder stored in the view's tag.
 */
package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.entity.AppoponeLeft;
import com.ly.xyrsocial.R;

import java.util.List;

public class ApPopLeftone extends BaseAdapter {
	private Context context;
	private List<AppoponeLeft> appoponeLefts;

	public ApPopLeftone(Context context, List<AppoponeLeft> appoponeLefts) {
		super();
		this.context = context;
		this.appoponeLefts = appoponeLefts;
	}

	@Override
	public int getCount() {

		return appoponeLefts.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position, not the AppoponeLeft, so click handlers index appoponeLefts
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View cView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its three child views are looked up once; a recycled row gets
		// them back from its tag.
		if (cView == null) {
			cView = LayoutInflater.from(context).inflate(
					R.layout.item_ap_pop1_left, null);
			holder = new ViewHolder();
			holder.ap_pop1_left_txt = (TextView) cView
					.findViewById(R.id.ap_pop1_left_txt);
			holder.ap_pop1_left_tu = (ImageView) cView
					.findViewById(R.id.ap_pop1_left_tu);
			holder.ap_pop1_left_relative = (RelativeLayout) cView.findViewById(R.id.ap_pop1_left_relative);
			cView.setTag(holder);
		} else {
			holder = (ViewHolder) cView.getTag();
		}
		holder.ap_pop1_left_txt.setText(appoponeLefts.get(position).content);
		// Icon, text color and background are all set in both branches, so a recycled row always
		// shows the current item's state.
		if (!appoponeLefts.get(position).state) {
			holder.ap_pop1_left_tu.setImageResource(R.drawable.point_right_gray);
			holder.ap_pop1_left_txt.setTextColor(holder.ap_pop1_left_txt
					.getResources().getColor(com.fenrilio.weixin.R.color.black));
			holder.ap_pop1_left_relative.setBackgroundResource(R.drawable.biankuang_popyoushu);
		} else {
			holder.ap_pop1_left_tu.setImageResource(R.drawable.point_right_pink);
			holder.ap_pop1_left_txt.setTextColor(holder.ap_pop1_left_txt
					.getResources().getColor(R.color.fense));
			holder.ap_pop1_left_relative.setBackgroundResource(R.drawable.biankuang_popf3f3f3);
		}
		return cView;
	}

	private class ViewHolder {
		private ImageView ap_pop1_left_tu;
		private TextView ap_pop1_left_txt;
		private RelativeLayout ap_pop1_left_relative;
	}

}

/*
 * Binds coupon beans into rows showing the title and the cashback amount with a currency sign, a
 * password label, content, remaining time and date. Rows are recycled through a ViewHolder kept in
 * the view tag. Screen scaling runs only when a row is first inflated.
 */
package com.ly.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.entity.CouponBean;
import com.ly.xyrsocial.R;

import java.util.List;

//优惠券
public class CouponAdapter extends BaseAdapter {

	private Context context;
	private List<CouponBean> beans;

	public CouponAdapter(Context context, List<CouponBean> beans) {
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the CouponBean.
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
			cView = LayoutInflater.from(context).inflate(
					R.layout.item_coupon, null);
			viewHolder = new ViewHolder();
			
			// Scaling is applied once to a freshly inflated row. Reused rows come back already
			// scaled, so the else branch does not repeat it.
			MyApplication.ScaleScreenHelper.loadView((ViewGroup) cView);
			
			viewHolder.coupons_title = (TextView) cView
					.findViewById(R.id.coupons_title);
			viewHolder.coupons_password = (TextView) cView
					.findViewById(R.id.coupons_password);
			viewHolder.coupons_content = (TextView) cView
					.findViewById(R.id.coupons_content);
			viewHolder.coupon_time = (TextView) cView
					.findViewById(R.id.coupon_time);
			viewHolder.coupon_date = (TextView) cView
					.findViewById(R.id.coupon_date);
			viewHolder.fanhuanjiage = (TextView) cView
					.findViewById(R.id.fanhuanjiage);
			cView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) cView.getTag();
			// Logs the position each time a row view is reused instead of inflated.
			Log.d("改变", position+"重用");
		}
		// Each field is joined by string concatenation, so a null value shows as text; for
		// example, a null title gives "￥null".
		viewHolder.coupons_title.setText("￥"+beans.get(position).title);
		viewHolder.coupons_password.setText("密码:"+beans.get(position).password);
		viewHolder.coupons_content.setText(beans.get(position).content);
		viewHolder.coupon_time.setText(beans.get(position).remainingtime);
		viewHolder.coupon_date.setText(beans.get(position).date);
		viewHolder.fanhuanjiage.setText("￥"+beans.get(position).fanhuan);
		return cView;
	}



	private class ViewHolder {
		//价格  有效期 密码 商户名称 优惠 您已获得返现
		private TextView coupons_title, coupons_password, coupons_content,coupon_time,coupon_date,fanhuanjiage;

	}
}

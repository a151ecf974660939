/*
 * Binds points-mall item beans into rows showing a title, the points cost with a points suffix, a
 * thumbnail, a time text and a number. The inflater is taken from the Context in the constructor,
 * which must be an Activity. The current bean and holder are fields that each getView call
 * overwrites, so they are valid only during that call.
 */
package com.ly.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.entity.IntegralmallBean;
import com.ly.xyrsocial.R;

import java.util.List;

public class IntegralmallAdapter extends BaseAdapter {

	private Context context;
	private List<IntegralmallBean> integralmallBeans;

	private LayoutInflater layoutInflater;
	/**
	 * Set at the start of every getView to the bean of the row being bound.
	 */
	private IntegralmallBean integralmallBean;

	private ViewHolder viewHolder;

	public IntegralmallAdapter(Context context,
			List<IntegralmallBean> integralmallBeans) {
		this.context = context;
		this.integralmallBeans = integralmallBeans;
		// The cast throws ClassCastException when the Context passed in is not an Activity.
		layoutInflater = ((Activity) this.context).getLayoutInflater();
	}

	@Override
	public int getCount() {
		return integralmallBeans.size();
	}

	@Override
	public Object getItem(int posititon) {
		// Returns the position, not the IntegralmallBean.
		return posititon;
	}

	@Override
	public long getItemId(int posititon) {
		return posititon;
	}

	@Override
	public View getView(int posititon, View cView, ViewGroup group) {
		integralmallBean = integralmallBeans.get(posititon);

		if (cView == null) {
			cView = layoutInflater.inflate(R.layout.item_intergralmall, null);
			viewHolder = new ViewHolder();

			viewHolder.title = (TextView) cView.findViewById(R.id.item_jf_title);
			viewHolder.integral = (TextView) cView
					.findViewById(R.id.item_jf_suoxu);
			viewHolder.imageView = (ImageView) cView
					.findViewById(R.id.item_jf_img);

			viewHolder.jfdh_lbtime = (TextView) cView
					.findViewById(R.id.jfdh_lbtime);
			viewHolder.jfdh_lbnum = (TextView) cView
					.findViewById(R.id.jfdh_lbnum);

			cView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) cView.getTag();
		}

		viewHolder.title.setText(integralmallBean.title);
		viewHolder.integral.setText(integralmallBean.integral + "积分");
		// Requested on every bind, so a reused row asks for this bean's image.
		MyApplication.UtilAsyncBitmap.get(integralmallBean.image_url,
				viewHolder.imageView);// / 给图片

		viewHolder.jfdh_lbtime.setText(integralmallBean.timedsc);
		viewHolder.jfdh_lbnum.setText(integralmallBean.number);

		return cView;
	}

	private class ViewHolder {
		private TextView title, integral, jfdh_lbtime, jfdh_lbnum;// 标题 积分 时间 数量

		private ImageView imageView;// 缩略图
	}

}

/*
 * Binds a list of goods beans to rows of the item_sy_goods layout for an Android list view. The
 * constructor keeps the caller's list by reference, so getCount and getView read it live, and a
 * caller that changes the list must notify the adapter. getView inflates a row only when no
 * recycled view is offered and caches its child views in a ViewHolder stored as the view tag. It
 * then fills every field from the bean at that position, including the picture requested through
 * MyApplication.UtilAsyncBitmap.
 */
package com.ly.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.entity.SyGoodsBean;
import com.ly.xyrsocial.R;

import java.util.List;

public class SyListadapter extends BaseAdapter {
	private Context context;
	private List<SyGoodsBean> syGoodsBeans;

	public SyListadapter(Context context, List<SyGoodsBean> syGoodsBeans) {
		super();
		this.context = context;
		this.syGoodsBeans = syGoodsBeans;
	}

	@Override
	public int getCount() {
		return syGoodsBeans.size();
	}

	/**
	 * Returns the position itself rather than the bean, so a caller that needs the data must index
	 * the list directly.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sy_goods, null);
			viewHolder = new ViewHolder();
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.sy_item_content);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.sy_item_title);
			viewHolder.number = (TextView) convertView
					.findViewById(R.id.sy_item_num);
			viewHolder.original_price = (TextView) convertView
					.findViewById(R.id.sy_item_original_price);
			viewHolder.present_price = (TextView) convertView
					.findViewById(R.id.sy_item_present_price);

			viewHolder.sy_listitem_imagview = (ImageView) convertView
					.findViewById(R.id.sy_listitem_imagview);

			viewHolder.sy_item_original_price_moeny = (TextView) convertView
					.findViewById(R.id.sy_item_original_price_moeny);
			viewHolder.sy_goods_yishoulin = (LinearLayout) convertView
					.findViewById(R.id.sy_goods_yishoulin);
			// Runs only for freshly inflated rows, before the tag is set; a recycled row skips it.
			MyApplication.UtilAsyncBitmap.set(R.drawable.moren11);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.content.setText(syGoodsBeans.get(position).content);
		viewHolder.number.setText(syGoodsBeans.get(position).number);
		viewHolder.original_price.setText(syGoodsBeans.get(position).original_price);
		viewHolder.present_price.setText(syGoodsBeans.get(position).present_price);
		viewHolder.title.setText(syGoodsBeans.get(position).title);

		// setFlags replaces every paint flag with strike-through alone, which also clears
		// anti-aliasing, so the setAntiAlias calls below must come after it. Both price views are
		// restyled on every bind, whether the row is new or recycled.
		viewHolder.sy_item_original_price_moeny.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.original_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.original_price.getPaint().setAntiAlias(true); // 设置中划线并加清晰
		viewHolder.sy_item_original_price_moeny.getPaint().setAntiAlias(true);
		MyApplication.UtilAsyncBitmap.get(syGoodsBeans.get(position).img_url, viewHolder.sy_listitem_imagview);
		// 是否已经售完
		if (syGoodsBeans.get(position).yishou) {
			// Both branches set visibility because a recycled row may still show the sold-out
			// layout from its previous bean. INVISIBLE keeps the space that layout takes, so the
			// row height does not depend on the flag.
			viewHolder.sy_goods_yishoulin.setVisibility(View.VISIBLE);
		} else {
			viewHolder.sy_goods_yishoulin.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once at inflation, so that rebinding a recycled row
	 * needs no further findViewById calls.
	 */
	private class ViewHolder {
		private TextView content, title;
		private TextView original_price, present_price, number;
		private TextView sy_item_original_price_moeny;
		private ImageView sy_listitem_imagview;
		private LinearLayout sy_goods_yishoulin;
	}
}

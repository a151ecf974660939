/*
 * Shows cart entries (ShopCarBean) with an image, a name and an editable quantity, and reports
 * plus, minus and delete taps to an Event listener instead of changing the list itself. The owner
 * registers that listener through setevent. Until it does, plus and delete taps do nothing, while
 * minus still shows its toast when a quantity is 1 or less. Quantities reported to the listener
 * come from num, which prefers the number typed in the row's field over the bean's stored number.
 */
package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.apptool.MyApplication;
import com.ly.entity.ShopCarBean;
import com.ly.xyrsocial.R;

import java.util.List;

public class ShopCarAdapter extends BaseAdapter {
	private Context context;
	private List<ShopCarBean> shopCarBeans;
	/**
	 * Null until setevent is called; each click handler checks it at tap time, so registering
	 * after rows exist still works.
	 */
	private Event event;

	/**
	 * The adapter only reports taps; changing shopCarBeans and refreshing the list is left to
	 * whoever implements these.
	 */
	public interface Event {
		void delete(int position);

		/**
		 * num is the count read by num() before any change, not the new count; this adapter never
		 * increments or decrements it.
		 */
		void add(int position, int num);

		void reduce(int position, int num);
	}

	public ShopCarAdapter(Context context, List<ShopCarBean> shopCarBeans) {
		this.context = context;
		this.shopCarBeans = shopCarBeans;
	}

	@Override
	public int getCount() {
		return shopCarBeans.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shopcar, null);
			viewHolder = new ViewHolder();
			viewHolder.shopcar_inmg = (ImageView) convertView
					.findViewById(R.id.shopcar_inmg);// 购物车商品图片
			viewHolder.shopcar_title = (TextView) convertView
					.findViewById(R.id.shopcar_title);// 购物车名称
			viewHolder.shopcar_num = (EditText) convertView
					.findViewById(R.id.shopcar_num);
			viewHolder.shopcar_jia = (ImageButton) convertView
					.findViewById(R.id.shopcar_jia);// 购物车加数量
			viewHolder.shopcar_jian = (ImageButton) convertView
					.findViewById(R.id.shopcar_jian);// 购物车减数量
			viewHolder.shopcar_deletebtn = (ImageView) convertView
					.findViewById(R.id.shopcar_deletebtn);// 购物车删除
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyApplication.UtilAsyncBitmap.get(shopCarBeans.get(position).imgurl,
				viewHolder.shopcar_inmg);
		viewHolder.shopcar_title.setText(shopCarBeans.get(position).name);
		// number is turned into text by concatenation, because setText with an int would be taken
		// as a resource id.
		viewHolder.shopcar_num
				.setText(shopCarBeans.get(position).number + "");
		// The listeners capture this final copy so that a tap reads this row's quantity field.
		final ViewHolder holder = viewHolder;
		// Listeners are replaced on every bind, so a recycled row reports its current position.
		viewHolder.shopcar_jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (event != null) {
					// The value is read from the field rather than the bean, so a typed number is
					// what gets passed (see num).
					event.add(position, num(holder, position));
				}
			}
		});
		viewHolder.shopcar_jian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard uses the bean's stored number, not the typed one: when number is 1,
				// minus is refused even if the field shows 5.
				if (shopCarBeans.get(position).number > 1) {
					if (event != null) {
						event.reduce(position, num(holder, position));
					}
				} else {
					Toast.makeText(context, "商品数量不能小于1", Toast.LENGTH_SHORT).show();
				}
			}
		});
		viewHolder.shopcar_deletebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (event != null) {
					event.delete(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * The count typed in the row's number field, or the bean's count while the field holds no whole
	 * number (emptied or other text).
	 */
	private int num(ViewHolder holder, int position) {
		try {
			return Integer.parseInt(holder.shopcar_num.getText().toString());
		} catch (NumberFormatException e) {
			return shopCarBeans.get(position).number;
		}
	}

	/**
	 * Replaces any earlier listener; passing null makes plus and delete do nothing again.
	 */
	public void setevent(Event event) {
		this.event = event;
	}

	private class ViewHolder {
		private TextView shopcar_title;
		private ImageView shopcar_inmg, shopcar_deletebtn;
		private ImageButton shopcar_jia, shopcar_jian;
		private EditText shopcar_num;
	}
}

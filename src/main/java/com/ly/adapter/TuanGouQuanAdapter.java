/*
 * Shows a user's group-buy coupons as list rows and gives each row's two buttons an action chosen
 * by the coupon's status string. getView builds or reuses a row through a ViewHolder kept in the
 * view tag, fills its text and picture from the bean, and then branches on zhuangtai. Status "2"
 * offers refund and review, "3" offers delete, "1" offers delete and payment, and "applyreturn"
 * hides both buttons. Refund, review and payment start other activities with the bean's fields as
 * intent extras. Delete goes through deleteorder, which calls the server and, on a success reply,
 * removes the bean from the shared list and refreshes the view.
 */
package com.ly.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.activity.Iwanttosay;
import com.ly.activity.OrderPay;
import com.ly.activity.Refund;
import com.ly.apptool.MyApplication;
import com.ly.entity.TuanGouQuanBean;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TuanGouQuanAdapter extends BaseAdapter {
	private Context context;
	private List<TuanGouQuanBean> gouQuanBeans;

	public TuanGouQuanAdapter(Context context, List<TuanGouQuanBean> gouQuanBeans) {
		super();
		this.context = context;
		this.gouQuanBeans = gouQuanBeans;
	}

	@Override
	public int getCount() {
		return gouQuanBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_tuangouquan, null);
			viewHolder = new ViewHolder();
			viewHolder.tgq_time = (TextView) convertView
					.findViewById(R.id.tgq_time);
			viewHolder.tgq_state = (TextView) convertView
					.findViewById(R.id.tgq_state);
			
			viewHolder.tgq_img = (ImageView) convertView
					.findViewById(R.id.tgq_img);

			viewHolder.tgq_title = (TextView) convertView
					.findViewById(R.id.tgq_title);
			
			viewHolder.tgq_content = (TextView) convertView
					.findViewById(R.id.tgq_content);
						
			viewHolder.tgq_jine = (TextView) convertView
					.findViewById(R.id.tgq_jine);
			
			viewHolder.tgq_tuangouhao = (TextView) convertView
					.findViewById(R.id.tgq_tuangouhao);
			
			viewHolder.tuangouquan_firstbtn = (TextView) convertView
					.findViewById(R.id.tuangouquan_firstbtn);
			viewHolder.tuangouquan_secondbtn = (TextView) convertView
					.findViewById(R.id.tuangouquan_secondbtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The coupon number groupcoupon also serves as the order id in every intent extra and in
		// the delete request.
		viewHolder.tgq_tuangouhao.setText(gouQuanBeans.get(position).groupcoupon);
		viewHolder.tgq_time.setText("下单时间:"+gouQuanBeans.get(position).time);
		viewHolder.tgq_title.setText(gouQuanBeans.get(position).title);
		viewHolder.tgq_content.setText(gouQuanBeans.get(position).content);
		viewHolder.tgq_jine.setText("共计: "+gouQuanBeans.get(position).feiyong);

		MyApplication.UtilAsyncBitmap.get(gouQuanBeans.get(position).imageurl, viewHolder.tgq_img);
		
		// Listeners are set again on every bind, so a recycled row's buttons do not keep the
		// handler of the coupon they showed before. The three branches that use buttons also reset
		// both to VISIBLE, which undoes an earlier applyreturn row. A status that matches none of
		// the four strings leaves the text, buttons and handlers as the recycled row last had
		// them.
		if (gouQuanBeans.get(position).zhuangtai.equals("2")) {// 未使用
			viewHolder.tuangouquan_firstbtn.setVisibility(View.VISIBLE);
			viewHolder.tuangouquan_secondbtn.setVisibility(View.VISIBLE);
			viewHolder.tgq_state.setText("未使用");
			viewHolder.tuangouquan_firstbtn.setText("申请退款");
			viewHolder.tuangouquan_firstbtn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The listeners read gouQuanBeans.get(position) when tapped, not when
							// bound, so they see the list as it is at click time.
							Intent intent = new Intent(context, Refund.class);
							intent.putExtra("orderid",
									gouQuanBeans.get(position).groupcoupon);
							intent.putExtra("jine",
									gouQuanBeans.get(position).feiyong);
							context.startActivity(intent);

						}
					});
			viewHolder.tuangouquan_secondbtn.setText("立即评价");
			viewHolder.tuangouquan_secondbtn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									Iwanttosay.class);
							intent.putExtra("gid",
									gouQuanBeans.get(position).goods_id);
							intent.putExtra("imagepath",
									gouQuanBeans.get(position).imageurl);
							intent.putExtra("title",
									gouQuanBeans.get(position).title);
							intent.putExtra("content",
									gouQuanBeans.get(position).content);
							intent.putExtra("privace",
									gouQuanBeans.get(position).feiyong);
							intent.putExtra("orderid",
									gouQuanBeans.get(position).groupcoupon);

							context.startActivity(intent);

						}
					});

		} else if (gouQuanBeans.get(position).zhuangtai.equals("3")) {// 已使用
			viewHolder.tuangouquan_firstbtn.setVisibility(View.VISIBLE);
			viewHolder.tuangouquan_secondbtn.setVisibility(View.VISIBLE);
			viewHolder.tgq_state.setText("已使用");
			viewHolder.tuangouquan_firstbtn.setText("删除订单");
			viewHolder.tuangouquan_firstbtn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String oid = gouQuanBeans.get(position).groupcoupon;
							deleteorder(oid,position);

						}
					});
			viewHolder.tuangouquan_secondbtn.setText("立即评价");
			viewHolder.tuangouquan_secondbtn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
		} else if (gouQuanBeans.get(position).zhuangtai.equals("1")) {// 未支付
			viewHolder.tuangouquan_firstbtn.setVisibility(View.VISIBLE);
			viewHolder.tuangouquan_secondbtn.setVisibility(View.VISIBLE);
			viewHolder.tgq_state.setText("未付款");
			viewHolder.tuangouquan_firstbtn.setText("删除订单");
			viewHolder.tuangouquan_firstbtn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String oid = gouQuanBeans.get(position).groupcoupon;
							deleteorder(oid,position);

						}
					});
			viewHolder.tuangouquan_secondbtn.setText("立即支付");
			viewHolder.tuangouquan_secondbtn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, OrderPay.class);
							// feiyong must parse as a number, or Double.valueOf throws
							// NumberFormatException when the pay button is tapped. The balance
							// extra comes from app-wide MyApplication state, not from the bean.
							intent.putExtra("xiaoji", Double.valueOf(gouQuanBeans.get(position).feiyong));
							intent.putExtra("ordernum", gouQuanBeans.get(position).groupcoupon);
							intent.putExtra("money", MyApplication.balance);
							intent.putExtra("biaoti", gouQuanBeans.get(position).title);
							context.startActivity(intent);

						}
					});
		} else if (gouQuanBeans.get(position).zhuangtai.equals("applyreturn")) {// 退款
			// Both buttons become INVISIBLE, keeping their space in the row, and no listener is
			// replaced; the other branches make them visible again when this view is reused.
			viewHolder.tgq_state.setText("已退款");
			viewHolder.tuangouquan_firstbtn.setVisibility(View.INVISIBLE);
			viewHolder.tuangouquan_secondbtn.setVisibility(View.INVISIBLE);

		}

		return convertView;
	}

	/**
	 * 删除订单
	 * 
	 * @param oid
	 */
	private void deleteorder(String oid,final int position) {
		// Captures the bean now because the reply arrives later. Removing it by object then
		// targets the right coupon even if the list has shifted in the meantime. The user id and
		// coupon id travel in the query string of the delete request.
		final TuanGouQuanBean bean = gouQuanBeans.get(position);
		String deleteurl = "http://www.shop.example/interface/json_delgroupcoupon.php?"
				+ "uid=" + MyApplication.uid + "&id=" + oid;
		GetNetDate date = new GetNetDate(deleteurl, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String str) {
				JSONObject json;
				try {
					json = new JSONObject(str);
					String message = json.optString("message");
					// Only a message of "1" removes the row. Any other value, a reply that is not
					// JSON (its exception is printed and swallowed) or a call to onGetFailure
					// leaves the list unchanged.
					if(message.equals("1")){
						gouQuanBeans.remove(bean);
						// Makes the list view query getCount and getView again, so the removed
						// coupon disappears and later rows move up one place.
						notifyDataSetChanged();
						Toast.makeText(context, "删除成功", 200).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onGetFailure() {

			}
		});
	}

	/**
	 * Caches the row's child views once per inflated row, for reuse when the view is recycled.
	 */
	private class ViewHolder {
		private TextView tgq_time, tuangouquan_firstbtn,
				tuangouquan_secondbtn, tgq_jine, tgq_title, tgq_content,
				tgq_state,tgq_tuangouhao;
		private ImageView tgq_img;

	}

}

/*
 * Binds a list of OrderBean posts to rows of the item_xymygoods layout, reusing inflated rows
 * through a ViewHolder kept as the view tag. getView fills the text fields, shows one thumbnail
 * per entry of picarrs up to six, and hides the remaining slots. It also attaches click handlers
 * that open the image pager, open XyGoodsDetails with the post's fields as extras, send a like
 * request, or ask before deleting. ZanData and DelData build a request URL, hand it to GetNetDate
 * and act only in its success callback. On a confirmed delete the bean is removed from the shared
 * list and notifyDataSetChanged is called, so getCount and later getView calls see the shorter
 * list.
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

import com.ly.activity.ImagePagerActivity;
import com.ly.activity.XyGoodsDetails;
import com.ly.apptool.MyApplication;
import com.ly.entity.OrderBean;
import com.ly.util.GetNetDate;
import com.ly.widget.MyAlertDialog;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("SimplifiableIfStatement")
public class MyGoodsListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the caller's list by reference, so a successful delete in DelData also shrinks the
	 * list the caller passed in.
	 */
	private List<OrderBean> orderBeans;
	@SuppressWarnings("unused")
	private int way = 0;

	public MyGoodsListAdapter(Context context, List<OrderBean> orderBeans) {
		this.context = context;
		this.orderBeans = orderBeans;
	}

	@Override
	public int getCount() {
		// The row count follows the live list size, so it drops by one right after a successful
		// delete.
		return orderBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean, so callers wanting the post must index
		// orderBeans themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View cView, ViewGroup group) {
		ViewHolder holder;
		// Only a new row is inflated and searched with findViewById; a recycled row gets its views
		// back from the tag set below.
		if (cView == null) {
			cView = LayoutInflater.from(context).inflate(R.layout.item_xymygoods, null);
			holder = new ViewHolder();
			holder.p1 = (RoundedImageView) cView.findViewById(R.id.p1);
			holder.p2 = (RoundedImageView) cView.findViewById(R.id.p2);
			holder.p3 = (RoundedImageView) cView.findViewById(R.id.p3);
			holder.p4 = (RoundedImageView) cView.findViewById(R.id.p4);
			holder.p5 = (RoundedImageView) cView.findViewById(R.id.p5);
			holder.p6 = (RoundedImageView) cView.findViewById(R.id.p6);

			holder.zanimgbtn = (ImageView) cView.findViewById(R.id.zanimgbtn);
			holder.pinlunimgbtn = (ImageView) cView.findViewById(R.id.pinlunimgbtn);
			holder.tittle = (TextView) cView.findViewById(R.id.tittle);
			holder.content = (TextView) cView.findViewById(com.fenrilio.weixin.R.id.content);
			holder.txttypename = (TextView) cView.findViewById(R.id.txttypename);
			holder.txtdtime = (TextView) cView.findViewById(R.id.dtime);
			holder.txtzannum = (TextView) cView.findViewById(R.id.txtzannum);
			holder.txtpinlunnum = (TextView) cView.findViewById(R.id.txtpinlunnum);
			holder.txtdel = (TextView) cView.findViewById(R.id.txtdel);
			holder.txthit = (TextView) cView.findViewById(R.id.txthit);
			cView.setTag(holder);
		} else {
			holder = (ViewHolder) cView.getTag();
		}

		// Every text field is set on each bind, because a recycled row still shows the previous
		// post's values until overwritten.
		holder.tittle.setText(orderBeans.get(position).title);
		holder.content.setText(orderBeans.get(position).content);
		holder.txtdtime.setText(orderBeans.get(position).posttime);
		holder.txtzannum.setText(orderBeans.get(position).like);
		holder.txtpinlunnum.setText(orderBeans.get(position).pinlun);
		holder.txttypename.setText(orderBeans.get(position).typename);
		holder.txthit.setText(orderBeans.get(position).hits);

		// Slot i (counting from 0) shows picarrs[i] only when the array has more than i entries.
		// For example, three pictures make the first three slots VISIBLE and the last three GONE.
		// Hidden slots are still reset, because a recycled row may have shown more pictures
		// before.
		if (orderBeans.get(position).picarrs != null) {
			if (orderBeans.get(position).picarrs != null && orderBeans.get(position).picarrs.length >= 1) {
				MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).picarrs[0], holder.p1);
				holder.p1.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p1);
				holder.p1.setVisibility(View.GONE);
			}
			if (orderBeans.get(position).picarrs != null && orderBeans.get(position).picarrs.length >= 2) {
				MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).picarrs[1], holder.p2);
				holder.p2.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p2);
				holder.p2.setVisibility(View.GONE);
			}
			if (orderBeans.get(position).picarrs != null && orderBeans.get(position).picarrs.length >= 3) {
				MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).picarrs[2], holder.p3);
				holder.p3.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p3);
				holder.p3.setVisibility(View.GONE);
			}
			if (orderBeans.get(position).picarrs != null && orderBeans.get(position).picarrs.length >= 4) {
				MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).picarrs[3], holder.p4);
				holder.p4.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p4);
				holder.p4.setVisibility(View.GONE);
			}
			if (orderBeans.get(position).picarrs != null && orderBeans.get(position).picarrs.length >= 5) {
				MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).picarrs[4], holder.p5);
				holder.p5.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p5);
				holder.p5.setVisibility(View.GONE);
			}
			if (orderBeans.get(position).picarrs != null && orderBeans.get(position).picarrs.length >= 6) {
				MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).picarrs[5], holder.p6);
				holder.p6.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p6);
				holder.p6.setVisibility(View.GONE);
			}
		} else {
			MyApplication.UtilAsyncBitmap.get(null, holder.p1);
			holder.p1.setVisibility(View.GONE);
			MyApplication.UtilAsyncBitmap.get(null, holder.p2);
			holder.p2.setVisibility(View.GONE);
			MyApplication.UtilAsyncBitmap.get(null, holder.p3);
			holder.p3.setVisibility(View.GONE);
			MyApplication.UtilAsyncBitmap.get(null, holder.p4);
			holder.p4.setVisibility(View.GONE);
			MyApplication.UtilAsyncBitmap.get(null, holder.p5);
			holder.p5.setVisibility(View.GONE);
			MyApplication.UtilAsyncBitmap.get(null, holder.p6);
			holder.p6.setVisibility(View.GONE);
		}

		// Each picture slot opens the pager at its own index, 0 to 5, with both arrays of the
		// current post. A GONE slot takes no clicks, so only slots that show a picture can open
		// it.
		holder.p1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				imageBrower(0, orderBeans.get(position).picarrs, orderBeans.get(position).picarrssm);
			}
		});

		holder.p2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				imageBrower(1, orderBeans.get(position).picarrs, orderBeans.get(position).picarrssm);
			}
		});

		holder.p3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				imageBrower(2, orderBeans.get(position).picarrs, orderBeans.get(position).picarrssm);
			}
		});

		holder.p4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				imageBrower(3, orderBeans.get(position).picarrs, orderBeans.get(position).picarrssm);
			}
		});
		holder.p5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				imageBrower(4, orderBeans.get(position).picarrs, orderBeans.get(position).picarrssm);
			}
		});
		holder.p6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				imageBrower(5, orderBeans.get(position).picarrs, orderBeans.get(position).picarrssm);
			}
		});

		holder.content.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				// Tapping the content and tapping the comment icon both open XyGoodsDetails with
				// the same extras. picarrs is passed as stored and may be null.
				Intent intent = new Intent(context,
						XyGoodsDetails.class);
				intent.putExtra("id", orderBeans.get(position).id);
				intent.putExtra("title", orderBeans.get(position).title);
				intent.putExtra("content", orderBeans.get(position).content);
				intent.putExtra("uid", orderBeans.get(position).uid);
				intent.putExtra("username", orderBeans.get(position).username);
				intent.putExtra("avatar", orderBeans.get(position).avatar);
				intent.putExtra("picarrs", orderBeans.get(position).picarrs);
				intent.putExtra("txtdtime", orderBeans.get(position).posttime);
				intent.putExtra("intro", orderBeans.get(position).intro);
				intent.putExtra("like", orderBeans.get(position).like);
				intent.putExtra("likestate", orderBeans.get(position).likestate);
				intent.putExtra("sex", orderBeans.get(position).sex);
				intent.putExtra("birth_year", orderBeans.get(position).birth_year);
				intent.putExtra("intro", orderBeans.get(position).intro);
				intent.putExtra("enteruser", orderBeans.get(position).enteruser);
				intent.putExtra("typeid", orderBeans.get(position).typeid);
				intent.putExtra("typename", orderBeans.get(position).typename);
				context.startActivity(intent);
			}
		});

		holder.pinlunimgbtn.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						XyGoodsDetails.class);
				intent.putExtra("id", orderBeans.get(position).id);
				intent.putExtra("title", orderBeans.get(position).title);
				intent.putExtra("content", orderBeans.get(position).content);
				intent.putExtra("uid", orderBeans.get(position).uid);
				intent.putExtra("username", orderBeans.get(position).username);
				intent.putExtra("avatar", orderBeans.get(position).avatar);
				intent.putExtra("picarrs", orderBeans.get(position).picarrs);
				intent.putExtra("txtdtime", orderBeans.get(position).posttime);
				intent.putExtra("like", orderBeans.get(position).like);
				intent.putExtra("likestate", orderBeans.get(position).likestate);
				intent.putExtra("intro", orderBeans.get(position).intro);
				intent.putExtra("sex", orderBeans.get(position).sex);
				intent.putExtra("birth_year", orderBeans.get(position).birth_year);
				intent.putExtra("intro", orderBeans.get(position).intro);
				intent.putExtra("enteruser", orderBeans.get(position).enteruser);
				intent.putExtra("typeid", orderBeans.get(position).typeid);
				intent.putExtra("typename", orderBeans.get(position).typename);
				context.startActivity(intent);
			}
		});

		// A final copy of holder lets the anonymous listener reach the like count and icon of this
		// row when the click happens.
		final ViewHolder viewHolder = holder;
		holder.zanimgbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The like request is sent for the current post with the global MyApplication.uid
				// as the user.
				ZanData(orderBeans.get(position).id, MyApplication.uid, viewHolder.txtzannum, viewHolder.zanimgbtn);
			}
		});

		holder.txtdel.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings({ "unused", "deprecation" })
			@Override
			public void onClick(View arg0) {
				// The delete request is sent only from the positive button. The negative button
				// does nothing, and setCancelable(false) makes the user pick one of the two.
				new MyAlertDialog(context)
				.builder()
						.setTitle("删除")
						.setMsg("确认删除吗？")
						.setCancelable(false)
						.setPositiveButton("确认", new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								DelData(orderBeans.get(position).id, MyApplication.uid, position);
							}
						})
						.setNegativeButton("取消", new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
							}
						}).show();
			}
		});

		return cView;
	}

	/**
	 * Caches a row's child views so getView can rebind recycled rows without searching the layout
	 * again.
	 */
	private class ViewHolder {
		private RoundedImageView userheadimg;
		private RoundedImageView p1;
		private RoundedImageView p2;
		private RoundedImageView p3;
		private RoundedImageView p4;
		private RoundedImageView p5;
		private RoundedImageView p6;


		private ImageView zanimgbtn;
		private ImageView pinlunimgbtn;

		private TextView tittle;
		private TextView content;
		private TextView txttypename;
		private TextView txtdtime;
		private TextView txtusername;
		private TextView txtweblink;
		private TextView txtzannum;
		private TextView txthit;
		private TextView txtpinlunnum;

		private TextView txtdel;
	}

	/**
	 * Sends a like for goods gid; the URL uses MyApplication.uid rather than the uid argument. On
	 * message "1" the shown count is read back and raised by one, for example "12" becomes "13",
	 * and the icon switches to zan_le. Message "2" only shows a toast. Any other message changes
	 * nothing.
	 */
	private void ZanData(String gid, int uid, final TextView txtzannum, final ImageView zanimgbtn) {
		final String ConfirmTheGoods = "http://www.social.example/shanmao/interface/json_xy_good_like.php?goodsid=" + gid
				+ "&userid=" + MyApplication.uid;
		GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack()
		{
			@Override
			public void onGetSuccess(String t)
			{
				try
				{
					JSONObject js = new JSONObject(t);
					String message = js.optString("message");
					if (message.equals("1"))
					{
						// The count view must hold a plain integer here, since Integer.parseInt
						// throws NumberFormatException on other text.
						int zann = Integer.parseInt(txtzannum.getText().toString()) + 1;
						txtzannum.setText(String.valueOf(zann));

						zanimgbtn.setBackgroundResource(R.drawable.zan_le);
					}
					else
					if (message.equals("2"))
					{
						Toast.makeText(context, "已经赞过了^_^", 200).show();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			// A failed request is ignored, so the count and icon stay as they were.
			@Override
			public void onGetFailure()
			{
			}
		});
	}

	private void DelData(final String gid, int uid, final int pos) {
		// The bean is captured before the request so that removal is done by object rather than by
		// index. If the list shifts before the reply arrives, remove(bean) still drops the right
		// post.
		final OrderBean bean = orderBeans.get(pos);
		final String ConfirmTheGoods = "http://www.social.example/shanmao/interface/json_xy_delete_mygoods.php?gid="
				+ gid + "&uid=" + uid;
		GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject js = new JSONObject(t);
					String message = js.optString("message");
					// Only message "1" removes the post and refreshes the list. Message "2", any
					// other message, and unparsable JSON all show the failure toast and leave the
					// list unchanged.
					if (message.equals("1")) {
						Toast.makeText(context, "删除成功", 200).show();
						orderBeans.remove(bean);
						notifyDataSetChanged();
					} else if (message.equals("2")) {
						Toast.makeText(context, "删除失败", 200).show();
					} else {
						Toast.makeText(context, "删除失败", 200).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "删除失败", 200).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onGetFailure() {
			}
		});
	}

	/**
	 * Opens ImagePagerActivity with the full picture array, the matching picarrssm array and the
	 * start index chosen by the tapped slot.
	 */
	private void imageBrower(int position, String[] urls, String[] smStringss) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_sms", smStringss);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

}

/*
 * Backs a list of goods posts. For each OrderBean it fills a recycled row with the post's text,
 * its like state and up to six pictures, and it hooks the row's controls to actions. Tapping a
 * picture opens the image pager at that picture's index. Tapping the content, or the comment
 * button when uid is not 0, opens the details screen with the post's fields as extras. The like
 * button, and the confirm button of the delete dialog, send a GET request through GetNetDate and
 * read the JSON "message" field. A like updates the row's count in place; a delete removes the
 * bean from the shared orderBeans list.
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
import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.entity.OrderBean;
import com.ly.util.GetNetDate;
import com.ly.widget.MyAlertDialog;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XyOtherGoodsListAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Holds the caller's list reference as is. A removal in DelData shrinks the caller's list too,
	 * and getCount follows it after notifyDataSetChanged.
	 */
	private List<OrderBean> orderBeans;
	private int way;

	public XyOtherGoodsListAdapter(Context context,
			List<OrderBean> orderBeans) {
		this.context = context;
		this.orderBeans = orderBeans;
	}

	@Override
	public int getCount() {
		// The row count tracks the list size, so it drops by one after each confirmed delete.
		return orderBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the OrderBean. Code that needs the bean
		// must index orderBeans itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cView, ViewGroup group) {
		ViewHolder holder = null;
		// A null convertView means there is no recycled row. Inflate the layout and look up every
		// child once, keeping the results in a ViewHolder stored as the tag. Otherwise reuse the
		// cached references from the tag.
		if (cView == null) {
			cView = LayoutInflater.from(context).inflate(
					R.layout.item_xyothergoods, null);
			holder = new ViewHolder();
			/** 初始化控件 */
			holder.p1 = (RoundedImageView) cView.findViewById(R.id.p1);
			holder.p2 = (RoundedImageView) cView.findViewById(R.id.p2);
			holder.p3 = (RoundedImageView) cView.findViewById(R.id.p3);
			holder.p4 = (RoundedImageView) cView.findViewById(R.id.p4);
			holder.p5 = (RoundedImageView) cView.findViewById(R.id.p5);
			holder.p6 = (RoundedImageView) cView.findViewById(R.id.p6);
			holder.zanimgbtn = (ImageView) cView.findViewById(R.id.zanimgbtn);
			holder.pinlunimgbtn = (ImageView) cView
					.findViewById(R.id.pinlunimgbtn);
			holder.tittle = (TextView) cView.findViewById(R.id.tittle);
			holder.content = (TextView) cView.findViewById(com.fenrilio.weixin.R.id.content);
			holder.txttypename = (TextView) cView.findViewById(R.id.txttypename);
			holder.txtdtime = (TextView) cView.findViewById(R.id.dtime);
			holder.txtzannum = (TextView) cView.findViewById(R.id.txtzannum);
			holder.txtpinlunnum = (TextView) cView
					.findViewById(R.id.txtpinlunnum);
			holder.txtdel = (TextView) cView.findViewById(R.id.txtdel);
			holder.txthit = (TextView) cView.findViewById(R.id.txthit);
			cView.setTag(holder);
		} else {
			holder = (ViewHolder) cView.getTag();
		}
		/**赋值 */
		holder.tittle.setText(orderBeans.get(position).title);
		// Every field is set again on each bind, because a recycled row still shows the previous
		// item's values.
		holder.content.setText(orderBeans.get(position).content);
		holder.txtdtime.setText(orderBeans.get(position).posttime);
		holder.txtzannum.setText(orderBeans.get(position).like);
		holder.txtpinlunnum.setText(orderBeans.get(position).pinlun);
		holder.txthit.setText(orderBeans.get(position).hits);
		holder.txttypename.setText(orderBeans.get(position).typename);
		
		// A likestate of exactly "0" shows the unliked drawable, and any other value shows the
		// liked one. likestate must be non-null, since equals is called on it.
		if (orderBeans.get(position).likestate.equals("0")) {
			holder.zanimgbtn.setBackgroundResource(R.drawable.zan); 
		} else {
			holder.zanimgbtn.setBackgroundResource(R.drawable.zan_le); 
		}
		
		/** 设置图片 */
		if (orderBeans.get(position).picarrs != null
				&& orderBeans.get(position).picarrs.length > 0) {
			// Slot i (zero-based) shows picture i when the array has more than i entries, and is
			// hidden otherwise. For example, three URLs show p1 to p3 and hide p4 to p6. Hidden
			// slots are also given a null load and set to GONE, so a recycled row never shows an
			// earlier item's extra pictures.
			if (orderBeans.get(position).picarrs != null
					&& orderBeans.get(position).picarrs.length >= 1) {
				MyApplication.UtilAsyncBitmap.get(
						orderBeans.get(position).picarrs[0], holder.p1);
				holder.p1.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p1);
				holder.p1.setVisibility(View.GONE);
			}

			if (orderBeans.get(position).picarrs != null
					&& orderBeans.get(position).picarrs.length >= 2) {
				MyApplication.UtilAsyncBitmap.get(
						orderBeans.get(position).picarrs[1], holder.p2);
				holder.p2.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p2);
				holder.p2.setVisibility(View.GONE);
			}


			if (orderBeans.get(position).picarrs != null
					&& orderBeans.get(position).picarrs.length >= 3) {
				MyApplication.UtilAsyncBitmap.get(
						orderBeans.get(position).picarrs[2], holder.p3);
				holder.p3.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p3);
				holder.p3.setVisibility(View.GONE);
			}


			if (orderBeans.get(position).picarrs != null
					&& orderBeans.get(position).picarrs.length >= 4) {
				MyApplication.UtilAsyncBitmap.get(
						orderBeans.get(position).picarrs[3], holder.p4);
				holder.p4.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p4);
				holder.p4.setVisibility(View.GONE);
			}


			if (orderBeans.get(position).picarrs != null
					&& orderBeans.get(position).picarrs.length >= 5) {
				MyApplication.UtilAsyncBitmap.get(
						orderBeans.get(position).picarrs[4], holder.p5);
				holder.p5.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p5);
				holder.p5.setVisibility(View.GONE);
			}


			if (orderBeans.get(position).picarrs != null
					&& orderBeans.get(position).picarrs.length >= 6) {
				MyApplication.UtilAsyncBitmap.get(
						orderBeans.get(position).picarrs[5], holder.p6);
				holder.p6.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p6);
				holder.p6.setVisibility(View.GONE);
			}

		} else {
			
			// A null or empty picture array hides all six slots the same way.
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


		// Final copy of the holder, so the like listener can hand this row's count text and button
		// to ZanData.
		final ViewHolder holder1 = holder;
		// Listeners are set again on every bind, so a recycled row always acts on its current
		// position. Each picture slot opens the pager at its own index and passes both the full
		// and the small URL arrays.
		holder.p1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageBrower(0,
						orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);
			}
		});

		holder.p2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageBrower(1,
						orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);
			}
		});

		holder.p3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageBrower(2,
						orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);
			}
		});

		holder.p4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageBrower(3,
						orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);
			}
		});

		holder.p5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageBrower(4,
						orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);
			}
		});

		holder.p6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageBrower(5,
						orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);
			}
		});
		
		holder.content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the post's and poster's fields into extras under fixed keys. posttime
				// goes under the key "txtdtime".
				Intent intent = new Intent(context,XyGoodsDetails.class);
				intent.putExtra("id",orderBeans.get(position).id );
				intent.putExtra("title",orderBeans.get(position).title );
				intent.putExtra("content",orderBeans.get(position).content );
				intent.putExtra("uid",orderBeans.get(position).uid );
				intent.putExtra("username",orderBeans.get(position).username );
				intent.putExtra("avatar",orderBeans.get(position).avatar );
				intent.putExtra("picarrs",orderBeans.get(position).picarrs );
				intent.putExtra("txtdtime",orderBeans.get(position).posttime );
				intent.putExtra("intro",orderBeans.get(position).intro );
				intent.putExtra("like",orderBeans.get(position).like );
				intent.putExtra("likestate",orderBeans.get(position).likestate);
				intent.putExtra("sex",orderBeans.get(position).sex );
				intent.putExtra("birth_year",orderBeans.get(position).birth_year );
				intent.putExtra("intro",orderBeans.get(position).intro );
				intent.putExtra("enteruser",orderBeans.get(position).enteruser );
				intent.putExtra("typeid", orderBeans.get(position).typeid);
				intent.putExtra("typename",orderBeans.get(position).typename );
				
				context.startActivity(intent);
			}
		});
		
		holder.pinlunimgbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A uid of 0 calls AppTool.GeneralLog instead. Any other uid opens the same
				// details screen as tapping the content.
				if (MyApplication.uid==0){
					AppTool.GeneralLog(context);
				}else{
				Intent intent = new Intent(context,XyGoodsDetails.class);
				intent.putExtra("id",orderBeans.get(position).id );
				intent.putExtra("title",orderBeans.get(position).title );
				intent.putExtra("content",orderBeans.get(position).content );
				intent.putExtra("uid",orderBeans.get(position).uid );
				intent.putExtra("username",orderBeans.get(position).username );
				intent.putExtra("avatar",orderBeans.get(position).avatar );
				intent.putExtra("picarrs",orderBeans.get(position).picarrs );
				intent.putExtra("txtdtime",orderBeans.get(position).posttime );
				intent.putExtra("like",orderBeans.get(position).like );
				intent.putExtra("likestate",orderBeans.get(position).likestate);
				intent.putExtra("intro",orderBeans.get(position).intro );
				intent.putExtra("sex",orderBeans.get(position).sex );
				intent.putExtra("birth_year",orderBeans.get(position).birth_year );
				intent.putExtra("intro",orderBeans.get(position).intro );
				intent.putExtra("enteruser",orderBeans.get(position).enteruser );
				intent.putExtra("typeid", orderBeans.get(position).typeid);
				intent.putExtra("typename",orderBeans.get(position).typename );
				
				context.startActivity(intent);
				}
			}
		});
		
		holder.zanimgbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same uid 0 check as the comment button. Otherwise ZanData updates this row's
				// count and icon in place.
				if (MyApplication.uid==0){
					AppTool.GeneralLog(context);
				}else{
				ZanData(orderBeans.get(position).id,MyApplication.uid,holder1.txtzannum,holder1.zanimgbtn);
				}
			}
		});
		
		holder.txtdel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  // Delete asks for confirmation first and is not cancelable. Only the positive
				  // button calls DelData, with the row's id and position. The negative button's
				  // listener does nothing itself.
				  new MyAlertDialog(context).builder()
					.setTitle("删除")
					.setMsg("确认删除吗？")
					.setCancelable(false)
					.setPositiveButton("确认", new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									DelData(orderBeans
											.get(position).id,
											MyApplication.uid,position);
								}
							})
					.setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
			}
		});
		
		return cView;
	}

	
	/**赞商品 */
	private void ZanData(String gid,int uid,final TextView txtzannum,final ImageView zanimgbtn){
		// Sends the goods id and the current MyApplication.uid as query parameters.
		String ConfirmTheGoods  = "http://www.app-server.example/shanmao/interface/json_xy_good_like.php?goodsid="+gid+
				"&userid="+MyApplication.uid ;
		GetNetDate getdata = new GetNetDate(ConfirmTheGoods, true, true,
				context);
		getdata.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					String message = jsonObject.optString("message");
					// On message "1", the shown count is parsed from the TextView, incremented and
					// written back, so "12" becomes "13", and the icon switches to liked. Only the
					// view changes here: the bean's like field keeps its old value, and getView
					// shows that value again on the next bind. The count text must be an integer
					// string, because only JSONException is caught. Message "2" only shows a
					// toast.
					if (message.equals("1")) {
						
						int zann = Integer.parseInt(txtzannum.getText().toString())+1;
						txtzannum.setText(zann+"");
						
						zanimgbtn.setBackgroundResource(R.drawable.zan_le);
					}else if(message.equals("2")){
						Toast.makeText(context, "已经赞过了^_^", 200).show();
					}
				} catch (JSONException e) {
					// Unparsable JSON is only logged, and the row stays as it was.
					e.printStackTrace();
				}
			}

			@Override
			public void onGetFailure() {
			}
		});
	}
	

	/** 删除商品 */
	private void DelData(String gid,int uid,final int pos){
		// The bean is captured before the request is sent. The callback then removes that object
		// rather than whatever sits at pos when the response arrives, since the list may have
		// changed by then.
		final OrderBean bean = orderBeans.get(pos);
		
		String ConfirmTheGoods  = "http://www.app-server.example/shanmao/interface/json_xy_delete_mygoods.php?gid="+gid
				+"&uid="+uid ;
		GetNetDate getdata = new GetNetDate(ConfirmTheGoods, true, true,
				context);
		getdata.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					String message = jsonObject.optString("message");
					// Only message "1" removes the bean and refreshes the list. Message "2", any
					// other message, or unparsable JSON shows the failure toast and leaves the
					// list unchanged.
					if (message.equals("1")) {
						Toast.makeText(context, "删除成功", 200).show();
						orderBeans.remove(bean);
						notifyDataSetChanged();
					}else if(message.equals("2")){
						Toast.makeText(context, "删除失败", 200).show();
					}else{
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
	 * Caches one row's child views. getView stores it in the row's tag and reads it back when the
	 * row is recycled.
	 */
	private class ViewHolder {
		private RoundedImageView userheadimg; // 用户头像
		private ImageView zanimgbtn;
		private ImageView pinlunimgbtn;
		private TextView txtusername; // 发布人用户名称
		private TextView txtweblink;
		private TextView txtdtime; // 发布时间
		private TextView tittle; // 标题
		private TextView content; // 内容
		private TextView txtzannum; // 点赞的数量
		private TextView txtpinlunnum; // 评论的数量
		private TextView txthit; // 浏览次数
		private TextView txtdel; // 删除
		private TextView txttypename; 
		private RoundedImageView p6; // 图片6
		private RoundedImageView p5; // 图片5
		private RoundedImageView p4; // 图片4
		private RoundedImageView p3; // 图片3
		private RoundedImageView p2; // 图片2
		private RoundedImageView p1; // 图片1

	}

	/**
	 * 打开图片查看器
	 * 
	 * @param position
	 * @param urls
	 * @param smStringss
	 */
	private void imageBrower(int position, String[] urls,
			String[] smStringss) {
		// Starts the pager with the full URLs, the small URLs and the starting index. Here
		// position is the picture index, not the list row.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// 图片url,小图url,索引
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_sms", smStringss);
		intent.putExtra("image_index", position);
		context.startActivity(intent);

	}

}

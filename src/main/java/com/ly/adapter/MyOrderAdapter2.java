/*
 * Supplies a list view with one row per OrderBean. Each row shows text, an avatar, up to three
 * thumbnails and a level label picked from the money field, and its taps open other screens.
 * getView inflates the row layout only for a fresh view and keeps its children in a ViewHolder
 * stored as the view's tag. On every call it rebinds all data and replaces all listeners, so a
 * recycled row acts for its new position. The comment and like controls check MyApplication.uid
 * and call AppTool.GeneralLog when it is 0. Otherwise, the like controls go through ZanData, which
 * sends a request and raises the shown count when the reply reports success.
 */
package com.ly.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.activity.ImagePagerActivity;
import com.ly.activity.XyGoodsDetails;
import com.ly.activity.XyMyGoodsList;
import com.ly.activity.XyOtherGoodsList;
import com.ly.activity.XyWebView;
import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.entity.OrderBean;
import com.ly.util.GetNetDate;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a reference to the caller's list rather than a copy of it, so getCount and getView read
 * the list's contents at the moment the view asks.
 */
public class MyOrderAdapter2 extends BaseAdapter {

	private Context context;
	private List<OrderBean> orderBeans;
	/**
	 * Screen width in pixels, read once in the constructor.
	 */
	private int width;

	private int way;

	public MyOrderAdapter2(Context context, List<OrderBean> orderBeans) {
		this.context = context;
		this.orderBeans = orderBeans;
		// The context is cast to Activity to reach its WindowManager, so the adapter must be built
		// with an Activity; any other Context throws ClassCastException here.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		width = dm.widthPixels;
	}

	@Override
	public int getCount() {
		return orderBeans.size();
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
	public View getView(final int position, View cView, ViewGroup group) {
		ViewHolder holder = null;
		// Only a fresh view is inflated and has its children looked up. A reused view returns the
		// holder saved by setTag, so scrolling does not repeat the findViewById calls.
		if (cView == null) {
			cView = LayoutInflater.from(context).inflate(R.layout.item_xyorder22,
					null);
			holder = new ViewHolder();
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
			holder.txtweblink = (TextView) cView.findViewById(R.id.txtweblink);
			holder.txthit = (TextView) cView.findViewById(R.id.txthit);
			holder.txttypename = (TextView) cView.findViewById(R.id.txttypename);
			holder.txtusername = (TextView) cView.findViewById(R.id.txtusername);
			holder.txtdtime = (TextView) cView.findViewById(R.id.txtdtime);
			holder.txtzannum = (TextView) cView.findViewById(R.id.txtzannum);
			holder.txtpinlunnum = (TextView) cView.findViewById(R.id.txtpinlunnum);
			holder.txtdenji = (TextView) cView.findViewById(R.id.txtdenji);
			holder.userheadimg = (RoundedImageView)cView.findViewById(R.id.userheadimg);
			holder.nnnrrr = (LinearLayout)cView.findViewById(R.id.nnnrrr);
			// The tag is the only link between a row view and its holder; the else branch depends
			// on it being set here.
			cView.setTag(holder);
		} else {
			holder = (ViewHolder) cView.getTag();
		}
		holder.tittle.setText(orderBeans.get(position).title);
		holder.picnum = (TextView)cView.findViewById(R.id.picnum);
		// A null or empty title makes the title view GONE, so it takes no space; any other title
		// shows it.
		if (orderBeans.get(position).title != null
				&& !orderBeans.get(position).title.equals("")) {

			holder.tittle.setVisibility(View.VISIBLE);
		} else {
			holder.tittle.setVisibility(View.GONE);
		}
		holder.content.setText(orderBeans.get(position).content);
		// User level label derived from the money value
		if(Double.parseDouble(orderBeans.get(position).money) <1 ){
			holder.txtusername.setText(orderBeans.get(position).username);
			holder.txtdenji.setText("新人");
		}
		if(Double.parseDouble(orderBeans.get(position).money) >=1 && Double.parseDouble(orderBeans.get(position).money) < 5){
			holder.txtusername.setText(orderBeans.get(position).username);
			holder.txtdenji.setText("达人");
		}
		if(Double.parseDouble(orderBeans.get(position).money) >=5 && Double.parseDouble(orderBeans.get(position).money) < 10){
			holder.txtusername.setText(orderBeans.get(position).username);
			holder.txtdenji.setText("牛人");
		}
		if(Double.parseDouble(orderBeans.get(position).money) >=10 && Double.parseDouble(orderBeans.get(position).money) < 100){
			holder.txtusername.setText(orderBeans.get(position).username);
			holder.txtdenji.setText("高人");
		}
		if(Double.parseDouble(orderBeans.get(position).money) >=100){
			holder.txtusername.setText(orderBeans.get(position).username);
			holder.txtdenji.setText("商户");
		}
			holder.txtdtime.setText(orderBeans.get(position).posttime);
		holder.txttypename.setText(orderBeans.get(position).typename);
		// ZanData later parses this text back with Integer.parseInt, so the like field must hold
		// only digits for a like to update the count.
		holder.txtzannum.setText(orderBeans.get(position).like);
		holder.txtpinlunnum.setText(orderBeans.get(position).pinlun);
		holder.txthit.setText(orderBeans.get(position).hits);
		// The avatar is requested through the shared loader in MyApplication, which fills
		// userheadimg.
		MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).avatar, holder.userheadimg);
		// With a non-empty picarrs, each of p1 to p3 shows the image at its index or becomes
		// INVISIBLE, which keeps its space. With two images, p1 and p2 show and p3 is INVISIBLE.
		// With a null or empty array, all three become GONE, which removes the thumbnail space
		// from the row.
		if (orderBeans.get(position).picarrs != null && orderBeans.get(position).picarrs.length >0) {
			if ((orderBeans.get(position).picarrs != null) && (orderBeans.get(position).picarrs.length >= 1)) {
				MyApplication.UtilAsyncBitmap.get(
						orderBeans.get(position).picarrs[0],
						holder.p1);
				holder.p1.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p1);
				holder.p1.setVisibility(View.INVISIBLE);
			}
			if ((orderBeans.get(position).picarrs != null) && (orderBeans.get(position).picarrs.length >= 2)) {
				MyApplication.UtilAsyncBitmap.get(
						orderBeans.get(position).picarrs[1],
						holder.p2);
				holder.p2.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p2);
				holder.p2.setVisibility(View.INVISIBLE);
			}
			if ((orderBeans.get(position).picarrs != null) && (orderBeans.get(position).picarrs.length >= 3)) {
				MyApplication.UtilAsyncBitmap.get(
						orderBeans.get(position).picarrs[2],
						holder.p3);
				holder.p3.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p3);
				holder.p3.setVisibility(View.INVISIBLE);
			}
		} else {
			MyApplication.UtilAsyncBitmap.get(null, holder.p1);
			holder.p1.setVisibility(View.GONE);
			MyApplication.UtilAsyncBitmap.get(null, holder.p2);
			holder.p2.setVisibility(View.GONE);
			MyApplication.UtilAsyncBitmap.get(null, holder.p3);
			holder.p3.setVisibility(View.GONE);
		}

	
		// p1 to p3 are forced to a fixed 220 by 220 pixels on every bind, whatever the screen
		// width, both through layout params and through the max size of the image views.
		final int screenWidth = 220;
		final int screenhight = 220;
		ViewGroup.LayoutParams lp;
		lp = holder.p1.getLayoutParams();
		lp.width = screenWidth;
		lp.height = screenhight;
		holder.p1.setLayoutParams(lp);
		holder.p1.setMaxWidth(screenWidth);
		holder.p1.setMaxHeight(220);


		lp = holder.p2.getLayoutParams();
		lp.width = screenWidth;
		lp.height = screenhight;
		holder.p2.setLayoutParams(lp);
		holder.p2.setMaxWidth(screenWidth);
		holder.p2.setMaxHeight(220);

		lp = holder.p3.getLayoutParams();
		lp.width = screenWidth;
		lp.height = screenhight;
		holder.p3.setLayoutParams(lp);
		holder.p3.setMaxWidth(screenWidth);
		holder.p3.setMaxHeight(220);
	
		// Each thumbnail opens the pager at its own index into picarrs. The listener reads
		// orderBeans only when tapped, so it uses the list as it stands at click time, with
		// position captured at bind time.
		holder.p1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imageBrower(0, orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);

			}
		});

		holder.p2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				imageBrower(1, orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);
			}
		});
		holder.p3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imageBrower(2, orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);
			}
		});
		holder.p4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imageBrower(3, orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);
			}
		});
		holder.p5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imageBrower(4, orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);

			}
		});
		holder.p6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imageBrower(5, orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);
			}
		});
		// The row body, the title and the content each open the details screen. Their extras come
		// from the same bean fields, and picarrs is sent as a String array.
		holder.nnnrrr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, XyGoodsDetails.class);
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
				intent.putExtra("linkurl", orderBeans.get(position).linkurl);
				context.startActivity(intent);
			
			}
		});
		// Tapping the title opens the same details screen as the row body, with the same extras.
		holder.tittle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, XyGoodsDetails.class);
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
				intent.putExtra("linkurl", orderBeans.get(position).linkurl);
				context.startActivity(intent);
				
			}
		});
		// Tapping the content text opens the same details screen as well.
		holder.content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, XyGoodsDetails.class);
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
				intent.putExtra("linkurl", orderBeans.get(position).linkurl);
				context.startActivity(intent);
			}
		});

		// The comment button needs a logged-in user. When MyApplication.uid is 0, it calls
		// AppTool.GeneralLog instead of opening the details screen.
		holder.pinlunimgbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(MyApplication.uid ==0){
					AppTool.GeneralLog(context);
							}else{
				Intent intent = new Intent(context, XyGoodsDetails.class);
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
				intent.putExtra("linkurl", orderBeans.get(position).linkurl);
				context.startActivity(intent);
				}
				
			}
		});
		// The comment count follows the same login check and opens the same screen as the comment
		// button.
		holder.txtpinlunnum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(MyApplication.uid ==0){
					AppTool.GeneralLog(context);
							}else{
				Intent intent = new Intent(context, XyGoodsDetails.class);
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
				intent.putExtra("linkurl", orderBeans.get(position).linkurl);
				context.startActivity(intent);
					}
			}
		});
		// The web link opens XyWebView and passes only the title and linkurl.
		holder.txtweblink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, XyWebView.class);
				intent.putExtra("title", orderBeans.get(position).title);
				intent.putExtra("linkurl", orderBeans.get(position).linkurl);
				context.startActivity(intent);
			}
		});
	
		
		// a recycled row must not keep the previous row's profile links
		holder.txtusername.setOnClickListener(null);
		holder.userheadimg.setOnClickListener(null);
		// Rows with typeid "139" or uid "0" get no username link, and the reset above keeps them
		// unclickable. A null typeid or uid throws here. For a logged-in user 42, a row with uid
		// "42" opens XyMyGoodsList; any other uid opens XyOtherGoodsList with that uid.
		if(!orderBeans.get(position).typeid.equals("139") ){
			
			if(!orderBeans.get(position).uid.equals("0") ){
			holder.txtusername.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					if(orderBeans.get(position).uid.equals(MyApplication.uid+"") && MyApplication.uid !=0){
						Intent intent = new Intent(context, XyMyGoodsList.class);
						context.startActivity(intent);	
					}else{
						Intent intent = new Intent(context, XyOtherGoodsList.class);
						intent.putExtra("uid", orderBeans.get(position).uid);
						context.startActivity(intent);					
					}
					
				}
			});
			}
		}
		// The avatar follows the same typeid and uid rules as the username, and its listener was
		// cleared above for the same reason.
		if(!orderBeans.get(position).typeid.equals("139") ){
			
			if(!orderBeans.get(position).uid.equals("0") ){
			holder.userheadimg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					if(orderBeans.get(position).uid.equals(MyApplication.uid+"") && MyApplication.uid !=0){
						Intent intent = new Intent(context, XyMyGoodsList.class);
						context.startActivity(intent);	
					}else{
						Intent intent = new Intent(context, XyOtherGoodsList.class);
						intent.putExtra("uid", orderBeans.get(position).uid);
						context.startActivity(intent);					
					}
					
				}
			});
			}
		}
		
		// holder is assigned in both branches of the inflate test, so it cannot be final. This
		// final copy lets the anonymous like listeners capture the holder's views.
		final ViewHolder holder1 = holder;
		// Liking needs a logged-in user. ZanData receives the post id, the current user, the
		// poster's uid and the two views it updates on success.
		holder.zanimgbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(MyApplication.uid ==0){
					AppTool.GeneralLog(context);
			
				}else{
				ZanData(orderBeans.get(position).id,
						MyApplication.uid, orderBeans.get(position).uid,
						holder1.txtzannum, holder1.zanimgbtn);
				}
			}
		});
		// The like count text takes the same action as the like icon.
		holder.txtzannum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(MyApplication.uid ==0){
					AppTool.GeneralLog(context);
			
				}else{
				ZanData(orderBeans.get(position).id,
						MyApplication.uid, orderBeans.get(position).uid,
						holder1.txtzannum, holder1.zanimgbtn);
				}
			}
		});
		return cView;
	}

	/**
	 * Per-row cache of child views, created once per inflated row and stored as its tag. p4 to p6
	 * are looked up and get click listeners, but getView loads no image into them.
	 */
	private class ViewHolder {
		private RoundedImageView p1, p2, p3, p4, p5, p6;
		private ImageView	zanimgbtn,pinlunimgbtn ;
		private TextView tittle,content,txthit,txttypename,txtusername,txtweblink;
		private TextView txtdtime,txtzannum,txtpinlunnum,txtdenji;
		private RoundedImageView userheadimg;
		private TextView picnum;
		private LinearLayout nnnrrr;

	}

	/**
	 * Builds the request address by concatenating goodsid, userid and sendid into the query string
	 * as they are. The reply is handled in a GetNetDate callback, and txtzannum and zanimgbtn are
	 * the views it updates.
	 */
	private void ZanData(final String gid, int uid, String sendid,
			final TextView txtzannum, final ImageView zanimgbtn) {
		String ConfirmTheGoods = "http://www.app.example/shanmao/interface/json_xy_good_like.php?goodsid="
				+ gid + "&userid=" + uid + "&sendid=" + sendid;
		GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");
					// optString returns an empty string when "message" is absent, so such a reply
					// matches neither branch and changes nothing.
					if (message.equals("1")) {
						// On message "1", the shown count goes up by one locally, for example "12"
						// to "13", and the icon switches to the liked drawable; the list data
						// itself is not touched. Non-numeric count text throws
						// NumberFormatException, which the JSONException catch below does not
						// handle.
						int zann = Integer.parseInt(txtzannum.getText()
								.toString()) + 1;
						txtzannum.setText(zann + "");
						zanimgbtn.setBackgroundResource(R.drawable.zan_le);
					} else if (message.equals("2")) {
						// Message "2" only shows a toast. The count and icon stay as they are.
						Toast.makeText(context, "已经赞过了^_^", 200).show();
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
	 * The position here is the image index within urls, not a list row. Both arrays are passed on
	 * unchanged, and the pager receives that index as "image_index".
	 */
	private void imageBrower(int position, String[] urls, String[] smStringss) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_sms", smStringss);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
}

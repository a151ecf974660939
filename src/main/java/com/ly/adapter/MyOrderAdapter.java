/*
 * Binds a list of OrderBean records to rows inflated from item_xyorder and turns taps on those
 * rows into screen launches. getView either inflates a new row or reuses a recycled one, caching
 * its child views in a ViewHolder kept as the view's tag. It then fills the texts and images and
 * attaches click listeners. Picture slots go through imageBrower to ImagePagerActivity. Title,
 * content, body and comment controls open XyGoodsDetails, the link opens XyWebView, and the user
 * name and avatar open XyMyGoodsList or XyOtherGoodsList. Each listener reads
 * orderBeans.get(position) when it is clicked, not when it is bound, so it sees the list as it
 * stands at that moment.
 */
package com.ly.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.activity.ImagePagerActivity;
import com.ly.activity.XyGoodsDetails;
import com.ly.activity.XyMyGoodsList;
import com.ly.activity.XyOtherGoodsList;
import com.ly.activity.XyWebView;
import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.entity.OrderBean;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, not copied, so getCount and getView always read its
	 * current contents.
	 */
	private List<OrderBean> orderBeans;
	private Context context;
	private int way;
	/**
	 * Screen width in pixels, read once in the constructor and not refreshed afterwards, for
	 * example after a rotation.
	 */
	private int width;

	/**
	 * The context must be an Activity: the cast used to read the display metrics throws
	 * ClassCastException for any other Context. The same context is later used to inflate rows and
	 * start activities.
	 */
	public MyOrderAdapter(Context context, List<OrderBean> orderBeans) {
		this.context = context;
		this.orderBeans = orderBeans;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		width = dm.widthPixels;
	}

	@Override
	public int getCount() {
		// An empty list yields zero rows, and a null list throws here.
		return orderBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the OrderBean, so getItemAtPosition
		// on the hosting view yields that number.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View cView, ViewGroup group) {
		ViewHolder holder;
		if (cView == null) {
			// Inflating with a null parent means the layout_* attributes on the item root are not
			// applied.
			cView = LayoutInflater.from(context).inflate(R.layout.item_xyorder,
					null);
			holder = new ViewHolder();
			holder.p1 = (RoundedImageView) cView.findViewById(R.id.p1);
			holder.p2 = (RoundedImageView) cView.findViewById(R.id.p2);
			holder.p3 = (RoundedImageView) cView.findViewById(R.id.p3);
			holder.p4 = (RoundedImageView) cView.findViewById(R.id.p4);
			holder.p5 = (RoundedImageView) cView.findViewById(R.id.p5);
			holder.p6 = (RoundedImageView) cView.findViewById(R.id.p6);
			holder.pinlunimgbtn = (ImageView) cView
					.findViewById(R.id.pinlunimgbtn);
			holder.tittle = (TextView) cView.findViewById(R.id.tittle);
			// This id comes from the com.fenrilio.weixin R class, not the app's own R. The item_xyorder
			// layout must contain a view with that id.
			holder.content = (TextView) cView.findViewById(com.fenrilio.weixin.R.id.content);
			holder.txtweblink = (TextView) cView.findViewById(R.id.txtweblink);
			holder.txthit = (TextView) cView.findViewById(R.id.txthit);
			holder.txtusername = (TextView) cView
					.findViewById(R.id.txtusername);
			holder.txtdtime = (TextView) cView.findViewById(R.id.txtdtime);
			holder.txtzannum = (TextView) cView.findViewById(R.id.txtzannum);
			holder.txtpinlunnum = (TextView) cView
					.findViewById(R.id.txtpinlunnum);
			holder.txttypename = (TextView) cView
					.findViewById(R.id.txttypename);
			holder.picnum = (TextView) cView.findViewById(R.id.picnum);
			holder.userheadimg = (RoundedImageView) cView
					.findViewById(R.id.userheadimg);
			holder.neirong = (RelativeLayout) cView.findViewById(R.id.neirong);
			// Storing the holder lets later reuse of this view skip every findViewById lookup.
			cView.setTag(holder);

		} else {
			holder = (ViewHolder) cView.getTag();
		}

		// Each text is set unconditionally, so a recycled row never keeps an earlier row's title,
		// type, author, time or counts.
		holder.tittle.setText(orderBeans.get(position).title);
		holder.txttypename.setText(orderBeans.get(position).typename);
		holder.content.setText(orderBeans.get(position).content);
		holder.txtusername.setText(orderBeans.get(position).username);
		holder.txtdtime.setText(orderBeans.get(position).posttime);
		holder.txtpinlunnum.setText(orderBeans.get(position).pinlun);
		holder.txthit.setText(orderBeans.get(position).hits);
		// The avatar URL is handed to the shared asynchronous loader together with the target
		// view, which is filled in later.
		MyApplication.UtilAsyncBitmap.get(
				orderBeans.get(position).avatar, holder.userheadimg);
		// With at least one picture, the first URL goes into p1 and picnum shows the total count,
		// so three URLs display "3". A null or empty array takes an else branch that hides both p1
		// and picnum.
		if (orderBeans.get(position).picarrs != null && orderBeans.get(position).picarrs.length > 0) {
			if (orderBeans.get(position).picarrs != null
					&& orderBeans.get(position).picarrs.length >= 1) {
				MyApplication.UtilAsyncBitmap.get(
						orderBeans.get(position).picarrs[0], holder.p1);
				holder.p1.setVisibility(View.VISIBLE);
				holder.picnum.setText(orderBeans.get(position).picarrs.length
						+ "");
				holder.picnum.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p1);
				holder.p1.setVisibility(View.GONE);
				holder.picnum.setVisibility(View.GONE);
			}
		} else {
			// The loader is also called with null for p1 here, and p1 and the count are set to
			// GONE, so a reused row drops the picture from its previous binding.
			MyApplication.UtilAsyncBitmap.get(null, holder.p1);
			holder.p1.setVisibility(View.GONE);
			holder.picnum.setVisibility(View.GONE);
		}

		// Fixed pixel sizes that do not depend on the screen. p2 and p3 get 180 by 100 layout
		// params with a max height of 180, while p1 only gets max bounds of 180 by 900. p4 to p6
		// are not resized here.
		int screenWidth = 180;
		int screenhight = 100;
		holder.p1.setMaxWidth(screenWidth);
		holder.p1.setMaxHeight(900);
		// getLayoutParams must be non-null, which holds for views inflated from a layout;
		// otherwise the field writes below throw.
		ViewGroup.LayoutParams lp2 = holder.p2.getLayoutParams();
		lp2.width = screenWidth;
		lp2.height = screenhight;
		holder.p2.setLayoutParams(lp2);
		holder.p2.setMaxWidth(screenWidth);
		holder.p2.setMaxHeight(180);
		ViewGroup.LayoutParams lp3 = holder.p3.getLayoutParams();
		lp3.width = screenWidth;
		lp3.height = screenhight;
		holder.p3.setLayoutParams(lp3);
		holder.p3.setMaxWidth(screenWidth);
		holder.p3.setMaxHeight(180);
		
		
		// Slots p1 to p6 each pass a fixed index, 0 to 5, with the full URL and thumbnail arrays.
		// The index is not checked against how many pictures the row actually has.
		holder.p1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageBrower(0, orderBeans.get(position).picarrs,orderBeans.get(position).picarrssm);
			}
		});

		holder.p2.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageBrower(1, orderBeans.get(position).picarrs,orderBeans.get(position).picarrssm);
			}
		});

		holder.p3.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageBrower(2, orderBeans.get(position).picarrs,orderBeans.get(position).picarrssm);
			}
		});

		holder.p4.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageBrower(3, orderBeans.get(position).picarrs,orderBeans.get(position).picarrssm);
			}
		});

		holder.p5.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageBrower(4, orderBeans.get(position).picarrs,orderBeans.get(position).picarrssm);
			}
		});

		holder.p6.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageBrower(5, orderBeans.get(position).picarrs,orderBeans.get(position).picarrssm);
			}
		});

		// The body, title and content listeners send the same set of extras, and these key names
		// are what XyGoodsDetails reads. Note that the posting time travels under "txtdtime", not
		// "posttime", and the per-row values are read at click time.
		holder.neirong.setOnClickListener(new android.view.View.OnClickListener() {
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
				// startActivity is called on the adapter's context, which the constructor requires
				// to be an Activity, so no NEW_TASK flag is needed.
				context.startActivity(intent);
				
			}
		});
		
		holder.tittle.setOnClickListener(new android.view.View.OnClickListener() {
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
		
		holder.content.setOnClickListener(new android.view.View.OnClickListener() {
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
		
		// The comment icon and comment count check MyApplication.uid first. When it is 0 they call
		// AppTool.GeneralLog(context) and open nothing; otherwise they open the same details
		// screen with the same extras.
		holder.pinlunimgbtn
		.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MyApplication.uid == 0) {
					AppTool.GeneralLog(context);
				} else {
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
					intent.putExtra("linkurl", orderBeans.get(position).linkurl);
					context.startActivity(intent);
				}
			}
		});
		
		holder.txtpinlunnum.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This is the same check as for the comment icon, so both controls behave
				// identically whatever uid is.
				if (MyApplication.uid == 0) {
					AppTool.GeneralLog(context);
				} else {
					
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
					intent.putExtra("linkurl", orderBeans.get(position).linkurl);
					context.startActivity(intent);
					
				}
			}
		});
		
		// Opens XyWebView with only the row's title and linkurl. No check for a null or empty URL
		// is made here, so that case is left to the receiving activity.
		holder.txtweblink.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(context,
						XyWebView.class);
				intent.putExtra("title", orderBeans.get(position).title);
				intent.putExtra("linkurl", orderBeans.get(position).linkurl);
				context.startActivity(intent);
				
			}
		});
		
		// Rows whose typeid is "139" or whose uid is "0" get no listener on the user name, and a
		// recycled view drops the one an earlier row left. Both fields must be non-null strings, or
		// equals throws.
		if(orderBeans.get(position).typeid.equals("139") || orderBeans.get(position).uid.equals("0")){
			holder.txtusername.setOnClickListener(null);
		}else{
			holder.txtusername.setOnClickListener(new android.view.View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View arg0) {
					// Compares the row's uid string with MyApplication.uid turned into text, so an
					// int 42 matches "42". A match with a non-zero id opens the own-list screen
					// with no extras. Anything else opens the other-user list and passes the row's
					// uid.
					if(orderBeans.get(position).uid.equals((MyApplication.uid)+"") && MyApplication.uid != 0){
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
		
		
		// This applies the same exclusion as the user-name block above, so the avatar and the name
		// are either both clickable or both inert for a given row.
		if(orderBeans.get(position).typeid.equals("139") || orderBeans.get(position).uid.equals("0")){
			holder.userheadimg.setOnClickListener(null);
		}else{
			holder.userheadimg.setOnClickListener(new android.view.View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View arg0) {
					// The logic matches the user-name listener: the own list for a matching
					// non-zero id, and otherwise the other-user list keyed by the row's uid.
					if(orderBeans.get(position).uid.equals((MyApplication.uid)+"") && MyApplication.uid != 0){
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
		
		return cView;

	}

	/**
	 * One instance per inflated row, attached with setTag and retrieved on reuse. Its fields
	 * mirror the ids looked up in getView, so any new view in item_xyorder needs both a field here
	 * and a lookup there.
	 */
	private class ViewHolder {
		private RoundedImageView p1;
		private RoundedImageView p2;
		private RoundedImageView p3;
		private RoundedImageView p4;
		private RoundedImageView p5;
		private RoundedImageView p6;
		private TextView tittle;
		private TextView content;
		private TextView txthit;
		private TextView txtusername;
		private TextView txtdtime;
		private ImageView pinlunimgbtn;
		private TextView txtpinlunnum;
		private TextView txtzannum;
		private RoundedImageView userheadimg;
		private RelativeLayout neirong;
		private TextView txttypename;
		private TextView txtweblink;
		private TextView picnum;
	}
	
	/**
	 * Here position is the index of the tapped picture within the arrays, not the list row. The
	 * URL and thumbnail arrays are forwarded exactly as given, including null, under the keys
	 * ImagePagerActivity reads.
	 */
	private void imageBrower(int position, String[] urls, String[] smStrings) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_sms", smStrings);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
	}

}

/*
 * Adapter that turns a list of OrderBean posts into list rows with author, level label, text,
 * counters, up to three thumbnails and click handlers. getView inflates or reuses a row, caches
 * its child views in a ViewHolder stored as the row's tag, then fills them from
 * orderBeans.get(position). Each listener reads the bean again at click time through the captured
 * position and opens details, web link, image pager or profile screens through the shared context.
 * Like taps go through ZanData, which sends a request with GetNetDate and updates the row's
 * counter and icon only when the reply's message is "1".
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
 * List adapter whose rows are built from the OrderBean list given to the constructor; it holds
 * that list by reference, so changes made to it by the caller show up on the next getView call.
 */
public class MyOrderAdapter3 extends BaseAdapter {
	/**
	 * Used to inflate rows, start activities and show toasts; the constructor casts it to
	 * Activity.
	 */
	private Context context;
	/**
	 * Backing list; getCount and every row and click handler index into it by position.
	 */
	private List<OrderBean> orderBeans;
	/**
	 * Screen width in pixels, read once in the constructor.
	 */
	private int width;
	private int way;

	/**
	 * The context must be an Activity, because the cast below throws ClassCastException for any
	 * other kind of Context.
	 */
	public MyOrderAdapter3(Context context, List<OrderBean> orderBeans) {
		super();
		this.context = context;
		this.orderBeans = orderBeans;

		// Fills a DisplayMetrics from the activity's default display so that widthPixels can be
		// read.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		width = dm.widthPixels;

	}

	@Override
	public int getCount() {
		// One row per bean, so an empty list gives an empty view.
		return orderBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the OrderBean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are only stable while the list order stays the same.
		return position;
	}

	/**
	 * Builds or rebinds the row for position. A recycled cView keeps the text, visibility and
	 * listeners of the row it last showed, so every field that depends on the bean is set again
	 * here, including listeners that are cleared with null for rows that must not have them.
	 */
	@Override
	public View getView(final int position, View cView, ViewGroup group) {
		ViewHolder holder;
		// No view to reuse: inflate the layout and do the findViewById lookups only this once per
		// row view.
		if (cView == null) {
			cView = LayoutInflater.from(context).inflate(
					R.layout.item_xyorder23, null);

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
			holder.txtpinlunnum = (TextView) cView
					.findViewById(R.id.txtpinlunnum);
			holder.txtdenji = (TextView) cView.findViewById(R.id.txtdenji);
			holder.userheadimg = (RoundedImageView) cView
					.findViewById(R.id.userheadimg);
			holder.nnnrrr = (LinearLayout) cView.findViewById(R.id.nnnrrr);

			// The holder rides on the view as its tag, so later passes through getView find the
			// cached children without searching again.
			cView.setTag(holder);
		} else {
			// Recycled row: take the children cached when it was first inflated.
			holder = (ViewHolder) cView.getTag();
		}
		holder.tittle.setText(orderBeans.get(position).title);
		holder.picnum = (TextView) cView.findViewById(R.id.picnum);

		holder.content.setText(orderBeans.get(position).content);

		// typeid is compared as a string and must not be null. For "139" the row shows a fixed
		// label instead of the username and an empty level, and money is not parsed.
		if (orderBeans.get(position).typeid.equals("139")) {
			holder.txtusername.setText("匿名");
			holder.txtdenji.setText("");

		} else if (Double.parseDouble(orderBeans.get(position).money) < 1) {
			// For other types money must be a numeric string, or parseDouble throws. The branches
			// map it to a level label by range: below 1, then [1,5), [5,10), [10,100), and 100 or
			// more. For example, "7.5" falls in [5,10) and shows 牛人, while "0.5" shows 新人.
			holder.txtusername.setText(orderBeans.get(position).username);
			holder.txtdenji.setText("新人");

		} else if (Double.parseDouble(orderBeans.get(position).money) >= 1
				&& Double.parseDouble(orderBeans.get(position).money) < 5) {
			holder.txtusername.setText(orderBeans.get(position).username);
			holder.txtdenji.setText("达人");

		} else if (Double.parseDouble(orderBeans.get(position).money) >= 5
				&& Double.parseDouble(orderBeans.get(position).money) < 10) {
			holder.txtusername.setText(orderBeans.get(position).username);
			holder.txtdenji.setText("牛人");
		} else if (Double.parseDouble(orderBeans.get(position).money) >= 10
				&& Double.parseDouble(orderBeans.get(position).money) < 100) {
			holder.txtusername.setText(orderBeans.get(position).username);
			holder.txtdenji.setText("高人");
		} else if (Double.parseDouble(orderBeans.get(position).money) >= 100) {
			holder.txtusername.setText(orderBeans.get(position).username);
			holder.txtdenji.setText("商户");
		}

		// The counters are bound as the raw strings from the bean, with no formatting.
		holder.txtdtime.setText(orderBeans.get(position).posttime);
		holder.txttypename.setText(orderBeans.get(position).typename);
		holder.txtzannum.setText(orderBeans.get(position).like);
		holder.txtpinlunnum.setText(orderBeans.get(position).pinlun);
		holder.txthit.setText(orderBeans.get(position).hits);
		// The avatar is loaded asynchronously into the round image view through the shared loader
		// in MyApplication.
		MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).avatar,
				holder.userheadimg);
		// With at least one picture, each of the three slots is loaded while the array has an
		// entry for it. Slots past the end are set INVISIBLE, so the row keeps its layout space.
		// For example, with two URLs p1 and p2 are shown and p3 is an invisible placeholder.
		if (orderBeans.get(position).picarrs != null
				&& orderBeans.get(position).picarrs.length > 0) {
			if (orderBeans.get(position).picarrs != null
					&& orderBeans.get(position).picarrs.length >= 1) {

				MyApplication.UtilAsyncBitmap.get(
						orderBeans.get(position).picarrs[0], holder.p1);
				holder.p1.setVisibility(View.VISIBLE);
			} else {
				// Passing null to the loader for an unused slot keeps a recycled row from showing
				// the previous bean's picture there.
				MyApplication.UtilAsyncBitmap.get(null, holder.p1);
				holder.p1.setVisibility(View.INVISIBLE);
			}

			if (orderBeans.get(position).picarrs != null
					&& orderBeans.get(position).picarrs.length >= 2) {

				MyApplication.UtilAsyncBitmap.get(
						orderBeans.get(position).picarrs[1], holder.p2);
				holder.p2.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p2);
				holder.p2.setVisibility(View.INVISIBLE);
			}
			if (orderBeans.get(position).picarrs != null
					&& orderBeans.get(position).picarrs.length >= 3) {

				MyApplication.UtilAsyncBitmap.get(
						orderBeans.get(position).picarrs[2], holder.p3);
				holder.p3.setVisibility(View.VISIBLE);
			} else {
				MyApplication.UtilAsyncBitmap.get(null, holder.p3);
				holder.p3.setVisibility(View.INVISIBLE);
			}

		} else {
			// With no picture array, or an empty one, all three slots are cleared and set GONE, so
			// the picture row takes no space.
			MyApplication.UtilAsyncBitmap.get(null, holder.p1);
			holder.p1.setVisibility(View.GONE);
			MyApplication.UtilAsyncBitmap.get(null, holder.p2);
			holder.p2.setVisibility(View.GONE);
			MyApplication.UtilAsyncBitmap.get(null, holder.p3);
			holder.p3.setVisibility(View.GONE);
		}

		// Each of the three thumbnails gets a fixed 220 by 220 pixel box on every bind, not a size
		// taken from the screen width.
		int screenWidth = 220;
		int screenhight = 220;
		// The view's existing LayoutParams are changed and set back, so the type the parent layout
		// created is kept.
		ViewGroup.LayoutParams lpp = holder.p1.getLayoutParams();
		lpp.width = screenWidth;
		lpp.height = screenhight;
		holder.p1.setLayoutParams(lpp);
		holder.p1.setMaxWidth(screenWidth);
		holder.p1.setMaxHeight(220);

		ViewGroup.LayoutParams lpp2 = holder.p2.getLayoutParams();
		lpp2.width = screenWidth;
		lpp2.height = screenhight;
		holder.p2.setLayoutParams(lpp2);
		holder.p2.setMaxWidth(screenWidth);
		holder.p2.setMaxHeight(220);

		ViewGroup.LayoutParams lpp3 = holder.p3.getLayoutParams();
		lpp3.width = screenWidth;
		lpp3.height = screenhight;
		holder.p3.setLayoutParams(lpp3);
		holder.p3.setMaxWidth(screenWidth);
		holder.p3.setMaxHeight(220);
		// Each thumbnail opens the pager at its own index, p1 at 0 up to p6 at 5. The arrays are
		// read from the bean when the tap happens, not when the row is bound.
		holder.p1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imageBrower(0, orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);

			}
		});
		holder.p2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imageBrower(1, orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);

			}
		});
		holder.p3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imageBrower(2, orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);

			}
		});
		holder.p4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imageBrower(3, orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);

			}
		});
		holder.p5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imageBrower(4, orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);

			}
		});
		holder.p6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imageBrower(5, orderBeans.get(position).picarrs,
						orderBeans.get(position).picarrssm);

			}
		});

		// Taps on the row body, title and content all open XyGoodsDetails with the same set of
		// extras taken from the bean, so a new extra has to be added in each of these handlers.
		holder.nnnrrr.setOnClickListener(new View.OnClickListener() {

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
				intent.putExtra("birth_year",
						orderBeans.get(position).birth_year);
				intent.putExtra("intro", orderBeans.get(position).intro);
				intent.putExtra("enteruser",
						orderBeans.get(position).enteruser);
				intent.putExtra("typeid", orderBeans.get(position).typeid);
				intent.putExtra("typename", orderBeans.get(position).typename);
				intent.putExtra("linkurl", orderBeans.get(position).linkurl);
				context.startActivity(intent);
			}
		});

		// Same details launch as the row body, for taps on the title text.
		holder.tittle.setOnClickListener(new View.OnClickListener() {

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
				intent.putExtra("birth_year",
						orderBeans.get(position).birth_year);
				intent.putExtra("intro", orderBeans.get(position).intro);
				intent.putExtra("enteruser",
						orderBeans.get(position).enteruser);
				intent.putExtra("typeid", orderBeans.get(position).typeid);
				intent.putExtra("typename", orderBeans.get(position).typename);
				intent.putExtra("linkurl", orderBeans.get(position).linkurl);
				context.startActivity(intent);
			}
		});

		// Same details launch again, for taps on the content text.
		holder.content.setOnClickListener(new View.OnClickListener() {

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
				intent.putExtra("birth_year",
						orderBeans.get(position).birth_year);
				intent.putExtra("intro", orderBeans.get(position).intro);
				intent.putExtra("enteruser",
						orderBeans.get(position).enteruser);
				intent.putExtra("typeid", orderBeans.get(position).typeid);
				intent.putExtra("typename", orderBeans.get(position).typename);
				intent.putExtra("linkurl", orderBeans.get(position).linkurl);
				context.startActivity(intent);
			}
		});

		// The comment icon and the comment count both check MyApplication.uid first. When it is 0,
		// AppTool.GeneralLog(context) runs and no details screen opens.
		holder.pinlunimgbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only a non-zero uid reaches the details launch below; its extras match those of
				// the unguarded handlers above.
				if (MyApplication.uid == 0) {
					AppTool.GeneralLog(context);
				} else {
					Intent intent = new Intent(context, XyGoodsDetails.class);
					intent.putExtra("id", orderBeans.get(position).id);
					intent.putExtra("title", orderBeans.get(position).title);
					intent.putExtra("content", orderBeans.get(position).content);
					intent.putExtra("uid", orderBeans.get(position).uid);
					intent.putExtra("username",
							orderBeans.get(position).username);
					intent.putExtra("avatar", orderBeans.get(position).avatar);
					intent.putExtra("picarrs", orderBeans.get(position).picarrs);
					intent.putExtra("txtdtime",
							orderBeans.get(position).posttime);
					intent.putExtra("like", orderBeans.get(position).like);
					intent.putExtra("likestate",
							orderBeans.get(position).likestate);
					intent.putExtra("intro", orderBeans.get(position).intro);
					intent.putExtra("sex", orderBeans.get(position).sex);
					intent.putExtra("birth_year",
							orderBeans.get(position).birth_year);
					intent.putExtra("intro", orderBeans.get(position).intro);
					intent.putExtra("enteruser",
							orderBeans.get(position).enteruser);
					intent.putExtra("typeid", orderBeans.get(position).typeid);
					intent.putExtra("typename",
							orderBeans.get(position).typename);
					intent.putExtra("linkurl", orderBeans.get(position).linkurl);
					context.startActivity(intent);
				}
			}
		});
		// Same guarded details launch as the comment icon, for taps on the count text.
		holder.txtpinlunnum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (MyApplication.uid == 0) {
					AppTool.GeneralLog(context);
				} else {
					Intent intent = new Intent(context, XyGoodsDetails.class);
					intent.putExtra("id", orderBeans.get(position).id);
					intent.putExtra("title", orderBeans.get(position).title);
					intent.putExtra("content", orderBeans.get(position).content);
					intent.putExtra("uid", orderBeans.get(position).uid);
					intent.putExtra("username",
							orderBeans.get(position).username);
					intent.putExtra("avatar", orderBeans.get(position).avatar);
					intent.putExtra("picarrs", orderBeans.get(position).picarrs);
					intent.putExtra("txtdtime",
							orderBeans.get(position).posttime);
					intent.putExtra("like", orderBeans.get(position).like);
					intent.putExtra("likestate",
							orderBeans.get(position).likestate);
					intent.putExtra("intro", orderBeans.get(position).intro);
					intent.putExtra("sex", orderBeans.get(position).sex);
					intent.putExtra("birth_year",
							orderBeans.get(position).birth_year);
					intent.putExtra("intro", orderBeans.get(position).intro);
					intent.putExtra("enteruser",
							orderBeans.get(position).enteruser);
					intent.putExtra("typeid", orderBeans.get(position).typeid);
					intent.putExtra("typename",
							orderBeans.get(position).typename);
					intent.putExtra("linkurl", orderBeans.get(position).linkurl);
					context.startActivity(intent);
				}
			}
		});
		// Opens XyWebView with only the post's title and link URL as extras.
		holder.txtweblink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, XyWebView.class);
				intent.putExtra("title", orderBeans.get(position).title);
				intent.putExtra("linkurl", orderBeans.get(position).linkurl);
				context.startActivity(intent);
			}
		});

		// The author name links to a profile only when the type is not "139" and the post's uid is
		// not the string "0".
		if (!orderBeans.get(position).typeid.equals("139")
				&& !orderBeans.get(position).uid.equals("0")) {
			holder.txtusername.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The current user's int uid is turned into a string for comparison, so 42
					// becomes "42". A match with a non-zero uid opens the user's own list, and any
					// other case opens XyOtherGoodsList for the post's uid.
					if (orderBeans.get(position).uid.equals(MyApplication.uid
							+ "") && MyApplication.uid != 0) {
						Intent intent = new Intent(context,
								XyMyGoodsList.class);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								XyOtherGoodsList.class);
						intent.putExtra("uid", orderBeans.get(position).uid);
						context.startActivity(intent);
					}
				}
			});
		} else {
			// a recycled row must not keep the previous row's profile link
			holder.txtusername.setOnClickListener(null);
		}

		// The avatar uses the same profile rules and destinations as the name above.
		if (!orderBeans.get(position).typeid.equals("139")
				&& !orderBeans.get(position).uid.equals("0")) {
			holder.userheadimg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (orderBeans.get(position).uid.equals(MyApplication.uid
							+ "") && MyApplication.uid != 0) {
						Intent intent = new Intent(context,
								XyMyGoodsList.class);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								XyOtherGoodsList.class);
						intent.putExtra("uid", orderBeans.get(position).uid);
						context.startActivity(intent);
					}
				}
			});
		} else {
			// Clears any listener left from an earlier bind, so that a post excluded by the test
			// above gets no avatar link.
			holder.userheadimg.setOnClickListener(null);
		}

		// A final alias of the holder, needed so the anonymous listeners below can capture it.
		final ViewHolder holder1 = holder;
		// The like icon and the like count share one handler body: a zero MyApplication.uid goes
		// to AppTool.GeneralLog, and otherwise ZanData gets the post id, the current uid and the
		// post author's uid.
		holder.zanimgbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (MyApplication.uid == 0) {
					AppTool.GeneralLog(context);
				} else {
					// The views passed here are the ones this row view holds, and the reply
					// callback updates them directly.
					ZanData(orderBeans.get(position).id, MyApplication.uid,
							orderBeans.get(position).uid, holder1.txtzannum,
							holder1.zanimgbtn);
				}
			}
		});
		// Taps on the count text trigger the same like request as the icon.
		holder.txtzannum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (MyApplication.uid == 0) {
					AppTool.GeneralLog(context);
				} else {
					ZanData(orderBeans.get(position).id, MyApplication.uid,
							orderBeans.get(position).uid, holder1.txtzannum,
							holder1.zanimgbtn);
				}
			}
		});

		return cView;
	}

	/**
	 * Sends one like request for post gid on behalf of user uid, with sendid as the post author's
	 * uid. The UI changes only inside the GetNetDate callback, never before the reply arrives.
	 */
	private void ZanData(String gid, int uid, String sendid,
			final TextView txtzannum, final ImageView zanimgbtn) {

		// All three values go into the query string as they are, with no URL encoding.
		String ConfirmTheGoods = "http://www.social.example/interface/json_xy_good_like.php?goodsid=" + gid
				+ "&userid=" + uid + "&sendid=" + sendid;
		// The two boolean flags and the context are handed to GetNetDate; their meaning belongs to
		// that class.
		GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);
		// The callback must be registered on this GetNetDate object for the reply to be handled.
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				try {

					// The reply must be a JSON object. Anything else ends in the JSONException
					// branch, and the row is left unchanged.
					JSONObject object = new JSONObject(t);
					String message = object.optString("message");
					// optString returns an empty string when message is missing, so that case
					// matches neither branch and nothing happens.
					if (message.equals("1")) {
						// Adds one to the number already on screen, so "12" becomes 13. The text
						// must hold a plain integer, because parseInt throws otherwise and only
						// JSONException is caught here.
						int zann = Integer.parseInt(txtzannum.getText()
								.toString()) + 1;
						txtzannum.setText(zann + "");
						zanimgbtn
								.setBackgroundResource(R.drawable.zan_le);

					} else if (message.equals("2")) {
						// A reply of "2" shows a toast and changes neither the count nor the icon.
						Toast.makeText(context, "已经赞过了^_^", 200).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A failed request changes nothing in the row.
			@Override
			public void onGetFailure() {

			}
		});

	}

	/**
	 * Cache of one row's child views, created once per inflated view and reused through the view
	 * tag.
	 */
	private class ViewHolder {
		private RoundedImageView userheadimg; // 头像
		private TextView picnum;
		private TextView tittle;// 标题
		private TextView txtdtime;// 时间
		private TextView txthit;// 浏览量
		private TextView content;// 详细信息
		private TextView txttypename;// 类型
		private TextView txtusername;// 用户名
		private TextView txtweblink;
		private TextView txtzannum;// 赞
		private TextView txtpinlunnum;// 评论
		/**
		 * Picture slots: getView loads p1 to p3 and sizes only those three, while all six open the
		 * image pager at their own index.
		 */
		private RoundedImageView p1, p2, p3, p4, p5, p6;// 网络图片
		private TextView txtdenji;
		private LinearLayout nnnrrr;
		private ImageView zanimgbtn;// 赞
		private ImageView pinlunimgbtn;// 评论

	}

	/**
	 * Opens ImagePagerActivity at the given start index, passing both URL arrays as they are,
	 * including null when the bean has no pictures.
	 */
	private void imageBrower(int position, String[] urls, String[] smStringss) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_sms", smStringss);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
}

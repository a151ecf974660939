/*
 * Shows one posted item with its author, up to six pictures and a paged list of comments, and lets
 * the user comment on it, report it or bookmark it. onCreate wires the title bar, the
 * pull-to-refresh scroll view and the comment box. It then reports one view per item per app
 * session through a list shared in MyApplication, and calls data(). data() fetches one page,
 * redraws the author and picture header through DisplayHeadinfo, and appends comments to the list
 * behind the adapter. The fields ispage and page carry paging state between calls to data();
 * SendData resets them before it triggers a reload, and a right swipe caught in dispatchTouchEvent
 * closes the screen.
 */
package com.ly.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.MyGoodsDetailAdapter;
import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.apptool.Utils;
import com.ly.entity.XyPinLunBean;
import com.ly.pullview.PullToRefreshBase;
import com.ly.pullview.PullToRefreshScrollView;
import com.ly.util.GetNetDate;
import com.ly.widget.MyListView;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XyGoodsDetails extends BaseActivity implements View.OnClickListener {


	/**
	 * Item id read from the launching intent's "id" extra; it keeps "0" if reading the extras
	 * throws, and it is sent with every request below.
	 */
	private String id = "0";

	private Context context = this;

	private PullToRefreshScrollView myorder_list_pull;
	private ScrollView scrollView;
	private MyListView myorder_listview;
	private MyGoodsDetailAdapter myOrderAdapter;
	/**
	 * Backs myOrderAdapter; data() only appends to it, so it must be cleared before page one is
	 * fetched again or comments would appear twice.
	 */
	private List<XyPinLunBean> XyPinLunBeans = new ArrayList<XyPinLunBean>();

	/**
	 * Holds "1" while the server reports more comment pages; pull-up loading calls data() only
	 * when it equals "1".
	 */
	private String ispage = "1";
	/**
	 * Page sent by the next data() call; it is overwritten from the response's "nextpage" and
	 * reset to "1" before each reload.
	 */
	private String page = "1";

	private RelativeLayout head_left_layout;
	private RelativeLayout head_right_layout;
	private TextView head_center_txt;
	private ImageView head_left_img;
	
	private ImageView headright_2img;
	
	/**
	 * Poster's uid from the last successful data() call, sent as "sendid" when a comment is
	 * posted.
	 */
	private String uidString;
	private String usernameString;
	private String avatarString;
	private String timeString;
	private String titleString;
	private String contentString;
	private String moneyString;
	private String likeString;
	private String likestateString;
	private String introString;
	private String sexString;
	private String birth_yearString;
	private String enteruserString;
	private String typeidString;
	private String linkurlString;


	private TextView tittle;
	private TextView content;
	private TextView txtweblink;
	
	private TextView txtusername;
	private TextView txtdtime;
	private TextView txtintro;
	private TextView txtsexage;
	private RoundedImageView userheadimg;


	private String hitsString;
	private RoundedImageView p1;
	private RoundedImageView p2;
	private RoundedImageView p3;
	private RoundedImageView p4;
	private RoundedImageView p5;
	private RoundedImageView p6;
	/**
	 * Full picture urls, built with the site base prefixed, go in picarrsString, and the small
	 * paths go in picsmString as returned; both are null when the response lists none, and both
	 * are handed to ImagePagerActivity.
	 */
	private String[] picarrsString;
	private String[] picsmString;
	private EditText editpinlun;
	private TextView sendbtn;
	/**
	 * Screen width in pixels, set in onCreate; DisplayHeadinfo uses it as each picture's width and
	 * maximum height.
	 */
	private int width;

	private VelocityTracker mVelocityTracker;
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;
	/**
	 * Swipe-to-close thresholds: horizontal travel above XDISTANCE_MIN px, vertical drift within
	 * plus or minus YDISTANCE_MIN px, and vertical speed below YSPEED_MIN px per second.
	 */
	private static final int YDISTANCE_MIN = 100;
	private static final int XDISTANCE_MIN = 50;
	private static final int YSPEED_MIN = 1000;

	/**
	 * Month-day hour:minute pattern used by formatDateTime for the refresh label.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xygoodsdetail);
		try {
			// With no extras, getExtras() returns null, the call throws, and id keeps its default.
			id = getIntent().getExtras().getString("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		// Order matters: listview() inflates the content and finds myorder_list_pull and
		// myorder_listview, which initpull() and itemclick() use; the views that DisplayHeadinfo
		// fills must also exist before data() gets a reply.
		head();
		listview();
		initpull();
		itemclick();
		// Ids already in the app-wide list were counted this session, so the view-counter request
		// is skipped; AddClickData adds the id only after the server confirms.
		if (MyApplication.arrayList.indexOf(id) == -1)
		{
			AddClickData(id);
		}
		data();
	}

	/** 显示头部信息 */
	private void DisplayHeadinfo() {

		// Fills the header from the string fields that data() has just parsed; because data()
		// calls this after every page, the header is redrawn each time. For anonymous items the
		// avatar url is empty.
		MyApplication.UtilAsyncBitmap.get(avatarString, userheadimg);
		tittle.setText(titleString);
		content.setText(contentString);
		txtusername.setText(usernameString);
		txtdtime.setText(timeString);
		txtintro.setText(introString);
		// Sex "0" and "1" each pick an icon and a background colour; any other value leaves the
		// badge styling unchanged. setBounds is required because setCompoundDrawables draws
		// nothing without bounds.
		if (sexString.equals("0"))
		{
			Drawable drawable = getResources().getDrawable(R.drawable.pinfo_female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			txtsexage.setCompoundDrawables(drawable, null, null, null);
			txtsexage.setBackgroundColor(Color.parseColor("#efadeb"));
		}
		else if (sexString.equals("1"))
		{
			Drawable drawable = getResources().getDrawable(R.drawable.pinfo_male);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			txtsexage.setCompoundDrawables(drawable, null, null, null);
			txtsexage.setBackgroundColor(Color.parseColor("#2a8adc"));
		}
		// moneyString picks the badge text. 0 gets one label; [1,5), [5,10), [10,50) and values of
		// 100 or more each get their own. Any other value, such as 0.5 or 60, falls to the last
		// branch and gets the same label as 0; "7", for example, gets the third label. A
		// non-numeric value makes parseDouble throw NumberFormatException.
		if (Double.parseDouble(moneyString) == 0)
		{
			txtsexage.setText("新人");
		}
		else if (Double.parseDouble(moneyString) >= 1 && Double.parseDouble(moneyString) < 5)
		{
			txtsexage.setText("达人");
		}
		else if (Double.parseDouble(moneyString) >= 5 && Double.parseDouble(moneyString) < 10)
		{
			txtsexage.setText("牛人");
		}
		else if (Double.parseDouble(moneyString) >= 10 && Double.parseDouble(moneyString) < 50)
		{
			txtsexage.setText("高人");
		}
		else if (Double.parseDouble(moneyString) >= 100)
		{
			txtsexage.setText("商户");
		}else {
			txtsexage.setText("新人");
		}
		// Slot n (p1 to p6) is loaded and shown only when the array holds at least n urls; three
		// urls show p1 to p3 and hide p4 to p6. INVISIBLE keeps each hidden slot's space in the
		// layout, and urls beyond the sixth are reachable only through the image pager.
		if (picarrsString!=null) {
			if (picarrsString.length>=1) {
				MyApplication.UtilAsyncBitmap.get(picarrsString[0], p1);
				p1.setVisibility(View.VISIBLE);
			}else {
				p1.setVisibility(View.INVISIBLE);
			}
			if (picarrsString.length>=2) {
				MyApplication.UtilAsyncBitmap.get(picarrsString[1], p2);
				p2.setVisibility(View.VISIBLE);
			}else {
				p2.setVisibility(View.INVISIBLE);
			}
			if (picarrsString.length>=3) {
				MyApplication.UtilAsyncBitmap.get(picarrsString[2], p3);
				p3.setVisibility(View.VISIBLE);
			}else {
				p3.setVisibility(View.INVISIBLE);
			}
			if (picarrsString.length>=4) {
				MyApplication.UtilAsyncBitmap.get(picarrsString[3], p4);
				p4.setVisibility(View.VISIBLE);
			}else {
				p4.setVisibility(View.INVISIBLE);
			}
			if (picarrsString.length>=5) {
				MyApplication.UtilAsyncBitmap.get(picarrsString[4], p5);
				p5.setVisibility(View.VISIBLE);
			}else {
				p5.setVisibility(View.INVISIBLE);
			}
			if (picarrsString.length>=6) {
				MyApplication.UtilAsyncBitmap.get(picarrsString[5], p6);
				p6.setVisibility(View.VISIBLE);
			}else {
				p6.setVisibility(View.INVISIBLE);
			}
	

		}else {
			p1.setVisibility(View.INVISIBLE);
			p2.setVisibility(View.INVISIBLE);
			p3.setVisibility(View.INVISIBLE);
			p4.setVisibility(View.INVISIBLE);
			p5.setVisibility(View.INVISIBLE);
			p6.setVisibility(View.INVISIBLE);
		}
		//set imagesize
 		int screenWidth = width;
 		// Each picture is set to full screen width with wrapped height, and capped at width by
 		// width, so tall images are limited to a square.
 		android.view.ViewGroup.LayoutParams lp = p1.getLayoutParams();
			lp.width = screenWidth;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			p1.setLayoutParams(lp);
			p1.setMaxWidth(screenWidth);
			p1.setMaxHeight(screenWidth * 1);
			android.view.ViewGroup.LayoutParams lp2 = p2.getLayoutParams();
			lp2.width = screenWidth;
			lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			p2.setLayoutParams(lp2);
			p2.setMaxWidth(screenWidth);
			p2.setMaxHeight(screenWidth * 1);
			android.view.ViewGroup.LayoutParams lp3 = p3.getLayoutParams();
			lp3.width = screenWidth;
			lp3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			p3.setLayoutParams(lp3);
			p3.setMaxWidth(screenWidth);
			p3.setMaxHeight(screenWidth * 1);
			android.view.ViewGroup.LayoutParams lp4 = p4.getLayoutParams();
			lp4.width = screenWidth;
			lp4.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			p4.setLayoutParams(lp4);
			p4.setMaxWidth(screenWidth);
			p4.setMaxHeight(screenWidth * 1);
			android.view.ViewGroup.LayoutParams lp5 = p5.getLayoutParams();
			lp5.width = screenWidth;
			lp5.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			p5.setLayoutParams(lp5);
			p5.setMaxWidth(screenWidth);
			p5.setMaxHeight(screenWidth * 1);
			android.view.ViewGroup.LayoutParams lp6 = p6.getLayoutParams();
			lp6.width = screenWidth;
			lp6.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			p6.setLayoutParams(lp6);
			p6.setMaxWidth(screenWidth);
			p6.setMaxHeight(screenWidth * 1);

	}



	/** 设置头部信息 */
	private void head() {
		// Title bar: the left layout closes the screen, the right layout opens reporting and the
		// second right image bookmarks; all three clicks go through onClick.
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("播报详情");

		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);

		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
		head_right_layout = (RelativeLayout) findViewById(R.id.head_right_layout);
		head_right_layout.setOnClickListener(this);
		headright_2img = (ImageView) findViewById(R.id.headright_2img);
		headright_2img.setOnClickListener(this);
	}

	/** 设置listview和头部信息 */
	@SuppressWarnings("deprecation")
	private void listview() {
		// The content is inflated into the scroll view that PullToRefreshScrollView wraps, so the
		// header and the comment list scroll as one; MyListView sits inside it.
		myorder_list_pull = (PullToRefreshScrollView) findViewById(R.id.myorder_list_pull);
		scrollView = myorder_list_pull.getRefreshableView();
		View view = LayoutInflater.from(context).inflate(R.layout.pull_gooddetail, null);
		scrollView.addView(view);
		myorder_listview = (MyListView) view.findViewById(R.id.myorder_listview);
		myOrderAdapter = new MyGoodsDetailAdapter(context, XyPinLunBeans);
		myorder_listview.setAdapter(myOrderAdapter);

		// 头布局

		tittle = (TextView) view.findViewById(R.id.tittle);
		content = (TextView) view.findViewById(com.fenrilio.weixin.R.id.content);
		txtweblink = (TextView) view.findViewById(R.id.txtweblink);
		txtweblink.setOnClickListener(this);
		txtusername = (TextView) view.findViewById(R.id.txtusername);
		txtdtime = (TextView) view.findViewById(R.id.txtdtime);
		txtintro = (TextView) view.findViewById(R.id.txtintro);
		txtsexage = (TextView) view.findViewById(R.id.txtsexage);
		userheadimg = (RoundedImageView) view.findViewById(R.id.userheadimg);
		
		p1 = (RoundedImageView) view.findViewById(R.id.p1);
		p2 = (RoundedImageView) view.findViewById(R.id.p2);
		p3 = (RoundedImageView) view.findViewById(R.id.p3);
		p4 = (RoundedImageView) view.findViewById(R.id.p4);
		p5 = (RoundedImageView) view.findViewById(R.id.p5);
		p6 = (RoundedImageView) view.findViewById(R.id.p6);
		

		p1.setOnClickListener(this);
		p2.setOnClickListener(this);
		p3.setOnClickListener(this);
		p4.setOnClickListener(this);
		p5.setOnClickListener(this);
		p6.setOnClickListener(this);
		// 评论布局
		sendbtn = (TextView) findViewById(R.id.sendbtn);
		// The send button and the input box are looked up on the activity layout, not the inflated
		// view, so they stay outside the scrolling area.
		sendbtn.setOnClickListener(this);
		editpinlun = (EditText) findViewById(R.id.editpinlun);
		editpinlun.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// The colour only reflects whether the box has any text; onClick checks the
				// trimmed text separately, so whitespace turns the button blue but sends nothing.
				if (editpinlun.length() > 0) {
					sendbtn.setTextColor(Color.BLUE);
				} else {
					sendbtn.setTextColor(Color.GRAY);
				}
			}
		});
	}

	/** 设置刷新样式 */
	private void initpull() {
		// Pulling down by hand is disabled, and only pull-up or scrolling to the end loads more;
		// onPullDownToRefresh still runs when SendData calls doPullRefreshing.
		myorder_list_pull.setPullRefreshEnabled(false);
		myorder_list_pull.setPullLoadEnabled(true);
		myorder_list_pull.setScrollLoadEnabled(true);
		myorder_list_pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Clearing the list and resetting page before data() makes page one replace the
				// list instead of being appended to it.
				XyPinLunBeans.clear();
				myOrderAdapter.notifyDataSetChanged();
				page = "1";
				data();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// When ispage is not "1" no request is made, so both refresh indicators are closed
				// here, or the footer would stay in its loading state.
				if (ispage.equals("1")) {
					data();
				} else {
					Toast.makeText(context, "已加载至最后一页", 200).show();
					myorder_list_pull.onPullDownRefreshComplete();
					myorder_list_pull.onPullUpRefreshComplete();
				}
			}
		});
	}

	/**
	 * 设置刷新更新时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		myorder_list_pull.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time yields an empty label instead of a formatted epoch.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/** 获取数据 */
	private void data() {
		// The request carries the item id, the logged-in uid (0 when logged out) and the page; the
		// reply is handled asynchronously in the callback below.
		String orderlisturl = "http://www.social.example/app/interface/json_xy_goods_details1.php?id=" + id + "&uid="
				+ MyApplication.uid + "&page="+page;
		GetNetDate date = new GetNetDate(orderlisturl, false, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");
					Log.d("message", message);
					// Paging fields are stored first, so the next pull-up asks for "nextpage", and
					// loading stops once "ispage" is no longer "1".
					ispage = jsonObject.optString("ispage");
					page = jsonObject.optString("nextpage");
					JSONObject jsonObject2 = jsonObject.optJSONObject("good");
					titleString = jsonObject2.optString("title");
					contentString = jsonObject2.optString("content");
					uidString = jsonObject2.optString("uid");
					usernameString = jsonObject2.optString("username");
					avatarString = "http://www.social.example/app/" + jsonObject2.optString("avatar");
					timeString = jsonObject2.optString("posttime");
					moneyString = jsonObject2.optString("money");
					likeString = jsonObject2.optString("like");
					likestateString = jsonObject2.optString("likestate");
					introString = jsonObject2.optString("intro");
					sexString = jsonObject2.optString("sex");
					birth_yearString = jsonObject2.optString("birth_year");
					enteruserString = jsonObject2.optString("enteruser");
					typeidString = jsonObject2.optString("typeid");
					linkurlString = jsonObject2.optString("linkurl");
					JSONArray arraypic = jsonObject2.optJSONArray("picarrs");
					JSONArray arraypicsm = jsonObject2.optJSONArray("picarrssm");

					/** 类型139匿名显示 */
					if (typeidString.equals("139")) {
						// Items of type "139" hide the poster: the name is replaced and the avatar
						// emptied, overriding the values parsed just above.
						usernameString = "匿名";
						avatarString = "";
					} else {
						usernameString = jsonObject2.optString("username");
						avatarString = "http://www.social.example/app/" + jsonObject2.optString("avatar");
					}

					// Full urls are built from each "pirurl" by prefixing the site base, while the
					// "pirurlsm" small paths are kept as returned; an empty array sets the field
					// to null, which DisplayHeadinfo treats as no pictures.
					if (arraypic.length() > 0) {
						picarrsString = new String[arraypic.length()];
						for (int j = 0; j < arraypic.length(); j++) {
							JSONObject jsonObjectpic = arraypic.optJSONObject(j);
							picarrsString[j] = "http://www.social.example/app/" + jsonObjectpic.optString("pirurl");
						}

					}else {
						picarrsString = null;
					}
					if (arraypicsm.length() > 0) {
						picsmString = new String[arraypicsm.length()];
						for (int j = 0; j < arraypicsm.length(); j++) {
							JSONObject jsonObjectpicsm = arraypicsm.optJSONObject(j);
							picsmString[j] = jsonObjectpicsm.optString("pirurlsm");
						}
					}else {
						picsmString = null;
					}
					
					// Called only after the picture fields are set, because it reads them.
					DisplayHeadinfo();

					JSONArray array = jsonObject.optJSONArray("goodspinlun");
					// Comments are appended in response order with no duplicate check, which is
					// why every reload clears the list first.
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject3 = array.optJSONObject(i);
						XyPinLunBean bean = new XyPinLunBean();
						bean.uid = jsonObject3.optString("uid");
						bean.id = jsonObject3.optString("id");
						bean.goodsid = jsonObject3.optString("goodsid");
						bean.content = jsonObject3.optString("content");
						bean.posttime = jsonObject3.optString("posttime");
						bean.answerid = jsonObject3.optString("answerid");
						bean.username = jsonObject3.optString("username");
						bean.avatar = "http://www.social.example/app/" + jsonObject3.optString("avatar");

						XyPinLunBeans.add(bean);
					}
					myOrderAdapter.notifyDataSetChanged();
					// Both completion calls are made because the same method serves pull-down and
					// pull-up loading.
					myorder_list_pull.onPullDownRefreshComplete();
					myorder_list_pull.onPullUpRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onGetFailure() {
				// On a network failure the list is left as it was; only the indicators are closed.
				myorder_list_pull.onPullDownRefreshComplete();
				myorder_list_pull.onPullUpRefreshComplete();
			}
		});
	}

	/** listview点击事件 */
	private void itemclick() {
		myorder_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			}
		});

	}

	@Override
	public void onClick(View arg0) {
		Intent intent = null;
		switch (arg0.getId()) {
		case R.id.head_left_layout:// 返回按钮
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.sendbtn:// 发送按钮
			// isFastClick drops rapid repeat taps so one comment is not sent twice; uid 0 means no
			// user is logged in, so AppTool.GeneralLog runs instead; blank or whitespace-only text
			// is ignored.
			if (!Utils.isFastClick()) {
			if (MyApplication.uid == 0) {
				// 说明这个用户还没有登陆
				AppTool.GeneralLog(this);
			} else {
				if (!editpinlun.getText().toString().trim().equals(""))
				{
					SendData();
				}
				
			}
			}
			break;
		case R.id.head_right_layout:// 举报
			// Reporting needs a logged-in user; the report screen receives the item id as "gid".
			if (MyApplication.uid == 0) {
				AppTool.GeneralLog(this);
			} else {
				intent = new Intent(context, XyJuBaoActivity.class);
				intent.putExtra("gid", id);
				context.startActivity(intent);
			}
			break;

		case R.id.headright_2img:// 收藏
			// Bookmarking also needs a login; the icon changes only after the server replies.
			if (MyApplication.uid == 0) {
				AppTool.GeneralLog(this);
			}
			else {
				ShouCanData(id, MyApplication.uid);
			}
		
			break;

		case R.id.p1:// 图片
			// The pager index is the slot number minus one; a slot is only visible when that url
			// exists.
			imageBrower(0, picarrsString,picsmString);
			break;
		case R.id.p2:// 图片
			imageBrower(1, picarrsString,picsmString);
			break;
		case R.id.p3:// 图片
			imageBrower(2, picarrsString,picsmString);
			break;
		case R.id.p4:// 图片
			imageBrower(3, picarrsString,picsmString);
			break;
		case R.id.p5:// 图片
			imageBrower(4, picarrsString,picsmString);
			break;
		case R.id.p6:// 图片
			imageBrower(5, picarrsString,picsmString);
			break;
		case R.id.txtweblink:
			// Passes the title and link from the last successful data() call to the web view.
			intent = new Intent(context, XyWebView.class);
			intent.putExtra("title", titleString);
			intent.putExtra("linkurl", linkurlString);
			context.startActivity(intent);
			
			break;

		default:
			break;
		}
	}

	private void imageBrower(int position, String[] urls,String[] smStringss) {
		// Opens the pager with the full and small url arrays and the start index; both arrays are
		// null when the item has no pictures.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_sms", smStringss);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}


	/**评论*/
	private void SendData() {
		
		String mContent = editpinlun.getText().toString();
		String punlun = null;
		try {
			// UTF-8 encoding keeps spaces, ampersands and non-ASCII text from breaking the query
			// string; every Java platform must support UTF-8.
			punlun = URLEncoder.encode(mContent,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String ConfirmTheGoods = "http://www.social.example/app/interface/json_xy_add_pinlun.php?gid=" + id + "&uid="
				+ MyApplication.uid + "&content="
				+ punlun + "&sendid="+uidString;
		GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");
					// On "1", the code clears the input and the list, resets page, and calls
					// doPullRefreshing with a 500 ms delay; that fires onPullDownToRefresh, which
					// reloads page one with the new comment. "2" and "4" both show the failure
					// toast, and any other reply shows nothing.
					if (message.equals("1")) {
						Toast.makeText(context, "评论完成", 200).show();
						editpinlun.setText("");
						XyPinLunBeans.clear();
						page = "1";
						myorder_list_pull.doPullRefreshing(true, 500);
						

					} else if (message.equals("2")) {
						Toast.makeText(context, "评论失败", 200).show();
					}else if (message.equals("4")) {
						Toast.makeText(context, "评论失败", 200).show();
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

	/**赞*/
	private void ZanData(String gid,int uid,String sendid) {

		// Like request built with MyApplication.uid; reply "1" is accepted silently and "2" means
		// the user already liked the item.
		String ConfirmTheGoods = "http://www.social.example/app/interface/json_xy_good_like.php?goodsid=" + gid
				+ "&userid= " + MyApplication.uid+"&sendid="+sendid;
		GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");
					if (message.equals("1")) {
					} else if (message.equals("2")) {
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
	
	
	/**收藏*/
	private void ShouCanData(String gid,int uid) {

		// On reply "1" the title-bar icon switches to the filled star and a toast confirms; "2"
		// means the item was already bookmarked, and the icon is left alone.
		String ConfirmTheGoods = "http://www.social.example/app/interface/json_xy_good_shoucan_add.php?goodsid=" + gid
				+ "&userid=" + MyApplication.uid;
		GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");
					if (message.equals("1")) {
						headright_2img.setImageResource(R.drawable.abc_btn_rating_star_on_mtrl_hhh);
						Toast.makeText(context, "收藏完成", 200).show();
					} else if (message.equals("2")) {
						Toast.makeText(context, "已经收藏过了", 200).show();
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
	
	
	/**每次进来浏览量加1*/
	private void AddClickData(String gid) {

		// Increments the item's view counter; on "1" the id joins the app-wide list so later
		// openings skip the call, while a failure or other reply leaves the list unchanged and the
		// next opening retries.
		String ConfirmTheGoods = "http://www.social.example/app/interface/json_xy_addgoods_click.php?gid=" + gid;
		GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");
					if (message.equals("1")) {
						// Checked again so the id is stored once even if another request for the
						// same id was confirmed first.
						if (MyApplication.arrayList.indexOf(id) == -1)
						{
							MyApplication.arrayList.add(id);
						}
						
					} else if (message.equals("2")) {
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
	
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 获取touch事件
		createVelocityTracker(event);
		// Every event is fed to the velocity tracker first, then passed on unchanged to super, so
		// child views still receive all touches.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 记录手指按下时的坐标
			xDown = event.getRawX();
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 记录手指移动时的坐标
			xMove = event.getRawX();
			yMove = event.getRawY();

			// 横向移动距离
			int distanceX = (int) (xMove - xDown);
			// 纵向移动距离
			int distanceY = (int) (yMove - yDown);

			// 获取手指滑动的速度
			int ySpeed = getScrollVelocity();

			// The test runs on every MOVE, so the screen closes mid-gesture as soon as the
			// thresholds are met.
			if (distanceX > XDISTANCE_MIN && distanceY < YDISTANCE_MIN && distanceY > -YDISTANCE_MIN
					&& ySpeed < YSPEED_MIN) {
				// 右滑（finish掉当前activity）
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			break;

		case MotionEvent.ACTION_UP:
			// 释放
			recycleVelocityTracker();
			break;
		default:
			break;
		}

		return super.dispatchTouchEvent(event);
	}
	
	private void createVelocityTracker(MotionEvent event) {
		// Obtained lazily so that a tracker exists for whatever event arrives first after a
		// release.
		if (null == mVelocityTracker) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * 获取Y轴即垂直方向滑动的速度
	 */
	private int getScrollVelocity() {
		// Units of 1000 give pixels per second; the absolute value treats upward and downward
		// motion alike.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getYVelocity();
		return Math.abs(velocity);
	}
	
}

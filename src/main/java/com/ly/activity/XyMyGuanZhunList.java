/*
 * Lists the users the current user follows, paged by pull-to-refresh, and opens a followed user's
 * goods list when a row is tapped. The refresh listener calls data(), which requests a page for
 * MyApplication.uid, turns the guanzhus array into XyMyGuanZhuBean entries in the shared
 * orderBeans list, and tells the adapter to redraw. ispage and page carry the paging state from
 * one call to the next. dispatchTouchEvent also sees every touch, tracks its velocity, and closes
 * the screen on a rightward swipe that stays mostly horizontal.
 */
package com.ly.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.MyGuanZhuListAdapter;
import com.ly.apptool.MyApplication;
import com.ly.entity.XyMyGuanZhuBean;
import com.ly.pullview.PullToRefreshBase;
import com.ly.pullview.PullToRefreshListView;
import com.ly.util.GetNetDate;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XyMyGuanZhunList extends BaseActivity implements View.OnClickListener {

	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private RelativeLayout head_right_layout;
	private String id;
	private Context context = this;
	private List<XyMyGuanZhuBean> orderBeans = new ArrayList<XyMyGuanZhuBean>();
	private PullToRefreshListView listView;
	private ListView listView1;
	private MyGuanZhuListAdapter myOrderAdapter;
	private String ispage = "1";
	private String page = "1";
	private String typeid = "1";
	private boolean isrefrence = false;
	private TextView txtusername;
	private TextView txtsexage;
	private TextView txtintro;
	private RoundedImageView userheadimg;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_xymyguanzhulist);
		isrefrence = false;
		head();
		listview();
		initpull();
		// The delayed refresh call triggers onPullDownToRefresh, which performs the first load
		// once the listener and adapter are in place.
		listView.doPullRefreshing(true, 500);
	}

	private void head() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("我的关注");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
		head_right_layout = (RelativeLayout) findViewById(R.id.head_right_layout);
		// The right header button is hidden, so onClick only ever handles back.
		head_right_layout.setVisibility(View.GONE);
	}

	private void listview() {
		listView = (PullToRefreshListView) findViewById(R.id.classify_list);
	}

	private void initpull() {
		// 设置可以加载更多
		listView.setPullLoadEnabled(true);
		// 设置可以滚动加载
		listView.setScrollLoadEnabled(true);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				isrefrence = true;
				page = "1";
				data();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				// Another page is requested only while the last response reported one. Otherwise
				// the indicators are closed here, since no request will close them.
				if (ispage.equals("1")) {
					isrefrence = false;
					data();
				} else {
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
					Toast.makeText(XyMyGuanZhunList.this, "已加载至最后一页",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		listView1 = listView.getRefreshableView();
		listView1.setDivider(null);
		// No header view is added to this list, so the click position indexes orderBeans directly.
		// The followed id stored in goodsid is passed on as "uid".
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(XyMyGuanZhunList.this, XyOtherGoodsList.class);
				intent.putExtra("uid", orderBeans.get(arg2).goodsid);
				startActivity(intent);
			}
		});
		myOrderAdapter = new MyGuanZhuListAdapter(this, orderBeans);
		listView1.setAdapter(myOrderAdapter);
	}

	/**
	 * For uid 42 and page "3", the query ends with ?uid=42&page=3.
	 */
	private void data() {
		String orderlisturl = "http://www.app-host.example"
				+ "/shanmao/interface/json_xy_myguanzhu_list.php?uid="
				+ MyApplication.uid + "&page=" + page;

		GetNetDate date = new GetNetDate(orderlisturl, false, true, this);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");
					Log.d("message", message);
					ispage = jsonObject.optString("ispage");
					page = jsonObject.optString("nextpage");
					// Pull-down clears the old entries only after a successful response. Pull-up
					// appends to them.
					if (isrefrence) {
						orderBeans.clear();
					}
					JSONArray array = jsonObject.optJSONArray("guanzhus");
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject jsonObject2 = array.optJSONObject(i);
						XyMyGuanZhuBean bean = new XyMyGuanZhuBean();
						bean.sendname = jsonObject2.optString("sendname");
						bean.sendavatar = "http://www.app-host.example"
								+ "/shanmao/"
								+ jsonObject2.optString("sendavatar");
						bean.posttime = jsonObject2.optString("posttime");
						// The server's gzid is stored in goodsid, and the item click later sends
						// it as the user id.
						bean.goodsid = jsonObject2.optString("gzid");
						bean.uid = jsonObject2.optString("uid");
						bean.id = jsonObject2.optString("id");

						orderBeans.add(bean);
					}
					myOrderAdapter.notifyDataSetChanged();
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

			// On failure only the indicators are closed, leaving page unchanged so the same page
			// is requested again.
			@Override
			public void onGetFailure() {

				listView.onPullDownRefreshComplete();
				listView.onPullUpRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.head_left_layout:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * Distance limits are in raw screen pixels and the speed limit is in pixels per second,
	 * matching the units used by getScrollVelocity.
	 */
	private static final int YDISTANCE_MIN = 100;
	private static final int XDISTANCE_MIN = 50;
	private static final int YSPEED_MIN = 1000;
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;
	private VelocityTracker mVelocityTracker;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every event, including the first ACTION_DOWN, is fed to the tracker before it is
		// classified.
		createVelocityTracker(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			yMove = event.getRawY();
			// 滑动的距离
			int distanceX = (int) (xMove - xDown);
			int distanceY = (int) (yMove - yDown);
			// 获取纵向滑动速度
			int ySpeed = getScrollVelocity();
			// 向右滑动且纵向位移和速度较小时关闭页面
			if (distanceX > XDISTANCE_MIN && distanceY < YDISTANCE_MIN
					&& distanceY > -YDISTANCE_MIN) {

				if (ySpeed < YSPEED_MIN) {
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);

				}
			}
			break;
		case MotionEvent.ACTION_UP:
			recycleVelocityTracker();
			break;
		default:
			break;
		}
		// The event is still handed to super, so the list keeps scrolling and receiving clicks
		// while the swipe check runs.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 创建VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中。
	 * 
	 * @param event
	 */
	private void createVelocityTracker(MotionEvent event) {
		// A tracker is obtained on the first event after a release, so each gesture starts with an
		// empty history.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 回收VelocityTracker对象。
	 * 
	 */
	private void recycleVelocityTracker() {
		// Runs on ACTION_UP so the tracker goes back to the pool; the next gesture obtains a new
		// one.
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * 获取手指在content界面的滑动速度。
	 * 
	 * @return 滑动速度，以每秒钟移动了多少像素值为单位。
	 */
	private int getScrollVelocity() {
		// Passing 1000 gives velocity in pixels per second. Taking the absolute value ignores
		// whether the finger moves up or down.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getYVelocity();
		return Math.abs(velocity);
	}

	protected void onResume() {
		super.onResume();
	}
}

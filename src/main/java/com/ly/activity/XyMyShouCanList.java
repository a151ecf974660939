/*
 * Shows the saved goods for MyApplication.uid in a paged pull-to-refresh list and opens
 * XyGoodsDetails for a tapped row. onCreate sets up the header, then starts a pull-down refresh.
 * The refresh listener calls data(), which replaces or extends orderBeans and records page and
 * ispage for the next pull-up. The header's back area and a rightward horizontal swipe both close
 * the activity.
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

import com.ly.adapter.MyShouCanListAdapter;
import com.ly.apptool.MyApplication;
import com.ly.entity.XyMyShouCanBean;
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

public class XyMyShouCanList extends BaseActivity implements View.OnClickListener {
	private Context context = XyMyShouCanList.this;

	private RoundedImageView userheadimg;
	private TextView txtusername, txtintro, txtsexage;

	private TextView head_center_txt;
	private RelativeLayout head_left_layout, head_right_layout;
	private ImageView head_left_img;
	private PullToRefreshListView listView;
	private ListView listView1;
	/**
	 * Backing list shared with the adapter; data() changes it in place and then notifies the
	 * adapter.
	 */
	private List<XyMyShouCanBean> orderBeans = new ArrayList<XyMyShouCanBean>();
	private MyShouCanListAdapter myOrderAdapter;
	/**
	 * page is the next page to request and ispage "1" means more pages exist, both set only by a
	 * successful load.
	 */
	private String ispage = "1", page = "1", typeid = "1";

	private String id;
	/**
	 * isrefrence tells data() whether to clear the list before appending: true for a pull-down,
	 * false for a pull-up.
	 */
	private boolean isrefrence = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The message-list layout is reused; only the list view and the header views are looked up
		// in it.
		setContentView(R.layout.activity_xymymessagelist);
		isrefrence = false;

		head();
		listview();
		initpull();
		// Starts a pull-down refresh from code, so the first page loads through the refresh
		// listener.
		listView.doPullRefreshing(true, 500);

	}

	private void head() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("我的收藏");

		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);

		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);

		head_right_layout = (RelativeLayout) findViewById(R.id.head_right_layout);
		head_right_layout.setVisibility(View.GONE);
	}

	private void listview() {
		listView = (PullToRefreshListView) findViewById(R.id.classify_list);

	}

	private void initpull() {
		listView.setPullLoadEnabled(true);
		listView.setScrollLoadEnabled(true);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isrefrence = true;
				// Going back to page 1 with the refresh flag set makes data() replace the list
				// instead of appending to it.
				page = "1";
				data();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Any ispage value other than "1" ends paging. Both indicators are completed here
				// because no request will be sent to complete them.
				if (ispage.equals("1")) {
					isrefrence = false;
					data();
				} else {
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
					Toast.makeText(XyMyShouCanList.this, "已加载至最后一页",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
		listView1 = listView.getRefreshableView();
		listView1.setDivider(null);
		listView1
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 indexes orderBeans directly, and the row's goods id is passed as
						// the "id" extra.
						Intent intent = new Intent(XyMyShouCanList.this,
								XyGoodsDetails.class);
						intent.putExtra("id", orderBeans.get(arg2).goodsid);
						startActivity(intent);

					}
				});
		myOrderAdapter = new MyShouCanListAdapter(XyMyShouCanList.this,
				orderBeans);
		listView1.setAdapter(myOrderAdapter);

	}

	/**
	 * Requests the page held in page. On message "1", it stores ispage and nextpage, clears the
	 * list only for a pull-down, and adds one bean per entry of the shoucans array.
	 */
	private void data() {
		String orderlisturl = "http://www.social-app.example/shanmao/interface/json_xy_myshoucan_list.php?uid="
				+ MyApplication.uid + "&page=" + page;
		GetNetDate date = new GetNetDate(orderlisturl, false, true, this);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");

					if (message.equals("1")) {
						Log.d("message", message);
						ispage = jsonObject.optString("ispage");
						page = jsonObject.optString("nextpage");
						if (isrefrence) {
							orderBeans.clear();
						}
						JSONArray array = jsonObject.optJSONArray("shoucans");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject2 = array.optJSONObject(i);
							XyMyShouCanBean bean = new XyMyShouCanBean();
							bean.sendname = jsonObject2.optString("sendname");
							bean.goodsname = jsonObject2.optString("goodsname");
							bean.goodstypename = jsonObject2
									.optString("goodstypename");
							bean.posttime = jsonObject2.optString("posttime");
							bean.goodsid = jsonObject2.optString("goodsid");
							bean.id = jsonObject2.optString("id");
							orderBeans.add(bean);
						}

					} else {
						// Any other message stops the indicators and returns without notifying the
						// adapter, so the list stays as it was.
						listView.onPullDownRefreshComplete();
						listView.onPullUpRefreshComplete();
						return;
					}
					myOrderAdapter.notifyDataSetChanged();
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onGetFailure() {
				// A network failure only stops the indicators; paging state and the list are
				// unchanged.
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

	// 当前手指触摸屏幕时X的坐标
	private float xDown;

	// 触发动作后，手指移动时X的坐标
	private float xMove;

	// 当前手指触摸屏幕时Y的坐标
	private float yDown;

	// 触发动作后，手指移动时Y的坐标
	private float yMove;

	// 用于计算手指滑动的速度
	private VelocityTracker mVelocityTracker;

	/**
	 * These are the thresholds for swipe-to-close: raw-pixel distances for X and Y, and pixels per
	 * second for the Y speed.
	 */
	private static final int XDISTANCE_MIN = 50;

	private static final int YDISTANCE_MIN = 100;

	private static final int YSPEED_MIN = 1000;

	/**
	 * Sees every touch before the views do and always passes it on. For example, DOWN at x 200 and
	 * then MOVE at x 240 gives distanceX 40, which is not above 50, so nothing closes. At x 260
	 * with a small y offset and a slow Y speed, the activity finishes.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Every event, including DOWN, is added so the velocity covers the whole gesture.
		createVelocityTracker(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();

			break;
		case MotionEvent.ACTION_MOVE:
			// 滑动距离
			xMove = event.getRawX();
			yMove = event.getRawY();
			int distanceX = (int) (xMove - xDown);
			int distanceY = (int) (yMove - yDown);
			// 获取顺时速度
			int ySpeed = getScrollVelocity();

			// 关闭Activity需满足以下条件：
			// 1.滑动距离大于XDISTANCE_MIN;
			// 2.手指Y方向的位移小于YDISTANCE_MIN;
			// 3.手指在Y方向的移动速度小于YSPEED_MIN;
			if (distanceX > XDISTANCE_MIN
					&& (distanceY < YDISTANCE_MIN && distanceY > -YDISTANCE_MIN)
					&& ySpeed < YSPEED_MIN) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
			break;
		case MotionEvent.ACTION_UP:
			// The tracker is released on UP, and the next event creates a new one.
			recycleVelocityTracker();
			break;
		default:
			break;
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * 创建VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中。
	 */

	private void createVelocityTracker(MotionEvent event) {

		// A tracker is obtained only when none exists, which gives each gesture after a recycle a
		// fresh one.
		if (mVelocityTracker == null) {

			mVelocityTracker = VelocityTracker.obtain();

		}

		mVelocityTracker.addMovement(event);

	}

	/**
	 * 回收VelocityTracker对象。
	 */

	private void recycleVelocityTracker() {

		mVelocityTracker.recycle();

		mVelocityTracker = null;

	}

	/**
	 * 获取手指在Y方向的滑动速度。
	 * 
	 * @return 滑动速度，以每秒钟移动了多少像素值为单位。
	 */

	private int getScrollVelocity() {

		// 1000 sets the units to pixels per second. The absolute value makes upward and downward
		// speed compare the same way against YSPEED_MIN.
		mVelocityTracker.computeCurrentVelocity(1000);

		int velocity = (int) mVelocityTracker.getYVelocity();

		return Math.abs(velocity);

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

}

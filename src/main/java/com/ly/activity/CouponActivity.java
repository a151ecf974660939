/*
 * Lists the user's coupons page by page inside a pull-to-refresh scroll view and opens a detail
 * screen when a coupon is tapped. view() binds the adapter to beans and starts a refresh. The
 * pull-down listener clears the list, resets page to "1" and calls data(); pull-up calls data()
 * only while ispage is "1". data() appends the parsed coupons and stores the server's nextpage and
 * ispage for the next call. It ends both refresh indicators in the success, non-"1" reply,
 * JSON-error and failure paths.
 */
package com.ly.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.CouponAdapter;
import com.ly.apptool.MyApplication;
import com.ly.entity.CouponBean;
import com.ly.pullview.PullToRefreshBase;
import com.ly.pullview.PullToRefreshScrollView;
import com.ly.util.GetNetDate;
import com.ly.widget.MyListView;
import com.ly.xyrsocial.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CouponActivity
 * @Description:优惠券
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener
{

	private TextView head_center_txt;
	private RelativeLayout head_left_lay;
	private ImageView head_left_img;
	private PullToRefreshScrollView pullToRefresh;
	private ScrollView scrollView;
	private MyListView coupon_listview;
	private CouponAdapter adapter;
	private List<CouponBean> beans = new ArrayList<CouponBean>();
	private Context context = this;
	/**
	 * Page number sent with the next request; replaced by the server's nextpage after each
	 * successful load and reset to "1" on pull-down.
	 */
	private String page = "1";
	/**
	 * The ispage flag from the last successful load; "1" allows another pull-up load, anything
	 * else shows the last-page toast.
	 */
	private String ispage = "1";
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupona);
		head();
		view();
		initpull();
		itemclick();

	}

	private void head()
	{
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("我的优惠券");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_lay = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_lay.setOnClickListener(this);

	}

	private void view()
	{
		pullToRefresh = (PullToRefreshScrollView) findViewById(R.id.pull_coupon);
		scrollView = pullToRefresh.getRefreshableView();
		// The coupon layout is inflated and added as the scroll view's child, so the list scrolls
		// inside the pull-to-refresh container.
		View view = LayoutInflater.from(context).inflate(R.layout.pull_coupon,
				null);
		scrollView.addView(view);
		coupon_listview = (MyListView) view.findViewById(R.id.coupon_listview);
		adapter = new CouponAdapter(context, beans);
		coupon_listview.setAdapter(adapter);
		// The first load goes through the refresh mechanism, which reaches data() through the
		// pull-down listener rather than a direct call.
		pullToRefresh.doPullRefreshing(true, 500);
	}

	private void data()
	{
		String myurl = "http://www.app-server.example/shanmao/interface/json_mycoupon.php?uid="
				+ MyApplication.uid + "&page=" + page;
		GetNetDate date = new GetNetDate(myurl, false, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(t);
					if (jsonObject.optString("message").equals("1"))
					{
						JSONArray array = jsonObject.optJSONArray("point");
						for (int i = 0; i < array.length(); i++)
						{
							JSONObject jsonObject2 = array.optJSONObject(i);
							CouponBean bean = new CouponBean();
							bean.fanhuan = jsonObject2.optString("money");
							bean.title = jsonObject2.optString("title");
							bean.password = jsonObject2.optString("password");
							// Display strings are built here, e.g. day "3" gives "还有3天过期" and
							// meet_money "100" gives "满100元可用,抵用券特惠场次不可用".
							bean.date = "有效期 "
									+ jsonObject2.optString("endtime");
							bean.remainingtime = "还有"
									+ jsonObject2.optString("day") + "天过期";
							bean.content = "满"
									+ jsonObject2.optString("meet_money")
									+ "元可用,抵用券特惠场次不可用";
							// Each page's coupons are appended, so pull-up loads extend the list
							// and only pull-down clears it.
							beans.add(bean);
						}
						adapter.notifyDataSetChanged();
						// The server decides the next page number; optString yields an empty
						// string if the key is missing, and that value is what the next pull-up
						// sends.
						page = jsonObject.optString("nextpage");
						ispage = jsonObject.optString("ispage");
						// 下拉加载完毕
						pullToRefresh.onPullDownRefreshComplete();
						// 上推加载完毕
						pullToRefresh.onPullUpRefreshComplete();
						// The last-updated label changes only after a successful load.
						setLastUpdateTime();
					} else
					{
						pullToRefresh.onPullDownRefreshComplete();
						pullToRefresh.onPullUpRefreshComplete();
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
					pullToRefresh.onPullDownRefreshComplete();
					pullToRefresh.onPullUpRefreshComplete();
				}

			}

			@Override
			public void onGetFailure()
			{
				// 下拉加载完毕
				pullToRefresh.onPullDownRefreshComplete();
				// 上推加载完毕
				pullToRefresh.onPullUpRefreshComplete();
			}
		});

	}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
		case R.id.head_left_layout:
			finish();
			break;
		default:
			break;
		}
	}

	private void itemclick()
	{
		coupon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				// No extras are attached to the intent, so the tapped position is not passed to
				// the detail screen.
				Intent intent = new Intent(context,
						CoupondetailsActivity.class);
				startActivity(intent);
			}
		});

	}

	private void initpull()
	{
		pullToRefresh.setPullLoadEnabled(true);
		pullToRefresh.setScrollLoadEnabled(true);
		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView)
					{
						// Clearing and notifying before the request keeps stale rows from showing
						// while page 1 reloads, and prevents page 1 from being appended to old
						// data.
						beans.clear();
						adapter.notifyDataSetChanged();
						page = "1";
						data();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView)
					{
						// ispage starts as "1", so the first pull-up is allowed; after that it
						// mirrors the last successful response.
						if (ispage.equals("1"))
						{
							data();
						} else
						{
							Toast.makeText(context, "已加载至最后一页", 200).show();

							// Both indicators must be ended here, because no request is made that
							// would end them.
							pullToRefresh.onPullDownRefreshComplete();
							pullToRefresh.onPullUpRefreshComplete();
						}
					}
				});

	}

	private void setLastUpdateTime()
	{
		String text = formatDateTime(System.currentTimeMillis());
		pullToRefresh.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time)
	{
		// A time of 0 yields an empty label instead of a formatted epoch time.
		if (0 == time)
		{
			return "";
		}

		// Formats as two-digit month and day, then 24-hour hours and minutes, separated as in
		// "MM-dd HH:mm".
		return mDateFormat.format(new Date(time));
	}

}

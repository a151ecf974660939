/*
 * Shows the signed-in user's own goods posts in a pull-to-refresh list, with a profile header at
 * the top. onCreate builds the title bar, adds the header to the list, wires the refresh listener
 * and adapter, then starts a refresh that calls data(). data() requests one page for
 * MyApplication.uid and page, parses the goods array into OrderBean objects in the shared
 * orderBeans list, and the adapter redraws from that list. Each successful response rewrites the
 * paging fields ispage and page, and the next pull reads them. onResume fills the header from
 * values held in MyApplication, and the header buttons open related lists once a uid is set.
 */
package com.ly.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.MyGoodsListAdapter;
import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.entity.OrderBean;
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

public class XyMyGoodsList extends BaseActivity implements View.OnClickListener {

	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private RelativeLayout head_right_layout;
	private String id;
	private Context context = this;
	/**
	 * The adapter holds this same list, so it is changed in place and never reassigned;
	 * notifyDataSetChanged then makes the changes visible.
	 */
	private List<OrderBean> orderBeans = new ArrayList<OrderBean>();
	private PullToRefreshListView listView;
	private ListView listView1;
	private MyGoodsListAdapter myOrderAdapter;
	/**
	 * The server's "ispage" value from the last response. "1" lets a pull-up fetch another page
	 * and any other value stops paging. It starts as "1" so that the first pull-up can load.
	 */
	private String ispage = "1";
	/**
	 * Page number sent with the next request. Pull-down resets it to "1", and each success
	 * replaces it with the response's "nextpage".
	 */
	private String page = "1";
	private String typeid = "1";
	/**
	 * Tells the success callback whether to clear orderBeans before adding the new page (true for
	 * pull-down) or to append to it (false for pull-up).
	 */
	private boolean isrefrence = false;
	private TextView txtusername;
	private TextView denji;
	private TextView txtintro;
	private TextView guanzhu;
	private TextView money;
	private TextView myguanzhu;
	private TextView myshoucan;
	private TextView mymessage;
	private TextView ftcount, hfcount, browcount;
	private RoundedImageView userheadimg;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_xymygoodslist);
		isrefrence = false;
		head();
		listview();
		initpull();
		// Shows the refresh indicator and fires onPullDownToRefresh after 500 ms, which triggers
		// the first load. head(), listview() and initpull() must run first so the views, listener
		// and adapter exist.
		listView.doPullRefreshing(true, 500);
	}

	private void head() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
		head_right_layout = (RelativeLayout) findViewById(R.id.head_right_layout);
		head_right_layout.setOnClickListener(this);
	}

	/**
	 * Writes the post, reply and view counts into the header labels. data() calls it with the
	 * first list item's values.
	 */
	private void DisplayCount(String tftcoun, String thfcount, String tbrowcount) {
		ftcount.setText("发帖数: " + tftcoun);
		hfcount.setText("回复数: " + thfcount);
		browcount.setText("浏览数: " + tbrowcount);
	}

	/**
	 * Runs before initpull(), so the header is added to the inner ListView before setAdapter is
	 * called, an order that older Android list views require.
	 */
	private void listview() {
		listView = (PullToRefreshListView) findViewById(R.id.classify_list);
		// The header takes full width and content height. It is inflated against the list with
		// attachToRoot false, so the ListView attaches it itself through addHeaderView.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		View header = getLayoutInflater().inflate(R.layout.pull_mygoodslist,
				listView, false);
		header.setLayoutParams(layoutParams);
		ListView lv = listView.getRefreshableView();
		lv.addHeaderView(header);
		txtusername = (TextView) header.findViewById(R.id.txtusername);
		denji = (TextView) header.findViewById(R.id.denji);
		userheadimg = (RoundedImageView) header.findViewById(R.id.userheadimg);
		txtintro = (TextView) header.findViewById(R.id.txtintro);
		guanzhu = (TextView) header.findViewById(R.id.guanzhu);
		money = (TextView) header.findViewById(R.id.money);
		myguanzhu = (TextView) header.findViewById(R.id.myguanzhu);
		myguanzhu.setOnClickListener(this);
		myshoucan = (TextView) header.findViewById(R.id.myshoucan);
		myshoucan.setOnClickListener(this);
		mymessage = (TextView) header.findViewById(R.id.mymessage);
		mymessage.setOnClickListener(this);
		ftcount = (TextView) header.findViewById(R.id.ftcount);
		hfcount = (TextView) header.findViewById(R.id.hfcount);
		browcount = (TextView) header.findViewById(R.id.browcount);
	}

	/**
	 * With pull-load and scroll-load enabled, reaching the bottom of the list also triggers
	 * onPullUpToRefresh.
	 */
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
				// More is loaded only when the last response reported further pages. Otherwise
				// both indicators are closed here, because no request will run to close them.
				if (ispage.equals("1")) {
					isrefrence = false;
					data();
				} else {
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
					Toast.makeText(XyMyGoodsList.this, "已加载至最后一页",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		listView1 = listView.getRefreshableView();
		listView1.setDivider(null);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		myOrderAdapter = new MyGoodsListAdapter(this, orderBeans);
		listView1.setAdapter(myOrderAdapter);
	}

	/**
	 * Builds the list URL from the current uid and page, then registers the callbacks. For uid 42
	 * and page "2" the query ends with ?uid=42&page=2.
	 */
	private void data() {
		String orderlisturl = "http://www.app-host.example"
				+ "/shanmao/interface/json_xy_goods_load_user.php?uid="
				+ MyApplication.uid + "&page=" + page;

		Log.d("orderlisturl", orderlisturl);
		GetNetDate date = new GetNetDate(orderlisturl, false, true, this);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");
					Log.d("message", message);
					// A missing key gives an empty string here, so ispage no longer equals "1" and
					// later pull-ups stop requesting.
					ispage = jsonObject.optString("ispage");
					page = jsonObject.optString("nextpage");
					// Clearing here, rather than when the pull starts, keeps the old rows on
					// screen until new data arrives; a failed request clears nothing.
					if (isrefrence) {
						orderBeans.clear();
					}
					JSONArray array = jsonObject.optJSONArray("goods");
					// If the goods array is missing, the loop is skipped.
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject jsonObject2 = array.optJSONObject(i);
						OrderBean bean = new OrderBean();
						bean.title = jsonObject2.optString("title");
						bean.content = jsonObject2.optString("content");
						bean.linkurl = jsonObject2.optString("linkurl");
						bean.uid = jsonObject2.optString("uid");
						bean.username = jsonObject2.optString("username");
						bean.pinlun = jsonObject2.optString("pinlun");
						bean.like = jsonObject2.optString("like");
						bean.likestate = jsonObject2.optString("likestate");
						bean.hits = jsonObject2.optString("hits");
						bean.sex = jsonObject2.optString("sex");
						bean.birth_year = jsonObject2.optString("birth_year");
						bean.intro = jsonObject2.optString("intro");
						bean.enteruser = jsonObject2.optString("enteruser");
						bean.money = jsonObject2.optString("money");
						bean.posttime = jsonObject2.optString("posttime");
						bean.typeid = jsonObject2.optString("typeid");
						bean.typename = jsonObject2.optString("typename");
						bean.ftcount = jsonObject2.optString("ftcount");
						bean.hfcount = jsonObject2.optString("hfcount");
						bean.browcount = jsonObject2.optString("browcount");
						JSONArray arraypic = jsonObject2
								.optJSONArray("picarrs");
						// Each full image URL is the host path followed by pirurl. An absent or
						// empty array leaves picarrs null.
						if (arraypic != null && arraypic.length() > 0) {
							bean.picarrs = new String[arraypic.length()];
							for (int j = 0; j < arraypic.length(); j++) {

								JSONObject jsonObjectpic = arraypic
										.optJSONObject(j);
								bean.picarrs[j] = "http://www.app-host.example"
										+ "/shanmao/"
										+ jsonObjectpic.optString("pirurl");
							}
						} else {
							bean.picarrs = null;
						}

						JSONArray arraypicsm = jsonObject2
								.optJSONArray("picarrssm");
						// Thumbnail paths are stored exactly as returned, without the host prefix
						// that full images get.
						if (arraypicsm != null && arraypicsm.length() > 0) {
							bean.picarrssm = new String[arraypicsm.length()];
							for (int j = 0; j < arraypicsm.length(); j++) {

								JSONObject jsonObjectpicsm = arraypicsm
										.optJSONObject(j);
								bean.picarrssm[j] = jsonObjectpicsm
										.optString("pirurlsm");
							}
						} else {
							bean.picarrssm = null;
						}
						// The avatar gets the same host prefix as the full images.
						bean.avatar = "http://www.app-host.example" + "/shanmao/"
								+ jsonObject2.optString("avatar");
						bean.id = jsonObject2.optString("id");

						orderBeans.add(bean);
					}
					// The counts come from element 0 of the whole list, not just this page. With
					// no items get(0) throws, and the catch leaves the labels unchanged.
					try {

						DisplayCount(orderBeans.get(0).ftcount,
								orderBeans.get(0).hfcount,
								orderBeans.get(0).browcount);
					} catch (Exception e) {

						e.printStackTrace();
					}
					myOrderAdapter.notifyDataSetChanged();
					// Both completion calls are made whichever direction started the load, so the
					// active indicator is always closed.
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

			// On network failure only the indicators are closed. The list and paging fields stay
			// as they were, so the next pull requests the same page again.
			@Override
			public void onGetFailure() {

				listView.onPullDownRefreshComplete();
				listView.onPullUpRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View arg0) {

		// Back finishes the activity with a slide-out animation. The other buttons need
		// MyApplication.uid to be nonzero; at 0, AppTool.GeneralLog is called instead and no
		// screen opens.
		switch (arg0.getId()) {
		case R.id.head_left_layout:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.head_right_layout:
			if (MyApplication.uid == 0) {
				AppTool.GeneralLog(this);
				break;
			}
			Intent intent1 = new Intent(this, XyPersonalProfileActivity.class);
			intent1.putExtra("id", "1");
			startActivity(intent1);
			break;
		case R.id.myguanzhu:
			if (MyApplication.uid == 0) {
				AppTool.GeneralLog(this);
				break;
			}
			Intent intent = new Intent(this, XyMyGuanZhunList.class);
			startActivity(intent);
			break;
		case R.id.myshoucan:
			if (MyApplication.uid == 0) {
				AppTool.GeneralLog(this);
				break;
			}
			Intent intent0 = new Intent(this, XyMyShouCanList.class);
			startActivity(intent0);
			break;
		case R.id.mymessage:
			if (MyApplication.uid == 0) {
				AppTool.GeneralLog(this);
				break;
			}
			Intent intent01 = new Intent(this, XyMyMessageList.class);
			startActivity(intent01);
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
	 * Refills the header from MyApplication on every resume, so values changed on other screens
	 * appear when the user returns.
	 */
	protected void onResume() {

		txtusername.setText(MyApplication.nickname);
		txtintro.setText(MyApplication.intro);
		money.setText("积分:" + MyApplication.integral);
		// Maps balance to a level label. Exactly 0, [1,5), [5,10), [10,100) and 100 or more each
		// get their own text; for example, 7.5 takes the third label. Values strictly between 0
		// and 1, or below 0, match no branch and keep the previous text.
		if (MyApplication.balance == 0.0d) {
			denji.setText("新人");
		} else if (MyApplication.balance >= 1.0d && MyApplication.balance < 5.0d) {
			denji.setText("达人");
		} else if (MyApplication.balance >= 5.0d
				&& MyApplication.balance < 10.0d) {
			denji.setText("牛人");
		} else if (MyApplication.balance >= 10.0d
				&& MyApplication.balance < 100.0d) {
			denji.setText("高人");
		} else if (MyApplication.balance >= 100.0d) {
			denji.setText("商户");
		}
		// The head image request sits inside this null check, so when sex is null the avatar is
		// not loaded.
		if (MyApplication.sex != null) {
			if (MyApplication.sex.equals("0")) {
				// 女
				Drawable sexdrawable = getResources().getDrawable(
						R.drawable.pinfo_female);
				sexdrawable.setBounds(0, 0,
						sexdrawable.getMinimumWidth(),
						sexdrawable.getMinimumHeight());
			} else if (MyApplication.sex.equals("1")) {
				// 男
				Drawable sexdrawable = getResources().getDrawable(
						R.drawable.pinfo_male);
				sexdrawable.setBounds(0, 0,
						sexdrawable.getMinimumWidth(),
						sexdrawable.getMinimumHeight());
			}
			MyApplication.UtilAsyncBitmap.get(MyApplication.headurl,
					userheadimg);
		}
		super.onResume();
	}
}

/*
 * Shows a ranking list of users that the server sends page by page, filtered by a user type picked
 * from category tags. The tags are laid out in a ViewPager as grid pages of ten. onCreate wires up
 * the header, the pull-to-refresh list and its listeners, starts a refresh, then requests the
 * category list; when that arrives, loadViews builds one GridView page for every ten categories.
 * Tapping a tag stores its id in typeid, empties orderBeans, resets page and ispage to "1" and
 * refreshes, so data() fetches the first page for that type. The fields page, ispage and
 * isrefrence carry the paging state between the refresh listener and the callback in data().
 */
package com.ly.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.XyJiFenUserListAdapter;
import com.ly.entity.SearchInfo;
import com.ly.entity.XyHotsUserBean;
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

public class XyJiFenUserList extends BaseActivity implements View.OnClickListener {

	private Context context = this;

	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private RelativeLayout head_right_layout;

	private PullToRefreshListView listView;
	private ListView listView1;
	private List<XyHotsUserBean> orderBeans = new ArrayList<XyHotsUserBean>();
	private XyJiFenUserListAdapter myOrderAdapter;

	private ViewPager mViewPager;
	private MyViewPagerAdapter myViewPagerAdapter;
	/**
	 * Number of category tags per grid page; loadViews, MyAdapter.getCount and MyAdapter.getView
	 * all slice lists by this value.
	 */
	private static final int GRIDVIEW_COUNT = 10;
	/**
	 * Set from the server's ispage field; a pull-up loads another page only while this equals "1".
	 */
	private String ispage = "1";
	/**
	 * Page number sent to the server; reset to "1" by a pull-down or a tag tap, and replaced by
	 * the response's nextpage after each load.
	 */
	private String page = "1";
	/**
	 * Usertype sent with each ranking request; the initial value is used until a category tag is
	 * tapped.
	 */
	private String typeid = "182";
	/**
	 * When true, the next successful response replaces orderBeans instead of appending to it.
	 */
	private boolean isrefrence = false;

	/**
	 * Categories from getSearch, in server order; the grid pages index into this list.
	 */
	private List<SearchInfo> lists = new ArrayList<SearchInfo>();
	private List<MyAdapter> mGridViewAdapters = new ArrayList<MyAdapter>();
	private List<View> mAllViews = new ArrayList<View>();
	private String id;

	private TextView txtusername;
	private TextView txtsexage;
	private TextView txtintro;
	private RoundedImageView userheadimg;
	private ImageView imageView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xypaihanlist);
		isrefrence = false;
		head();
		// listview must run before initpull, which dereferences listView, and initpull must run
		// before the refresh so that the listener and adapter are already in place.
		listview();
		initpull();
		listView.doPullRefreshing(true, 500);
		// mViewPager and imageView1 are assigned only in this request's success callback, so the
		// pager and arrow code depends on that callback having run.
		getSearch();
	}

	private void head() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("排行榜");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
		head_right_layout = (RelativeLayout) findViewById(R.id.head_right_layout);
		head_right_layout.setVisibility(View.GONE);

	}

	private void loadViews() {
		// Ceiling division: 23 categories give (23 + 9) / 10 = 3 pages, and 0 categories give 0
		// pages and an empty pager.
		int pageCount = (lists.size() + GRIDVIEW_COUNT - 1) / GRIDVIEW_COUNT;
		// Cleared first so that a repeated call does not append duplicate pages.
		mGridViewAdapters.clear();
		mAllViews.clear();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < pageCount; i++) {
			View mView = inflater.inflate(R.layout.langsi_popup_gridview, null);
			GridView mGridView = (GridView) mView
					.findViewById(R.id.langsi_popup_gridview);
			MyAdapter adapter = new MyAdapter(this, i);
			mGridView.setAdapter(adapter);
			// -1 matches no index, so no tag starts out highlighted.
			adapter.setSeclection(-1);
			adapter.notifyDataSetChanged();
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

				}
			});
			adapter.notifyDataSetChanged();
			mGridViewAdapters.add(adapter);
			mAllViews.add(mView);
		}
		myViewPagerAdapter = new MyViewPagerAdapter();
		mViewPager.setAdapter(myViewPagerAdapter);
		myViewPagerAdapter.notifyDataSetChanged();

	}

	private void getSearch() {
		String orderlisturl = "http://www.appserver.example/shanmao/interface/json_xy_goodstype.php";
		GetNetDate date = new GetNetDate(orderlisturl, false, true, this);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");
					Log.d("message", message);
					JSONArray array = jsonObject
							.optJSONArray("goodstype");
					// Appends without clearing, so the categories from each response accumulate in
					// lists.
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2 = array.optJSONObject(i);
						SearchInfo info = new SearchInfo();
						info.id = jsonObject2.optString("id");
						info.name = jsonObject2.optString("classname").trim();
						lists.add(info);
					}
					mViewPager = (ViewPager) findViewById(R.id.langsi_popup_viewpager);
					imageView1 = (ImageView) findViewById(R.id.imageView1);
					imageView1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (mViewPager.getCurrentItem() >= 0
									&& mViewPager.getCurrentItem() < lists
											.size() / GRIDVIEW_COUNT - 1) {
								mViewPager.setCurrentItem(mViewPager
										.getCurrentItem() + 1);
								imageView1
										.setImageResource(R.drawable.point_right_gray);
							} else {
								if (mViewPager.getCurrentItem() == lists.size()
										/ GRIDVIEW_COUNT) {
									mViewPager.setCurrentItem(0);
									imageView1
											.setImageResource(R.drawable.point_right_gray1);
								} else {
									mViewPager.setCurrentItem(0);
									imageView1
											.setImageResource(R.drawable.point_right_gray1);
								}
							}
						}
					});
					// Runs only after lists is filled and mViewPager is assigned, since loadViews
					// needs both.
					loadViews();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onGetFailure() {

			}
		});
	}

	private void listview() {
		listView = (PullToRefreshListView) findViewById(R.id.classify_list);

	}

	private void initpull() {
		listView.setPullLoadEnabled(true);
		listView.setScrollLoadEnabled(true);
		listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Marks the next response as a replacement and restarts from page 1.
						isrefrence = true;
						page = "1";
						data();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// ispage comes from the last response; any other value ends loading, so
						// both refresh indicators are closed and a toast is shown instead of
						// sending a request.
						if (ispage.equals("1")) {
							isrefrence = false;
							data();
						} else {
							listView.onPullDownRefreshComplete();
							listView.onPullUpRefreshComplete();
							Toast.makeText(XyJiFenUserList.this, "已加载至最后一页",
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
				Intent intent = new Intent(XyJiFenUserList.this,XyOtherGoodsList.class);
				// arg2 is used directly as an index into orderBeans, the list the adapter shows.
				intent.putExtra("uid", orderBeans.get(arg2).uid);
				startActivity(intent);
			}
		});
		myOrderAdapter = new XyJiFenUserListAdapter(this, orderBeans);
		listView1.setAdapter(myOrderAdapter);

	}

	private void data() {
		// Builds the request from the current typeid and page, which the listeners and the tag
		// taps set before calling this.
		String orderlisturl = "http://www.appserver.example/shanmao/interface/json_xy_search_paihan_list.php?usertype="
				+ typeid + "&page=" + page;
		GetNetDate date = new GetNetDate(orderlisturl, false, true, this);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");
					Log.d("message", message);
					// Paging state is updated before the rows, so the next pull-up uses this
					// response's nextpage and ispage.
					ispage = jsonObject.optString("ispage");
					page = jsonObject.optString("nextpage");
					// Cleared only on a refresh and only after data has arrived, so a failed
					// request leaves the old rows on screen.
					if (isrefrence)
						orderBeans.clear();
					JSONArray array = jsonObject.optJSONArray("hotsuser");
					// A missing hotsuser array counts as zero rows; the adapter is still notified
					// and the indicators are still closed.
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject jsonObject2 = array.optJSONObject(i);
						XyHotsUserBean bean = new XyHotsUserBean();
						bean.counthits = jsonObject2.optString("sumhit");
						bean.username = jsonObject2.optString("username");
						// The avatar path from the response is appended to a fixed server prefix
						// to form a full image address.
						bean.avatar = "http://www.appserver.example/shanmao/" + jsonObject2.optString("avatar");
						bean.uid = jsonObject2.optString("id");
						orderBeans.add(bean);
					}
					myOrderAdapter.notifyDataSetChanged();
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onGetFailure() {
				// The indicators are closed on failure too, so the list does not stay in its
				// loading state.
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
		default:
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
	 * Serves the prebuilt grid pages in mAllViews; each page view is also its own key object, so
	 * isViewFromObject compares by identity.
	 */
	private class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mAllViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			mViewPager.removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mAllViews.get(position), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The arrow image is set according to the position of the page being instantiated.
			if (position == 0) {
				imageView1.setImageResource(R.drawable.point_right_gray);
			} else {
				imageView1.setImageResource(R.drawable.point_right_gray1);
			}
			return mAllViews.get(position);
		}
	}

	/**
	 * Adapter for one grid page; pagePosition selects which ten-entry slice of lists it shows, and
	 * clickStatus holds the absolute index of the highlighted tag.
	 */
	private class MyAdapter extends BaseAdapter {
		private int pagePosition;
		private Context mContext;
		private LayoutInflater mInflater;
		private int clickStatus = 0;

		private MyAdapter(Context context, int pagePosition) {
			this.mContext = context;
			this.pagePosition = pagePosition;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Entries left from this page's start, capped at one page: with 23 categories, page 0
			// gives min(23, 10) = 10, page 2 gives 23 - 20 = 3, and page 3 gives a negative count
			// clamped to 0.
			int count = lists == null ? 0 : lists.size() - pagePosition
					* GRIDVIEW_COUNT;
			return count > GRIDVIEW_COUNT ? GRIDVIEW_COUNT : (count <= 0 ? 0
					: count);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSeclection(int position) {
			clickStatus = position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Absolute index into lists: page 1, position 4 gives 1 * 10 + 4 = 14.
			final int nowPosition = pagePosition * GRIDVIEW_COUNT + position;
			final ViewHolder holder;
			// Reused views carry their ViewHolder in the tag, so the TextView lookup happens only
			// when a view is inflated.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.search_all_item_layout, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text_search);
				convertView.setTag(holder);
			}
			holder.text.setText(lists.get(nowPosition).name);
			holder.text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSeclection(nowPosition);
					notifyDataSetChanged();
					// The old type's rows are dropped at once, and page and ispage are reset so
					// the refresh starts from page 1 of the new typeid.
					orderBeans.clear();
					myOrderAdapter.notifyDataSetChanged();
					ispage = "1";
					page = "1";
					typeid = lists.get(nowPosition).id;
					listView.doPullRefreshing(true, 500);
					if (clickStatus == nowPosition) {
						holder.text
								.setBackgroundResource(R.drawable.words_bg_img1);
						holder.text.setTextColor(Color.WHITE);
					} else {
						holder.text
								.setBackgroundResource(R.drawable.words_bg_img);
						holder.text.setTextColor(Color.GRAY);
					}
				}
			});
			// Every bound view is restyled, because a recycled view may still carry another tag's
			// styling.
			if (clickStatus == nowPosition) {
				holder.text.setBackgroundResource(R.drawable.words_bg_img1);
				holder.text.setTextColor(Color.WHITE);
			} else {
				holder.text.setBackgroundResource(R.drawable.words_bg_img);
				holder.text.setTextColor(Color.GRAY);
			}
			return convertView;
		}
	}

	/**
	 * Cached lookup for a grid cell, stored in the cell's tag.
	 */
	static class ViewHolder {
		private TextView text;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}

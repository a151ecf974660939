/*
 * Shows a product's comment list inside a pull-to-refresh scroll view, fetching pages of JSON from
 * a comments endpoint keyed by the product id in the hosting activity's intent. onCreateView
 * builds the views, then initpull installs the refresh listener. Pulling down clears the list and
 * restarts at page 1, while pulling up asks for another page only if the last response said more
 * pages exist. Each successful response updates the summary header, appends comments to the list
 * the adapter reads, and ends both refresh indicators. The fields nextpage and ispage carry paging
 * state from one response to the next.
 */
package com.ly.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.PdMylistadapter;
import com.ly.entity.PdmylistBean;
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

public class Frament_pinglunxinxi extends Fragment {

	private PdMylistadapter adapter;
	private PullToRefreshScrollView chanpinxiangqingpullview;
	/**
	 * Paging flag copied from each successful response; only "1" lets a pull-up load another page.
	 * It is null until the first success, so a pull-up before then takes the last-page branch.
	 */
	private String ispage;
	private ScrollView scrollView;
	private MyListView shangpinxiangqingpl_list;
	/**
	 * Backing list shared with the adapter and changed in place, so the adapter must be notified
	 * after every change.
	 */
	private List<PdmylistBean> mylist = new ArrayList<PdmylistBean>();
	/**
	 * Page number for the next request: reset to "1" on pull-down and replaced by the server's
	 * nextpage value after each success.
	 */
	private String nextpage = "1";

	private TextView shangpin_disan_pingjia_renshu;
	private RatingBar shangpin_disan_pingjia_xing;
	private TextView shangpin_disan_pingjia_xingwenzi;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frament_pinglunxinxi, container, false);
		view(view);
		initpull();
		return view;

	}

	private void view(View view) {

		chanpinxiangqingpullview = (PullToRefreshScrollView) view
				.findViewById(R.id.chanpinxiangqingpullview);
		scrollView = chanpinxiangqingpullview.getRefreshableView();
		View newview = LayoutInflater.from(getActivity()).inflate(
				R.layout.pullshangpinxiangqing, null);
		scrollView.addView(newview);
		shangpinxiangqingpl_list = (MyListView) newview
				.findViewById(R.id.shangpinxiangqingpl_list);
		adapter = new PdMylistadapter(getActivity(), mylist);
		shangpinxiangqingpl_list.setAdapter(adapter);

		shangpin_disan_pingjia_renshu = (TextView) view
				.findViewById(R.id.shangpin_disan_pingjia_renshu);
		shangpin_disan_pingjia_xing = (RatingBar) view
				.findViewById(R.id.shangpin_disan_pingjia_xing);

		shangpin_disan_pingjia_xingwenzi = (TextView) view
				.findViewById(R.id.shangpin_disan_pingjia_xingwenzi);
		// Starts a refresh at once so the first page loads without a user gesture; the listener
		// that performs the fetch is installed by initpull, which onCreateView calls right after
		// this method.
		chanpinxiangqingpullview.doPullRefreshing(false, 200);
	}

	private void initpull() {

		chanpinxiangqingpullview.setPullLoadEnabled(true);
		chanpinxiangqingpullview.setScrollLoadEnabled(true);

		chanpinxiangqingpullview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Clearing before the fetch keeps a refresh from appending page 1 onto the
						// old rows, and notifying at once stops the adapter from reading rows that
						// are gone.
						mylist.clear();
						adapter.notifyDataSetChanged();
						nextpage = "1";
						data();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						if ("1".equals(ispage)) {
							data();

						} else {
							Toast.makeText(getActivity(), "已加载至最后一页", 200)
									.show();
							chanpinxiangqingpullview.onPullDownRefreshComplete();
							chanpinxiangqingpullview.onPullUpRefreshComplete();
						}
					}
				});

	}

	private void data() {
		// The page parameter comes from nextpage, so every request after a success asks for the
		// page the server named last; the product id is the activity's shangpinid extra.
		String pinglunurl = "http://www.shop.example/shanmao/interface/json_goodscomment.php?gid="
				+ getActivity().getIntent().getStringExtra("shangpinid")
				+ "&page=" + nextpage + "";
		Log.d("pinglunurl", pinglunurl);
		GetNetDate date = new GetNetDate(pinglunurl, false, true, getActivity());
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");
					Log.d("message", message);
					// Any message other than "1" leaves the header and the list as they were.
					if (message.equals("1")) {
						String zongrenshu = jsonObject.optString("commentNum");
						shangpin_disan_pingjia_renshu.setText(zongrenshu
								+ "人评价>");
						// The whole-number score drives both the stars and the label, e.g. sum 4
						// gives four stars and the text "4.0" followed by the score suffix.
						int zongpingfen = jsonObject.optInt("sum");
						shangpin_disan_pingjia_xing.setRating(zongpingfen);
						shangpin_disan_pingjia_xingwenzi.setText(zongpingfen
								+ ".0分");
						ispage = jsonObject.optString("ispage");
						nextpage = jsonObject.optString("nextpage");
						JSONArray neirongarray = jsonObject
								.optJSONArray("comments");
						// Rows are appended, so successive pages accumulate in order until a
						// pull-down clears them.
						for (int i = 0; i < neirongarray.length(); i++) {
							JSONObject jsonObject1 = neirongarray
									.optJSONObject(i);

							PdmylistBean bean = new PdmylistBean();
							bean.name = jsonObject1.optString("nickname");
							bean.datetime = jsonObject1
									.optString("commentTime");
							bean.content = jsonObject1.optString("commentText");
							bean.score = jsonObject1.optInt("score");
							JSONArray picarray = jsonObject1
									.optJSONArray("picarr");
							for (int j = 0; j < picarray.length(); j++) {
								JSONObject pictureobject = picarray
										.optJSONObject(j);
								PdmylistBean.PltupianBean pltupianBean = bean
										.PltupianBean();
								// Picture paths arrive relative, so the site prefix is prepended
								// to give the adapter full image addresses.
								pltupianBean.imgurl = "http://www.shop.example/shanmao/"
										+ pictureobject.optString("pirurl");
								bean.pltupianBeans.add(pltupianBean);

							}
							mylist.add(bean);

						}

						adapter.notifyDataSetChanged();
						// Both indicators are completed because this one callback serves pull-down
						// and pull-up requests alike.
						chanpinxiangqingpullview.onPullDownRefreshComplete();
						chanpinxiangqingpullview.onPullUpRefreshComplete();
						setLastUpdateTime();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onGetFailure() {
				chanpinxiangqingpullview.onPullDownRefreshComplete();
				chanpinxiangqingpullview.onPullUpRefreshComplete();
				setLastUpdateTime();

			}
		});

	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		chanpinxiangqingpullview.setLastUpdatedLabel(text);
	}

	/**
	 * Formats epoch milliseconds with the month-day hour:minute pattern; a time of 0 yields an
	 * empty label instead.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
}

/*
 * An activity that searches goods by keyword and shows the results in a pull-to-refresh list,
 * loaded page by page from a remote JSON interface. onCreate sets up the header, then the list
 * with its search-box header view, then the pull listeners and adapter; this order matters because
 * each step uses views found in the one before. A search click starts a pull-down refresh, which
 * resets the page to "1" and calls data(). Pull-up calls data() again with the next page that the
 * server reported. The listeners and the network callback share the isrefrence, page and ispage
 * fields, and the callback uses them to decide whether to clear the list or append to it.
 */
package com.ly.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.XySearchGoodsListAdapter;
import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.entity.OrderBean;
import com.ly.pullview.PullToRefreshBase;
import com.ly.pullview.PullToRefreshListView;
import com.ly.util.GetNetDate;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XySearchGoodsList extends BaseActivity implements
		View.OnClickListener {
	private Context context = this;
	private PullToRefreshListView listView;
	private ListView listView1;
	/**
	 * Backing list shared with the adapter; data() changes it in place and then notifies the
	 * adapter, so the field must keep pointing at the same list object.
	 */
	private List<OrderBean> orderBeans = new ArrayList<OrderBean>();
	private XySearchGoodsListAdapter myOrderAdapter;

	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private RelativeLayout head_right_layout;
	private Button btnpaihan;

	/**
	 * "1" means the last response said another page exists; pull-up checks it before loading more.
	 */
	private String ispage = "1";
	/**
	 * Page sent in the next request; set to "1" on pull-down and replaced by the response's
	 * nextpage after each successful load.
	 */
	private String page = "1";
	private String typeid = "1";
	/**
	 * True while the current load is a pull-down refresh, so the callback clears old results
	 * first; pull-up sets it false so results are appended.
	 */
	private boolean isrefrence = false;
	private boolean issendmessage = false;
	/**
	 * Sent as the order query value; while empty, the URL ends with "order=" and no value.
	 */
	private String order = "";
	/**
	 * Time of the last back press in milliseconds, compared by onKeyDown to detect a second press.
	 */
	private long mExitTime = 0L;

	private String uid;
	private TextView guanzhu;
	private RoundedImageView userheadimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xysearchgoodslist);
		isrefrence = false;
		// head() must run before listview(), which hides head_left_layout found here; initpull()
		// needs listView from listview().
		head();
		listview();
		initpull();
	}

	private ImageView searchbtn;
	private EditText keyword;
	private LinearLayout search;

	private void head() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("搜索");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
		head_right_layout = (RelativeLayout) findViewById(R.id.head_right_layout);
		head_right_layout.setOnClickListener(this);
		btnpaihan = (Button) findViewById(R.id.btnpaihan);
		btnpaihan.setOnClickListener(this);
	}

	private RelativeLayout tomessage;
	private EditText editpinlun;
	private TextView sendbtn;

	private void listview() {
		// Hidden right after head() registered its click listener, so the back case in onClick
		// gets no taps while it stays invisible.
		head_left_layout.setVisibility(View.INVISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.classify_list);

		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		// The search box is inflated as a list header so it scrolls with the results, which is why
		// keyword and searchbtn are looked up on header rather than on the activity.
		View header = getLayoutInflater().inflate(R.layout.pull_searchgoodslist,
				listView, false);
		header.setLayoutParams(param);
		ListView lv = listView.getRefreshableView();
		lv.addHeaderView(header);

		keyword = (EditText) header.findViewById(R.id.keyword);
		searchbtn = (ImageView) header.findViewById(R.id.searchbtn);
		searchbtn.setOnClickListener(this);
		search = (LinearLayout) findViewById(R.id.search);
		search.setOnClickListener(this);

		tomessage = (RelativeLayout) findViewById(R.id.tomessage);
		editpinlun = (EditText) findViewById(R.id.editpinlun);
		sendbtn = (TextView) findViewById(R.id.sendbtn);
		sendbtn.setOnClickListener(this);
		// The send button turns blue while the comment box holds any text and gray when it is
		// empty; onClick still checks the trimmed text before sending.
		editpinlun.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (editpinlun.length() > 0) {
					sendbtn.setTextColor(Color.BLUE);
				} else {
					sendbtn.setTextColor(Color.GRAY);
				}
			}
		});
	}

	private void initpull() {
		listView.setPullLoadEnabled(true);
		listView.setScrollLoadEnabled(true);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isrefrence = true;
				page = "1";
				data();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Loads only when the last response reported more pages; otherwise it closes both
				// refresh indicators so no spinner is left showing, and toasts that the last page
				// is reached.
				if (ispage.equals("1")) {
					isrefrence = false;
					data();
				} else {
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
					Toast.makeText(XySearchGoodsList.this, "已加载至最后一页",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		// The same ListView that listview() gave a header, so positions passed to onItemClick
		// count the header as position 0.
		listView1 = listView.getRefreshableView();
		listView1.setDivider(null);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			}
		});
		myOrderAdapter = new XySearchGoodsListAdapter(this, orderBeans);
		listView1.setAdapter(myOrderAdapter);
	}

	private void data() {
		// UTF-8 URL encoding turns, for example, "a b" into "a+b", so spaces and non-ASCII text
		// survive in the query string.
		String searchword = keyword.getText().toString();
		try {
			searchword = URLEncoder.encode(searchword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// typeid is sent as the literal 1, not the typeid field; page and order come from the
		// fields.
		String orderlisturl = "http://www.shop.example/shanmao/interface/json_xy_goods_load_search.php?"
				+ "keyword=" + searchword + "&typeid=" + 1 + "&page=" + page + "&order=" + order;
		Log.d("orderlisturl", orderlisturl);
		GetNetDate date = new GetNetDate(orderlisturl, false, true, this);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			@Override
			public void onGetSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String message = jsonObject.optString("message");
					Log.d("message", message);
					// ispage and nextpage are stored before the goods are read, so the next
					// pull-up uses them even when no goods array comes back.
					ispage = jsonObject.optString("ispage");
					page = jsonObject.optString("nextpage");
					// Clears only on pull-down: page 1 loads, then a pull-up with nextpage "2"
					// appends page 2 below page 1.
					if (isrefrence) {
						orderBeans.clear();
					}
					JSONArray array = jsonObject.optJSONArray("goods");
					// The null check lets a response with no goods array still notify the adapter
					// and close the indicators.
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
						bean.money = jsonObject2.optString("money");
						bean.birth_year = jsonObject2.optString("birth_year");
						bean.intro = jsonObject2.optString("intro");
						bean.enteruser = jsonObject2.optString("enteruser");
						bean.posttime = jsonObject2.optString("posttime");
						bean.typeid = jsonObject2.optString("typeid");
						bean.typename = jsonObject2.optString("typename");
						JSONArray arraypic = jsonObject2.optJSONArray("picarrs");
						// Picture and avatar paths arrive relative and get the site prefix; an
						// item with no pictures keeps picarrs null rather than an empty array.
						if (arraypic != null && arraypic.length() > 0) {
							bean.picarrs = new String[arraypic.length()];
							for (int j = 0; j < arraypic.length(); j++) {
								JSONObject jsonObjectpic = arraypic.optJSONObject(j);
								bean.picarrs[j] = "http://www.shop.example/shanmao/"
										+ jsonObjectpic.optString("pirurl");
							}
						} else {
							bean.picarrs = null;
						}
						bean.avatar = "http://www.shop.example/shanmao/"
								+ jsonObject2.optString("avatar");
						bean.id = jsonObject2.optString("id");
						orderBeans.add(bean);
					}
					// The adapter is notified once, after every item is added; both indicators are
					// then closed because the load may have started from either direction.
					myOrderAdapter.notifyDataSetChanged();
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onGetFailure() {
				// On failure the list and page stay unchanged, so the next pull retries the same
				// page.
				listView.onPullDownRefreshComplete();
				listView.onPullUpRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sendbtn:
				// A uid of 0 calls AppTool.GeneralLog instead of sending.
				if (MyApplication.uid == 0) {
					AppTool.GeneralLog(this);
					break;
				}
				// Blank or whitespace-only text is not sent.
				if (!editpinlun.getText().toString().trim().equals("")) {
					SendData();
				}
				break;
			case R.id.head_left_layout:
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			case R.id.btnpaihan:
				Intent intent = new Intent(context, XyJiFenUserList.class);
				startActivity(intent);
				break;
			case R.id.userheadimg:
			case R.id.guanzhu:
				if (MyApplication.uid == 0) {
					AppTool.GeneralLog(this);
					break;
				}
				GuanZhuData(uid, MyApplication.uid);
				break;
			case R.id.search:
			case R.id.searchbtn:
				// An empty keyword only shows a prompt; otherwise a pull refresh is started, and
				// the pull-down listener resets the page and clears old results.
				if(keyword.getText().toString().equals("")){
					Toast.makeText(context,"请输入关键词",200).show();
				}else{
					listView.doPullRefreshing(true, 500);
				}
				break;
		}
	}

	/**
	 * Sends a follow request for gid on behalf of MyApplication.uid; message "1" colors guanzhu
	 * blue and confirms, "2" reports an existing follow, and any other value is ignored.
	 */
	private void GuanZhuData(String gid, int uid) {
		String ConfirmTheGoods = "http://www.shop.example/shanmao/interface/json_xy_member_guanzhu.php?gzid="
				+ gid + "&userid=" + MyApplication.uid;
		GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			@Override
			public void onGetSuccess(String result) {
				try {
					String message = new JSONObject(result).optString("message");
					if (message.equals("1")) {
						guanzhu.setTextColor(Color.BLUE);
						Toast.makeText(context, "成功关注", 200).show();
					} else if (message.equals("2")) {
						Toast.makeText(context, "已经关注过了", 200).show();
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
	 * Sends the URL-encoded comment box text to uid; on message "1" it clears the box, hides
	 * tomessage and resets issendmessage, while "2" and "4" only show a failure toast.
	 */
	private void SendData() {
		String mContent = editpinlun.getText().toString();
		String punlun = null;
		try {
			punlun = URLEncoder.encode(mContent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String ConfirmTheGoods = "http://www.shop.example/shanmao/interface/json_xy_add_message.php?touid="
				+ uid + "&uid=" + MyApplication.uid + "&content=" + punlun;
		GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			@Override
			public void onGetSuccess(String result) {
				try {
					String message = new JSONObject(result).optString("message");
					if (message.equals("1")) {
						Toast.makeText(context, "发送完成", 200).show();
						editpinlun.setText("");
						tomessage.setVisibility(View.GONE);
						issendmessage = false;
					} else if (message.equals("2")) {
						Toast.makeText(context, "评发送失败", 200).show();
					} else if (message.equals("4")) {
						Toast.makeText(context, "发送失败", 200).show();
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

	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	// Back must be pressed twice within two seconds to exit the app
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// With presses at 10000 ms and 11500 ms, the first shows the toast and stores 10000;
			// the second differs by 1500, not over 2000, so MyApplication.exit() runs. Returning
			// true consumes every back press, so the default handler never finishes the activity.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				MyApplication.exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

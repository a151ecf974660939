/*
 * Drives the home screen: a header bar, a left drawer, a four-tab ViewPager of order fragments,
 * and a pull-to-refresh list filled page by page from a JSON endpoint. onCreate wires the views in
 * a fixed order: header views first, then the pager, then the tab listeners, then the list. It
 * also starts a background thread that every 30 seconds posts to a main-thread Handler, which
 * fetches the new-message count again and may show one prompt dialog at a time. Tab taps and pager
 * swipes both end in chosenTab, so the tab text color and underline follow the visible page. The
 * list keeps its paging state in page and ispage, and each server reply overwrites both.
 */
package com.ly.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.MyOrderAdapter;
import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.entity.OrderBean;
import com.ly.fragment.Basefragment;
import com.ly.fragment.CommonFragment;
import com.ly.fragment.CommonFragmentSaveStatePagerAdapter;
import com.ly.fragment.MainFragmentAdapter;
import com.ly.fragment.MyFragment_order1;
import com.ly.fragment.MyFragment_order2;
import com.ly.fragment.MyFragment_order3;
import com.ly.fragment.MyFragment_order4;
import com.ly.pullview.PullToRefreshBase;
import com.ly.pullview.PullToRefreshListView;
import com.ly.util.GetNetDate;
import com.ly.widget.MyAlertDialog;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in HomeActivity.setfragment, so code holding that static reference can call
 * setfragment(t) to jump to the fourth tab.
 */
public class XyMainActivity extends Basefragment implements View.OnClickListener,HomeActivity.SetFragment {

	private ImageView head_right_img;
	private RelativeLayout head_right_layout;
	private RelativeLayout head_left_layout;
	private ImageView head_left_img,headright_2img;
	private TextView head_center_txt;
	private ImageView bd_first_tiao;
	private ImageView bd_two_tiao;
	private ImageView bd_three_tiao;
	private ImageView bd_forth_tiao;

	private ViewPager vpContent;
	private TextView bd_care;
	private TextView bd_ad;
	private TextView bd_service;
	private TextView bd_life;

	private boolean isRegisterBroadcast = false;
	private DrawerLayout left;
	LinearLayout headbk;
	LinearLayout llMenu;
	private ImageView exitbtn;
	private RelativeLayout exitbtnr;

	private RoundedImageView vi_left;
	private TextView vi_messcount;


    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;

	MyFragment_order1 mFragment1;
	MyFragment_order2 mFragment2;
	MyFragment_order3 mFragment3;
	MyFragment_order4 mFragment4;
	/**
	 * Pager indices that match the order the fragments are added to mFragments in initPageView, so
	 * FIRST_PAGE shows mFragment1, THIRD_PAGE (2) shows mFragment3, and so on.
	 */
	public static final int FIRST_PAGE = 0;
	public static final int SECOND_PAGE = 1;
	public static final int THIRD_PAGE = 2;
	public static final int FOURTH_PAGE = 3;
	private MainFragmentAdapter mFragmentAdapter;
	private ArrayList<CommonFragment> mFragments;
	private ArrayList<String> mTitles;

	private CommonFragmentSaveStatePagerAdapter myFragmentSaveStatePagerAdapter;

	Context mContext;
	private Thread threadShow;// 定时刷新新消息数，onDestroy 时停止
	private boolean prompting = false;// 新消息提示框正在显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xymain);

		// The update check runs only when MyApplication reports the network as available.
		if (MyApplication.networkStatusOK(this)) {
			checkvison();
		}
		// Publishes this instance through a static field on HomeActivity so it can receive
		// setfragment calls.
		HomeActivity.setfragment=this;
		// Order matters: head() finds vpContent and tv1 to tv4, which initPageView() and view()
		// then use, so calling those first would hit null fields.
		head();
		mContext = this;
		initPageView();
		view();
		// The sign-in request is sent only when online and uid is not 0; across this class, uid 0
		// takes the AppTool.GeneralLog path instead of opening user screens.
		if(MyApplication.networkStatusOK(this)&&MyApplication.uid!=0){
			SQianDaoData();
		}

		// onDestroy interrupts this thread, and its run loop returns on InterruptedException.
		threadShow = new Thread(new ThreadShow());
		threadShow.start();

		// listview() must run before initpull() and doPullRefreshing, because it is the method
		// that assigns listView.
		listview();
		initpull();
		listView.doPullRefreshing(true, 500);
	}

	/**
	 * Exceptions from the update check are only printed, so a failed check does not stop onCreate.
	 */
	private void checkvison()

	{
		UpdateManager manager = new UpdateManager(this);
		try {
			manager.checkUpdate();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void head() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("孝义人");

		head_left_img = (ImageView) findViewById(R.id.head_left_img);

		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);

		head_right_layout = (RelativeLayout) findViewById(R.id.head_right_layout);
		head_right_layout.setOnClickListener(this);

		head_right_img = (ImageView) findViewById(R.id.head_right_img);
		head_right_img.setOnClickListener(this);

		headright_2img=(ImageView)findViewById(R.id.headright_2img);
		headright_2img.setOnClickListener(this);

		bd_first_tiao = (ImageView) findViewById(R.id.bd_first_tiao);
		bd_two_tiao = (ImageView) findViewById(R.id.bd_two_tiao);
		bd_three_tiao = (ImageView) findViewById(R.id.bd_three_tiao);
		bd_forth_tiao = (ImageView) findViewById(R.id.bd_forth_tiao);

		vpContent = (ViewPager) findViewById(R.id.v50_main_viewpager);

		tv1 = (TextView) findViewById(R.id.bd_care);
		// Sets the starting highlight for the first tab; after that, chosenTab repaints the tabs
		// on each page change.
		tv1.setTextColor(Color.parseColor("#427db2"));
		bd_first_tiao.setBackgroundColor(getResources().getColor(
				R.color.fense));

		tv2 = (TextView) findViewById(R.id.bd_ad);
		tv3 = (TextView) findViewById(R.id.bd_service);
		tv4 = (TextView) findViewById(R.id.bd_life);
		
		vi_left = (RoundedImageView) findViewById(R.id.vi_left);
		vi_left.setOnClickListener(this);
		vi_messcount = (TextView) findViewById(R.id.vi_messcount);
		vi_messcount.setOnClickListener(this);
	}


	private void view(){
		bd_care = (TextView) findViewById(R.id.bd_care);
		bd_ad = (TextView) findViewById(R.id.bd_ad);
		bd_service = (TextView) findViewById(R.id.bd_service);
		bd_life = (TextView) findViewById(R.id.bd_life);

		bd_care.setOnClickListener(this);
		bd_ad.setOnClickListener(this);
		bd_service.setOnClickListener(this);
		bd_life.setOnClickListener(this);

		// tv1 to tv4 are the same views as bd_care to bd_life, and a view keeps a single click
		// listener, so these calls replace the ones set just above and tab taps go to
		// mClickListener.
		tv1.setOnClickListener(mClickListener);
		tv2.setOnClickListener(mClickListener);
		tv3.setOnClickListener(mClickListener);
		tv4.setOnClickListener(mClickListener);

		// Swipes reach chosenTab through this listener, so the tab highlight follows swipes as
		// well as taps.
		vpContent.setOnPageChangeListener(mPageChangeListener);

		left=(DrawerLayout)findViewById(R.id.drawerlayout);
		headbk=(LinearLayout)findViewById(R.id.headbk);
		headbk.setOnClickListener(this);
	}

	/**
	 * Switches the page without animation; when the page actually changes, ViewPager still calls
	 * onPageSelected, which updates the tab highlight.
	 */
	public void setCurPage(int page) {
		vpContent.setCurrentItem(page, false);
	}

	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			chosenTab(arg0);

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	};

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each tab both selects its page and asks that fragment to reload. The fourth
			// fragment's reloaddata takes an argument: 0 here, while setfragment passes its own
			// value.
			switch (v.getId()) {
				case R.id.bd_care:
					setCurPage(FIRST_PAGE);
					mFragment1.reloaddata();
					break;
				case R.id.bd_ad:
					setCurPage(SECOND_PAGE);
					mFragment2.reloaddata();
					break;
				case R.id.bd_service:
					setCurPage(THIRD_PAGE);
					mFragment3.reloaddata();
					break;
				case R.id.bd_life:
					setCurPage(FOURTH_PAGE);
					mFragment4.reloaddata(0);
					break;
				default:
					break;
			}

		}

	};

	/**
	 * Resets all four tabs to black text and a transparent underline, then highlights only the
	 * selected index; an index outside 0 to 3 leaves all four unhighlighted.
	 */
	private void chosenTab(int currentItem) {

		tv1.setTextColor(Color.parseColor("#000000"));
		tv2.setTextColor(Color.parseColor("#000000"));
		tv3.setTextColor(Color.parseColor("#000000"));
		tv4.setTextColor(Color.parseColor("#000000"));
		bd_first_tiao.setBackgroundColor(getResources().getColor(
                com.fenrilio.weixin.R.color.transparent));
		bd_two_tiao.setBackgroundColor(getResources().getColor(
                com.fenrilio.weixin.R.color.transparent));
		bd_three_tiao.setBackgroundColor(getResources().getColor(
                com.fenrilio.weixin.R.color.transparent));
		bd_forth_tiao.setBackgroundColor(getResources().getColor(
                com.fenrilio.weixin.R.color.transparent));

		switch (currentItem) {
			case FIRST_PAGE:
				tv1.setTextColor(Color.parseColor("#427db2"));
				bd_first_tiao.setBackgroundColor(getResources().getColor(
						R.color.fense));
				break;

			case SECOND_PAGE:
				tv2.setTextColor(Color.parseColor("#427db2"));
				bd_two_tiao.setBackgroundColor(getResources().getColor(
						R.color.fense));
				break;

			case THIRD_PAGE:
				tv3.setTextColor(Color.parseColor("#427db2"));
				bd_three_tiao.setBackgroundColor(getResources().getColor(
						R.color.fense));
				break;

			case FOURTH_PAGE:
				tv4.setTextColor(Color.parseColor("#427db2"));
				bd_forth_tiao.setBackgroundColor(getResources().getColor(
						R.color.fense));
				break;

			default:
				break;
		}

	}

	/**
	 * The fragments are created once here and reused. The pager gets
	 * myFragmentSaveStatePagerAdapter built with vpContent, so head() must already have found
	 * vpContent.
	 */
	private void initPageView() {
		mFragment1 = new MyFragment_order1();
		mFragment2 = new MyFragment_order2();
		mFragment3 = new MyFragment_order3();
		mFragment4 = new MyFragment_order4();

		mFragments = new ArrayList<CommonFragment>();
		mFragments.add(mFragment1);
		mFragments.add(mFragment2);
		mFragments.add(mFragment3);
		mFragments.add(mFragment4);

		mTitles = new ArrayList<String>();
		mTitles.add(mFragment1.getTitle());
		mTitles.add(mFragment2.getTitle());
		mTitles.add(mFragment3.getTitle());
		mTitles.add(mFragment4.getTitle());

		mFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(),
				mFragments, mTitles);

		myFragmentSaveStatePagerAdapter = new CommonFragmentSaveStatePagerAdapter(
				getSupportFragmentManager(), vpContent, mFragments);
		vpContent.setAdapter(myFragmentSaveStatePagerAdapter);
		setCurPage(FIRST_PAGE);

	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.headright_2img:
				Intent intent11 =new Intent(XyMainActivity.this,XySearchGoodsList.class);
				startActivity(intent11);
				break;

			case R.id.head_right_layout:
			case R.id.head_right_img:
                // With uid 0, AppTool.GeneralLog is called in place of opening the add screen; the
                // message buttons below follow the same pattern.
                if(MyApplication.uid==0){
                    AppTool.GeneralLog(XyMainActivity.this);
                }else {
                    Intent intent = new Intent(XyMainActivity.this,XyGoodsAdd.class);
                    startActivity(intent);
                }
                break;
			case R.id.vi_left:
				left.openDrawer(Gravity.LEFT);
				break;
			case R.id.vi_messcount:
				if(MyApplication.uid==0){
					AppTool.GeneralLog(XyMainActivity.this);
				}else {
					Intent intent1 = new Intent(XyMainActivity.this,XyMyMessageList.class);
					startActivity(intent1);
				}
				break;
			case R.id.mymessage:
				if(MyApplication.uid==0){
					AppTool.GeneralLog(XyMainActivity.this);
				}else {
					Intent intent1 = new Intent(XyMainActivity.this,XyMyMessageList.class);
					startActivity(intent1);
				}
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back twice within 2000 ms exits. Example: the first press at 10000 ms shows the toast
		// and stores 10000; a second press at 11500 gives a gap of 1500, which is not over 2000,
		// so MyApplication.exit() runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				MyApplication.exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starting at 0 puts the first Back press in the toast branch, since the current time is far
	 * more than 2000 ms past zero.
	 */
	private long mExitTime = 0;

	@Override
	protected void onResume() {
		// The message count is refreshed each time the screen comes back to the foreground, in
		// addition to the 30-second poll.
		if (MyApplication.uid != 0) {
			data();
		}

		super.onResume();
	}

	/**
	 * Requests the new-message count for the current uid, then may prompt the user and stores the
	 * integral value in MyApplication.
	 */
	private void data() {
		String orderlisturl = "http://www.backend.example/shanmao/interface/json_xy_mymessage_count.php?uid="
				+ MyApplication.uid;
		GetNetDate date = new GetNetDate(orderlisturl, false, true,
				XyMainActivity.this);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");
					String count = jsonObject.optString("count");
					String integral = jsonObject.optString("integral");
					// prompting stops a second dialog from opening while one is shown, and both
					// buttons clear it. Example: count "3" with no dialog open shows one dialog;
					// the poll 30 seconds later finds prompting true and skips.
					if (Integer.parseInt(count) > 0 && !prompting) {
						prompting = true;
						new MyAlertDialog(XyMainActivity.this)
								.builder()
								.setTitle("温馨提示：您有" + count + "条新信息")
								.setMsg("去查看？")
								.setCancelable(false)
								.setPositiveButton("确认", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										prompting = false;
										Intent intent1 = new Intent(
												XyMainActivity.this,
                                                XyMyMessageList.class);
										startActivity(intent1);

									}

								})
								.setNegativeButton("取消", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										prompting = false;
									}
								}).show();

					}


					// The integral value is stored on every reply that parses, whether or not a
					// dialog appears.
					MyApplication.integral = integral;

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
	protected void onDestroy() {
		// Interrupting wakes the thread from sleep so that it returns. If the thread is between
		// sleeps, the interrupt flag stays set and the next sleep throws at once.
		threadShow.interrupt();
		super.onDestroy();
		MyApplication.UtilAsyncBitmap.saveDataToDb(this);
	}

	
	/**
	 * Sends the sign-in request for the current uid; the reply is parsed only for its message
	 * field.
	 */
	private void SQianDaoData() {
		String ConfirmTheGoods= "http://www.backend.example/shanmao/interface/json_xy_member_signin.php?&userid="
				+ MyApplication.uid;
		GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true,
				XyMainActivity.this);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");

					if (message.equals("1")) {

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

	/**
	 * Reached through HomeActivity.setfragment: shows the fourth page and passes t to the fourth
	 * fragment's reload.
	 */
	@Override
	public void setfragment(int t) {
		setCurPage(FOURTH_PAGE);
		mFragment4.reloaddata(t);
	}



	/**
	 * Runs off the UI thread and only posts messages; the network call itself is made by the
	 * Handler on the main thread.
	 */
	class ThreadShow implements Runnable {


		public void run() {
			while (true) {
				try {
					Thread.sleep(30000);// 线程暂停30秒，单位毫秒
					Message message = new Message();
					message.what = 1;
					handlermessage.sendMessage(message);// 发送消息
				} catch (InterruptedException e) {
					return;// 页面已销毁
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	// 定时刷新新消息数
	Handler handlermessage = new Handler() {
		public void handleMessage(Message msg) {

			// ThreadShow posts only what 1. The count is fetched only when online and when uid is
			// not 0.
			if (msg.what == 1) {
				if (MyApplication.networkStatusOK(XyMainActivity.this)) {
					if(MyApplication.uid!=0){
						data();
					}

				}
			}
		}

	};


	private PullToRefreshListView listView;

	private MyOrderAdapter myOrderAdapter;
	/**
	 * Backing list shared with myOrderAdapter. It is changed in place and then
	 * notifyDataSetChanged is called, so the adapter always sees this same object.
	 */
	private List<OrderBean> orderBeans = new ArrayList<OrderBean>();
	/**
	 * ispage "1" means more pages can be loaded, and page holds the page to request next; each
	 * reply overwrites both from its ispage and nextpage fields.
	 */
	private String ispage = "1";
	private String page = "1";
	private String typeid = "1";
	private boolean isrefrence = false;
	private ListView listView1;

	private void listview() {

		head_left_layout.setVisibility(View.INVISIBLE);

		listView = (PullToRefreshListView)findViewById(R.id.classify_list);

		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Inflated with the list as parent but not attached, then given list-item layout params so
		// it can be added as a header view.
		View header = getLayoutInflater().inflate(R.layout.pull_jinxuangoodslist, listView, false);

		header.setLayoutParams(layoutParams);
		ListView lv = listView.getRefreshableView();
		lv.addHeaderView(header);

	}

	private void initpull() {

		listView.setPullLoadEnabled(true);
		listView.setScrollLoadEnabled(true);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Pull-down starts over: it clears the shown items, resets page to "1" and
				// reloads. Example: after pages 1 and 2 have loaded, page may hold "3", but
				// pulling down requests page 1 again.
				isrefrence = true;
				orderBeans.clear();
				myOrderAdapter.notifyDataSetChanged();
				page = "1";
				data_jinxuan();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up loads the next page only while the last reply said more pages remain.
				// Otherwise it closes both refresh indicators and shows the end-of-list toast.
				if (ispage.equals("1")) {
					isrefrence = true;
					data_jinxuan();
				} else {
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
					Toast.makeText(XyMainActivity.this, "已加载至最后一页", Toast.LENGTH_SHORT).show();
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

		// The adapter has to exist before any refresh fires, because onPullDownToRefresh calls
		// notifyDataSetChanged on it.
		myOrderAdapter = new MyOrderAdapter(XyMainActivity.this,orderBeans);
		listView1.setAdapter(myOrderAdapter);
	}

	private void data_jinxuan() {

		String orderlisturl = "http://www.backend.example/shanmao/interface/json_xy_goods_load_jinxuan.php?page="
				+ page;
		GetNetDate date = new GetNetDate(orderlisturl, false, true, XyMainActivity.this);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");
					Log.d("message", message);
					// The paging state is read from the reply before the items, so the next
					// pull-up asks for nextpage.
					ispage = jsonObject.optString("ispage");
					page = jsonObject.optString("nextpage");

					JSONArray array = jsonObject.optJSONArray("goods");
					for (int i = 0; i < array.length(); i++) {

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
						// An empty picture array leaves picarrs null rather than a zero-length
						// array. Each picture path, and the avatar below, gets the server base
						// address added in front.
						if (arraypic.length() > 0) {
							bean.picarrs = new String[arraypic.length()];
							for (int j = 0; j < arraypic.length(); j++) {
								JSONObject jsonObjectpic = arraypic
										.optJSONObject(j);
								bean.picarrs[j] = "http://www.backend.example/shanmao/"
										+ jsonObjectpic.optString("pirurl");
							}
						} else {
							bean.picarrs = null;
						}

						bean.avatar = "http://www.backend.example/shanmao/"
								+ jsonObject2.optString("avatar");

						bean.id = jsonObject2.optString("id");


						orderBeans.add(bean);

					}
					// Items are appended, so pull-up results follow the existing ones; both
					// indicators are closed whichever pull started the load.
					myOrderAdapter.notifyDataSetChanged();
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onGetFailure() {
				// Closing both indicators on failure stops the refresh spinner; the list and the
				// paging state are left unchanged.
				listView.onPullDownRefreshComplete();
				listView.onPullUpRefreshComplete();
			}
		});

	}


}

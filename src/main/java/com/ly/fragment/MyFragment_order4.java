/*
 * Shows a paged list of goods fetched from the server, filtered by a category picked from a
 * two-level picker above it. getSearch loads the top-level categories, and loadViews lays them out
 * as grid pages of ten in a ViewPager. Tapping a category fetches its subcategories through
 * getSearchSub into a second grid, and choosing one sets typeid. Every goods load goes through
 * data(), which sends uid, typeid and page; its callback stores the next page and the ispage flag
 * for the following pull-up. The shared fields typeid, page, ispage and isrefrence tie the
 * pickers, the pull listener and the loader together.
 */
package com.ly.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.MyOrderAdapter2;
import com.ly.adapter.SearchSubAdapter;
import com.ly.apptool.MyApplication;
import com.ly.entity.OrderBean;
import com.ly.entity.SearchInfo;
import com.ly.pullview.PullToRefreshBase;
import com.ly.pullview.PullToRefreshListView;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment_order4 extends CommonFragment implements android.view.View.OnClickListener{
	public static String title="MyFragment4"; 
	private List<OrderBean> orderBeans=new ArrayList<OrderBean>();
	private PullToRefreshListView listView;
	private ListView listView1;
	private View rootView;
	private MyOrderAdapter2 myOrderAdapter;
	private Context context=getActivity();
	/**
	 * Server's ispage value from the last load; "1" lets a pull-up fetch another page, and
	 * anything else shows the last-page toast instead.
	 */
	private String ispage="1";
	/**
	 * Page to request next; reset to "1" for a fresh load and replaced by the server's nextpage
	 * after each successful load.
	 */
	private String page="1";
	/**
	 * Category id sent to the goods endpoint; set from a category or subcategory tap, or by
	 * reloaddata, and "0" until then.
	 */
	private String typeid="0";
	private SearchSubAdapter adapter;
	private GridView gridView; 
	/**
	 * Subcategories of the chosen top-level category, shown in gridView; getSearchSub only
	 * appends, so callers clear it first.
	 */
	private List<SearchInfo> listsub=new ArrayList<SearchInfo>();
	/**
	 * Whether the next successful load replaces orderBeans (true) or appends to them (false).
	 */
	private boolean isrefrence=false;
	public String getTitle() {
		return title;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment4_order, container, false);
		isrefrence=false;
		listview(rootView,inflater);
		getSearch();
		initpull();
		// Starts the first goods load with the default typeid once initpull has set up the
		// listener and adapter.
		listView.doPullRefreshing(true,500);
		return rootView;
	}
	private void listview(View view,LayoutInflater inflater) {
		listView=(PullToRefreshListView) view.findViewById(R.id.classify_list);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		// The header is added to the refreshable list, so it scrolls with the goods rows; its
		// full-width, wrap-height params are set by hand because it is not attached on inflate.
		View header = inflater.inflate(R.layout.pull_myorder4, listView,false);
		header.setLayoutParams(layoutParams);
		ListView lv=listView.getRefreshableView();
		lv.addHeaderView(header);
		gridView=(GridView) view.findViewById(R.id.search_gridview);
		adapter=new SearchSubAdapter(getActivity(), listsub);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Selecting a subcategory highlights it and makes its id the filter before the
				// goods reload.
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
				typeid=listsub.get(position).id;
				listView.doPullRefreshing(true,500);
			}
		});
		// -1 leaves the subcategory grid with nothing highlighted.
		adapter.setSeclection(-1);
		adapter.notifyDataSetChanged();
	}
	private void initpull() {
		// Only pull-up and scroll-to-end loading are enabled for the user; fresh loads are started
		// from code through doPullRefreshing.
		listView.setPullRefreshEnabled(false);
		listView.setPullLoadEnabled(true);
		listView.setScrollLoadEnabled(true);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down restarts at page 1 and replaces the current rows.
				isrefrence=true;
				page="1";
				data();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-up appends the page stored by the previous load; once the server reports
				// no more pages, both indicators are closed so the footer does not keep spinning.
				if (ispage.equals("1")) {
					isrefrence=false;
					data();
				}else {
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
					Toast.makeText(getActivity(), "已加载至最后一页", Toast.LENGTH_SHORT).show();
				}
			}
		});
		listView1=listView.getRefreshableView();
		listView1.setDivider(null);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
			}
		});
		myOrderAdapter=new MyOrderAdapter2(getActivity(),orderBeans);
		listView1.setAdapter(myOrderAdapter);
	}
	private void data() {
		// For example, typeid 5 and page 2 give a request with typeid=5&page=2, along with the
		// current user's uid.
		String orderlisturl = "http://www.app.example/site/interface/json_xy_goods_load4.php?uid="
				+ MyApplication.uid+"&typeid="+typeid
				+"&page="+page;
		Log.d("orderlisturl", orderlisturl);
		GetNetDate date = new GetNetDate(orderlisturl, false, true,
				getActivity());
		date.setonGetChange(new GetNetDate.GetCallBack() {
			
			@Override
			public void onGetSuccess(String string) {
				try {
					JSONObject jsonObject=new JSONObject(string);
					String message=jsonObject.optString("message");
					Log.d("message", message);
					// Paging state is stored before the goods are parsed, so it is updated even if
					// parsing the rows fails later.
					ispage=jsonObject.optString("ispage");
					page=jsonObject.optString("nextpage");
					// The old rows are cleared only once the response has arrived, so they stay
					// visible while a refresh is loading.
					if (isrefrence) {
						orderBeans.clear();
					}
					JSONArray array=jsonObject.optJSONArray("goods");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2=array.optJSONObject(i);
						OrderBean orderBean=new OrderBean();
						orderBean.title=jsonObject2.optString("title");
						orderBean.content=jsonObject2.optString("content");
						orderBean.linkurl=jsonObject2.optString("linkurl");
						orderBean.uid=jsonObject2.optString("uid");
						
						orderBean.username=jsonObject2.optString("username");
						orderBean.pinlun=jsonObject2.optString("pinlun");
						orderBean.like=jsonObject2.optString("like");
						orderBean.likestate=jsonObject2.optString("likestate");
						orderBean.hits=jsonObject2.optString("hits");
						orderBean.money=jsonObject2.optString("money");
						
						orderBean.sex=jsonObject2.optString("sex");
						orderBean.birth_year=jsonObject2.optString("birth_year");
						orderBean.intro=jsonObject2.optString("intro");
						orderBean.enteruser=jsonObject2.optString("enteruser");
						orderBean.posttime=jsonObject2.optString("posttime");
						orderBean.typeid=jsonObject2.optString("typeid");
						orderBean.typename=jsonObject2.optString("typename");
						// Full-size picture paths get the site prefix; an empty array leaves
						// picarrs null rather than a zero-length array.
						JSONArray arraypic=jsonObject2.optJSONArray("picarrs");
						if (arraypic.length()>0) {
							orderBean.picarrs=new String[arraypic.length()];
							for (int j = 0; j < arraypic.length(); j++) {
								JSONObject jsonObjectpic=arraypic.optJSONObject(j);
								orderBean.picarrs[j]="http://www.app.example/site/"+jsonObjectpic.optString("pirurl");
							}
						} else {
							orderBean.picarrs=null;
						}
						// Thumbnail paths in picarrssm are stored as received, without the site
						// prefix.
						JSONArray arraypicsm=jsonObject2.optJSONArray("picarrssm");
						if (arraypicsm.length()>0) {
							orderBean.picarrssm=new String[arraypicsm.length()];
							for (int j = 0; j < arraypicsm.length(); j++) {
								JSONObject jsonObjectpicsm=arraypicsm.optJSONObject(j);
								orderBean.picarrssm[j]=jsonObjectpicsm.optString("pirurlsm");
							}
						} else {
							orderBean.picarrssm=null;
						}
						orderBean.avatar="http://www.app.example/site/"+jsonObject2.optString("avatar");
						orderBean.id=jsonObject2.optString("id");
						orderBeans.add(orderBean);
					}
					// Both completion calls are made because the same callback serves pull-down
					// and pull-up loads.
					myOrderAdapter.notifyDataSetChanged();
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
				}
			}
			
			@Override
			public void onGetFailure() {
				// On a failed request, the rows and paging state are left unchanged and only the
				// indicators are closed.
				listView.onPullDownRefreshComplete();
				listView.onPullUpRefreshComplete();
			}
		});
	} 
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	
	
	
	
	
	
	
	
	/**
	 * Top-level categories shown across the ViewPager pages, GRIDVIEW_COUNT per page.
	 */
	private List<SearchInfo> lists=new ArrayList<SearchInfo>();
	private static final int GRIDVIEW_COUNT=10;   //默认每页显示条目数量
	private MyViewPagerAdapter myViewPagerAdapter;
	private ViewPager mViewPager;
	private ImageView imageView1,imageView2;
	/**
	 * One adapter and one inflated page view per pager page, kept at matching indexes; loadViews
	 * rebuilds both.
	 */
	private List<MyAdapter> mGridViewAdapters = new ArrayList<MyAdapter>();
	private List<View> mAllViews = new ArrayList<View>();
	private void loadViews(){
		// Ceiling division: 23 categories give (23 + 9) / 10 = 3 pages, 20 give 2, and none gives
		// 0, which leaves the pager empty.
		int pageCount = (lists.size() + GRIDVIEW_COUNT - 1)/GRIDVIEW_COUNT;
		// 初始化ViewPager
		mGridViewAdapters.clear();
		// Clearing these lists first keeps a repeated getSearch from stacking duplicate pages.
		mAllViews.clear();
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < pageCount; i++) {
			View mView = mInflater.inflate(R.layout.langsi_popup_gridview, null);
			final GridView mGridView = (GridView) mView.findViewById(R.id.langsi_popup_gridview);
			final MyAdapter
					adapter = new MyAdapter(getActivity(), i);
			
			mGridView.setAdapter(adapter);
			// Each page starts with no highlighted category.
			adapter.setSeclection(-1);
			adapter.notifyDataSetChanged();
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				}
			});
			adapter.notifyDataSetChanged();
			mGridViewAdapters.add(adapter);
			mAllViews.add(mView);
		}
		// A new pager adapter is set each time so the pager picks up the rebuilt mAllViews.
		myViewPagerAdapter = new MyViewPagerAdapter();
		mViewPager.setAdapter(myViewPagerAdapter);
		myViewPagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Adapter for one pager page; it maps a cell position to an index in lists by adding
	 * pagePosition times GRIDVIEW_COUNT.
	 */
	private class MyAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private int pagePosition;
		/**
		 * The selected category is held as an index into lists, not a cell position, so it
		 * compares directly with nowPosition; -1 means none.
		 */
		private int clickStatus = 0;
		private MyAdapter(Context context, int pagePosition) {
			mContext = context;
			this.pagePosition = pagePosition;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Gives the items left from this page on, capped at GRIDVIEW_COUNT: with 23
			// categories, page 0 shows 10, page 2 shows 23 - 20 = 3, and a page past the end shows
			// 0.
			int count = lists==null? 0:(lists.size() - pagePosition * GRIDVIEW_COUNT);
			return (count > GRIDVIEW_COUNT? GRIDVIEW_COUNT:(count <= 0? 0:count));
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// For example, page 1, cell 4 maps to lists index 14.
			final int nowPosition = pagePosition * GRIDVIEW_COUNT + position;
			ViewHolder holder;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.search_all_item_layout,
						null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.text_search);
				convertView.setTag(holder);
			}
			holder.text.setText(lists.get(nowPosition).name);
			final ViewHolder holder1 =  holder;
			// The listener is set on the text view and replaced on every bind, so it always
			// captures this cell's nowPosition.
			holder.text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					setSeclection(nowPosition);
					notifyDataSetChanged();
					listsub.clear();
					// adapter here is the outer subcategory adapter, since this class has no field
					// of that name; clearing it empties the subcategory grid while the new
					// subcategories load.
					adapter.notifyDataSetChanged();
					getSearchSub(lists.get(nowPosition).id);
					// typeid becomes the top-level id here; getSearchSub overwrites it with the
					// first subcategory's id when there is one.
					typeid=lists.get(nowPosition).id;
					// clickStatus was just set to nowPosition, so this branch highlights the
					// tapped cell at once, before the notify rebinds it.
					if (clickStatus==nowPosition) {
						holder1.text.setBackgroundResource(R.drawable.words_bg_img1);
						holder1.text.setTextColor(Color.WHITE);
					}else {
						holder1.text.setBackgroundResource(R.drawable.words_bg_img);
						holder1.text.setTextColor(Color.GRAY);
					}
				}
			});
			// Recycled views are restyled on every bind so an earlier highlight does not carry
			// over.
			if (clickStatus==nowPosition) {
				holder.text.setBackgroundResource(R.drawable.words_bg_img1);
				holder.text.setTextColor(Color.WHITE);
			}else {
				holder.text.setBackgroundResource(R.drawable.words_bg_img);
				holder.text.setTextColor(Color.GRAY);
			}
			return convertView;
		}
	}
	
	/**
	 * Serves the prebuilt views in mAllViews; instantiateItem returns the view itself as the page
	 * key, which is why isViewFromObject compares by identity.
	 */
	private class MyViewPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return mAllViews.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Removes the page from the pager, but the view stays in mAllViews and is added back
			// when the pager instantiates that position again.
			mViewPager.removeView((View) object);
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mAllViews.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			return mAllViews.get(position);
		}
	}
	static class ViewHolder {
		private TextView text;
	}
	/////搜索
	private void getSearch() {
		// Fetches the top-level categories; the pager and arrow buttons are looked up only in the
		// success callback, before loadViews, which needs mViewPager.
		String orderlisturl = "http://www.app.example/site/interface/json_xy_goodstype.php";
		GetNetDate date = new GetNetDate(orderlisturl, false, true,
				getActivity());
		date.setonGetChange(new GetNetDate.GetCallBack() {
			
			@Override
			public void onGetSuccess(String string) {
				try {
					JSONObject jsonObject=new JSONObject(string);
					String message=jsonObject.optString("message");
					Log.d("message", message);
					JSONArray array=jsonObject.optJSONArray("goodstype");
					// 重新加载时不重复添加分类
					lists.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2=array.optJSONObject(i);
						SearchInfo goodstype=new SearchInfo();
						goodstype.id= jsonObject2.optString("id");
						goodstype.name=jsonObject2.optString("classname").trim();
						lists.add(goodstype);
					}
					mViewPager = (ViewPager) rootView
							.findViewById(R.id.langsi_popup_viewpager);
					imageView1=(ImageView)rootView.findViewById(R.id.imageView1);
					imageView2=(ImageView)rootView.findViewById(R.id.imageView2);
					// imageView1 moves one page forward and clears the subcategory grid; ViewPager
					// clamps an index past the last page.
					imageView1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							listsub.clear();
							adapter.notifyDataSetChanged();
							if (mViewPager.getCurrentItem()>=0) {
							mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
							}
						}
					});
					imageView2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							listsub.clear();
							adapter.notifyDataSetChanged();
							// lists.size() / GRIDVIEW_COUNT is the last page index when the count is not a
							// multiple of GRIDVIEW_COUNT. For example, 23 categories give 2.
							if (mViewPager.getCurrentItem()<=lists.size()/GRIDVIEW_COUNT) {
							mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
							}
						}
					});
					loadViews();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// On failure, the previous categories and pages stay as they are.
			@Override
			public void onGetFailure() {
			}
		});
	} 
	private void getSearchSub(String typeidid) {
		// Fetches the subcategories of one top-level category and appends them to listsub.
		String orderlisturl = "http://www.app.example/site/interface/json_xy_goodstype_sub.php?id="+typeidid;
		GetNetDate date = new GetNetDate(orderlisturl, false, true,
				getActivity());
		date.setonGetChange(new GetNetDate.GetCallBack() {
			
			@Override
			public void onGetSuccess(String string) {
				try {
					JSONObject jsonObject=new JSONObject(string);
					jsonObject.optString("message");
					JSONArray array=jsonObject.optJSONArray("goodstype");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2=array.optJSONObject(i);
						SearchInfo goodstype=new SearchInfo();
						goodstype.id= jsonObject2.optString("id");
						goodstype.name=jsonObject2.optString("classname").trim();
						listsub.add(goodstype);
					}
						// With no subcategories, get(0) throws and is caught here, so nothing is
						// selected and the goods list is reloaded with the top-level typeid.
						try {
							// The first subcategory becomes both the highlighted cell and the
							// goods filter.
							typeid=listsub.get(0).id;
							adapter.setSeclection(0);
							adapter.notifyDataSetChanged();
							listView.doPullRefreshing(true,500);
						} catch (Exception e) {
							e.printStackTrace();
							listView.doPullRefreshing(true,500);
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
	 * Clears the subcategory highlight and refetches the categories, which rebuilds the pager
	 * pages and their adapters.
	 */
	public void clearbk() {
		adapter.setSeclection(-1);
		adapter.notifyDataSetChanged();
		getSearch();
	}
	/**
	 * Restarts the goods list under category t: for example, t = 7 sets typeid to "7" and page to
	 * "1" and clears orderBeans before loading, so data() builds the list afresh whatever
	 * isrefrence holds.
	 */
	public void reloaddata(int t) {
		clearbk();
		ispage="1";
		page="1";
		typeid=t+"";
		orderBeans.clear();
		myOrderAdapter.notifyDataSetChanged();
		data();
	}
	
}

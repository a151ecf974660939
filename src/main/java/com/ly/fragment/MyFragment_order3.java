/*
 * Shows a paged, pull-to-refresh list of goods posts loaded as JSON for one category id. Above the
 * list sit a header with four category tabs and a grid of subcategories. onCreateView builds the
 * list, header and grid, wires the refresh listener, then starts the first load through the
 * refresh control. A pull-down resets paging and makes data() replace the rows; a pull-up appends
 * the next page while the server says more remain. The fields typeid, page, ispage and isrefrence
 * are shared by the tab handler, the grid click handler and the asynchronous callback in data(),
 * so each request uses whatever they hold when it is sent.
 */
package com.ly.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ly.adapter.MyOrderAdapter;
import com.ly.adapter.SearchAdapter;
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

public class MyFragment_order3 extends CommonFragment implements View.OnClickListener {

	private View rootView;
	private LinearLayout h31,h32,h33,h34;
	private PullToRefreshListView listView;
	private ListView listView1;
    private List<OrderBean> orderBeans=new ArrayList<OrderBean>();
    private MyOrderAdapter myOrderAdapter;
    private Context context=getActivity();
    /**
     * ispage is the server's "more pages" flag ("1" allows a pull-up load), page is the page
     * number sent with the next request, and typeid is the category requested; "3" is the default
     * that reloaddata also restores.
     */
    private String ispage="1",page="1",typeid="3";
    /**
     * When true, the next successful response clears orderBeans before adding rows; pull-down sets
     * it and pull-up clears it.
     */
    private boolean isrefrence=false;
    
  	private GridView gridView;
  	/**
  	 * Backs the subcategory grid; getSearch appends to it and the first two tabs empty it before
  	 * fetching.
  	 */
  	private List<SearchInfo> list=new ArrayList<SearchInfo>();
  	private SearchAdapter adapter;
    public static String title = "MyFragment3";
	
	public String getTitle() {
		return title;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment3_order, container, false);
		// Starts in append mode until a pull-down sets it.
		isrefrence=false;
		listview(rootView, inflater);
		initpull();
		listView.doPullRefreshing(true, 500);
		return rootView;
	}
	
	private void listview(View view,LayoutInflater inflater){
		listView=(PullToRefreshListView) view.findViewById(R.id.classify_list);
		
		// The header is inflated without being attached, so it gets explicit AbsListView params,
		// which a ListView header needs.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		View header =  inflater.inflate(R.layout.pull_myorder3, listView,false);
		header.setLayoutParams(layoutParams);
		ListView lv = listView.getRefreshableView();
		// Added to the inner ListView, so the header takes position 0 and order rows start at
		// position 1 in that list's item clicks.
		lv.addHeaderView(header);
		
		h31=(LinearLayout) header.findViewById(R.id.h31);
		h31.setOnClickListener(this);
		h32=(LinearLayout) header.findViewById(R.id.h32);
		h32.setOnClickListener(this);
		h33=(LinearLayout) header.findViewById(R.id.h33);
		h33.setOnClickListener(this);
		h34=(LinearLayout) header.findViewById(R.id.h34);
		h34.setOnClickListener(this);
		gridView = (GridView) view.findViewById(R.id.search_gridview);
		
    	adapter = new SearchAdapter(getActivity(), list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				
				
				// Highlights the tapped subcategory, makes its id the category to load, then
				// restarts from page one through the pull-down path.
				adapter.setSeclection(arg2);
				adapter.notifyDataSetChanged();
				
				typeid=list.get(arg2).id;
				listView.doPullRefreshing(true, 500);
				
			}
		});
		// No subcategory is selected at first.
		adapter.setSeclection(-1);
		adapter.notifyDataSetChanged();
	}
	
	private void initpull(){
		listView.setPullRefreshEnabled(true);
		// Pull-up and scroll-to-bottom loading both reach onPullUpToRefresh below.
		listView.setPullLoadEnabled(true);
		listView.setScrollLoadEnabled(true); 
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				isrefrence=true;
				page="1";
				data();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				// ispage comes from the last response. Any value other than "1" ends paging: both
				// indicators are stopped and a toast says the last page has been loaded.
				if(ispage.equals("1")){
					isrefrence=false;
					data();
				}else{
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
					Toast.makeText(getActivity(), "已加载至最后一页", Toast.LENGTH_SHORT).show();
				}
			}
		});
		listView1 = listView.getRefreshableView();
		listView1.setDivider(null);// 取消ListView的分割线
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
		});
		// The adapter is given orderBeans itself, so data() and the tab handlers change that list
		// and then call notifyDataSetChanged to redraw.
		myOrderAdapter=new MyOrderAdapter(getActivity(), orderBeans);
		listView1.setAdapter(myOrderAdapter);
	} 
	private void data(){
		// The query uses the current typeid and page, e.g. typeid "3" and page "1" give
		// "...&typeid=3&page=1".
		final String orderlisturl="http://www.app-server.example/shanmao/interface/json_xy_goods_load3.php?uid="+MyApplication.uid+"&typeid="+typeid+"&page="+page;
		Log.d("orderlisturl", orderlisturl);
		final GetNetDate date=new GetNetDate(orderlisturl, false, true, getActivity());
		date.setonGetChange(new GetNetDate.GetCallBack() {
			
			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject=new JSONObject(t);
					String message=jsonObject.optString("message");
					Log.d("message", message);
					// The response drives paging: "ispage" gates the next pull-up and "nextpage"
					// becomes the page for the next request.
					ispage=jsonObject.optString("ispage");
					page=jsonObject.optString("nextpage");
					// Rows are cleared only on a refresh, after the response arrives, so a pull-up
					// appends to the rows already shown.
					if(isrefrence==true){
						orderBeans.clear();
					}
					// Each element of "goods" becomes one OrderBean appended to orderBeans.
					JSONArray array=jsonObject.optJSONArray("goods");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2=array.optJSONObject(i);
						OrderBean bean=new OrderBean();
						bean.title=jsonObject2.optString("title");
						bean.content=jsonObject2.optString("content");
						
						bean.linkurl=jsonObject2.optString("linkurl");
						bean.uid=jsonObject2.optString("uid");
						bean.username=jsonObject2.optString("username");
						bean.pinlun=jsonObject2.optString("pinlun");
						bean.like=jsonObject2.optString("like");
						bean.likestate=jsonObject2.optString("likestate");
						bean.hits=jsonObject2.optString("hits");
						bean.money=jsonObject2.optString("money");
						bean.sex=jsonObject2.optString("sex");
						bean.birth_year=jsonObject2.optString("birth_year");
						bean.intro=jsonObject2.optString("intro");
						bean.enteruser=jsonObject2.optString("enteruser");
						bean.posttime=jsonObject2.optString("posttime");
						bean.typeid=jsonObject2.optString("typeid");
						bean.typename=jsonObject2.optString("typename");
						
						JSONArray arraypic=jsonObject2.optJSONArray("picarrs");
						// Full-size picture paths get the server base prefixed. An empty array
						// leaves picarrs null rather than a zero-length array.
						if(arraypic.length()>0){
							bean.picarrs=new String[arraypic.length()];
							for (int j = 0; j < arraypic.length(); j++) {
								JSONObject jsonObjectpic=arraypic.optJSONObject(j);
								bean.picarrs[j]="http://www.app-server.example/shanmao/"+jsonObjectpic.optString("pirurl");
							}
						}else{
							bean.picarrs=null;
						}
					
						JSONArray arraypicsm=jsonObject2.optJSONArray("picarrssm");
						// Small-picture paths are stored as received, with no prefix, and are also
						// null when empty.
						if(arraypicsm.length()>0){
							bean.picarrssm=new String[arraypicsm.length()];
							for (int j = 0; j < arraypicsm.length(); j++) {
								JSONObject jsonObjectpicsm=arraypicsm.optJSONObject(j);
								bean.picarrssm[j]=jsonObjectpicsm.optString("pirurlsm");
							}
						}else{
							bean.picarrssm=null;
						}
						bean.avatar="http://www.app-server.example/shanmao/"+jsonObject2.optString("avatar");
						bean.id=jsonObject2.optString("id");
						orderBeans.add(bean);
					}
					
					// Both indicators are completed because either a pull-down or a pull-up may
					// have started this request.
					myOrderAdapter.notifyDataSetChanged();
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse error the indicators still stop. Rows added before the error, and
					// any clear that already ran, stay in the list.
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
				}
			}
			
			@Override
			public void onGetFailure() {
				// A failed request only stops the indicators and leaves the rows unchanged.
				listView.onPullDownRefreshComplete();
				listView.onPullUpRefreshComplete();
			}
			
		});
		
	}
	
	/**
	 * Loads the subcategories of the given parent id and appends them to list; callers clear list
	 * first, and a failure is ignored.
	 */
	private void getSearch(String typeidid){
		final String orderlisturl="http://www.app-server.example/shanmao/interface/json_xy_goodstype.php?id="+typeidid;
		final GetNetDate date=new GetNetDate(orderlisturl, false, true, getActivity());
		date.setonGetChange(new GetNetDate.GetCallBack() {
			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject=new JSONObject(t);
					String message=jsonObject.optString("message");
					Log.d("message", message);
					JSONArray array=jsonObject.optJSONArray("goodstype");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2=array.optJSONObject(i);
						SearchInfo info=new SearchInfo();
						info.id=jsonObject2.optString("id");
						// Names are trimmed before display.
						info.name=jsonObject2.optString("classname").trim();
						list.add(info);
					}
					adapter.notifyDataSetChanged();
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
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Each tab clears every highlight, highlights itself, shows or hides the grid, resets
		// paging and reloads page one. The first two tabs also refill the grid; their getSearch id
		// and their typeid are separate values.
		switch (v.getId()) {
		case R.id.h31:
			clearbk();
			h31.setBackgroundResource(R.drawable.biankuang_popyou);
			
	    	gridView.setVisibility(View.VISIBLE);
	    	list.clear();
	    	getSearch("167");
	    	
			typeid="176";
			// Rows are cleared and redrawn before the request, so old rows vanish at once and
			// data() fills the empty list even in append mode.
			orderBeans.clear();
			myOrderAdapter.notifyDataSetChanged();
			ispage="1";
			page="1";
			data();
			// A new category drops any previous grid selection.
			adapter.setSeclection(-1);
			adapter.notifyDataSetChanged();
			break;
		case R.id.h32:
			clearbk();
			h32.setBackgroundResource(R.drawable.biankuang_popyou);
			
	    	gridView.setVisibility(View.VISIBLE);
			
	    	list.clear();
	    	getSearch("169");
	    	
			typeid="178";
			orderBeans.clear();
			myOrderAdapter.notifyDataSetChanged();
			ispage="1";
			page="1";
			data();
			adapter.setSeclection(-1);
			adapter.notifyDataSetChanged();
			break;
		case R.id.h33:
			clearbk();
			h33.setBackgroundResource(R.drawable.biankuang_popyou);
			
	    	gridView.setVisibility(View.GONE);
	    	
			typeid="168";
			orderBeans.clear();
			myOrderAdapter.notifyDataSetChanged();
			ispage="1";
			page="1";
			data();
			adapter.setSeclection(-1);
			adapter.notifyDataSetChanged();
			break;
		case R.id.h34:
			clearbk();
			h34.setBackgroundResource(R.drawable.biankuang_popyou);
			
	    	gridView.setVisibility(View.GONE);
	    	
			typeid="187";
			orderBeans.clear();
			myOrderAdapter.notifyDataSetChanged();
			ispage="1";
			page="1";
			data();
			adapter.setSeclection(-1);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	public void clearbk(){
		// A resource id of 0 removes each tab's background.
		h31.setBackgroundResource(0);
		h32.setBackgroundResource(0);
		h33.setBackgroundResource(0);
		h34.setBackgroundResource(0);
	}
	
	/**
	 * Goes back to the default category and page one with no tab highlighted. Unlike the tabs, it
	 * leaves the grid's visibility and contents as they are.
	 */
	public void reloaddata(){
		clearbk();
		ispage="1";
		page="1";
		typeid="3";
		orderBeans.clear();
		myOrderAdapter.notifyDataSetChanged();
		data();
		adapter.setSeclection(-1);
		adapter.notifyDataSetChanged();
	}
}

/*
 * Shows one of three paged user lists fetched as JSON from a server, switched by tapping one of
 * three header texts, all in one pull-to-refresh list. The field bz picks the active list. Each of
 * data, data1 and data2 requests its own endpoint with the shared page counter, appends the parsed
 * entries to its own bean list and installs a fresh adapter on the single inner ListView.
 * Pull-down and header taps clear the active list and reset page to "1" before fetching. Pull-up
 * fetches only while the last response's ispage was "1", and a mostly horizontal rightward swipe
 * closes the activity.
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

import com.ly.adapter.XyHotsUserListAdapter;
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

public class XyHotsUserList extends BaseActivity implements View.OnClickListener{
	private Context context=this;
    private TextView head_center_txt;
    private TextView head_center_txt1;
    private TextView head_center_txt2;
    
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private RelativeLayout head_right_layout;
	private PullToRefreshListView listView;
	private ListView listView1;
	private RoundedImageView userheadimg;
	private TextView txtusername;
	private TextView txtintro;
	private TextView txtsexage;
	private XyHotsUserListAdapter myOrderAdapter1;
	private XyHotsUserListAdapter myOrderAdapter2;
	private XyHotsUserListAdapter myOrderAdapter3;
	private List<XyHotsUserBean> orderBeans1 = new ArrayList<XyHotsUserBean>();
	private List<XyHotsUserBean> orderBeans2 = new ArrayList<XyHotsUserBean>();
	private List<XyHotsUserBean> orderBeans3 = new ArrayList<XyHotsUserBean>();
	
	/**
	 * Copied from each response's "ispage". Pull-up fetches only while it equals "1"; optString
	 * yields "" for a missing key, which also stops paging. It starts at "1" so the first pull-up
	 * can load.
	 */
	private String ispage="1";
	/**
	 * Shared by all three lists. Each successful response overwrites it with that list's
	 * "nextpage", and a pull-down or a switch of list resets it to "1".
	 */
	private String page="1";
	private String typeid="1";
	private boolean isrefrence=false;
	private String id;
	
	/**
	 * Active list, 1, 2 or 3, pairing one endpoint method with its bean list and adapter. It
	 * starts at 1, so initpull builds adapter 1 and the first load targets list 1.
	 */
	private int bz=1;
	   
	 private VelocityTracker mVelocityTracker;    
	    /**
	     * Swipe-to-close thresholds: at least 50 px of rightward travel, under 100 px of vertical
	     * drift, and vertical speed under 1000 px/s, since getScrollVelocity measures per 1000 ms.
	     */
	    private static final int XDISTANCE_MIN = 50;    
	    private static final int YDISTANCE_MIN = 100;    
	    private static final int YSPEED_MIN = 1000;
	    /**
	     * Raw screen coordinates of the press and of the latest move, compared in
	     * dispatchTouchEvent.
	     */
	    private float xDown;    
	    private float xMove;    
	    private float yDown;    
	    private float yMove;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xyhotuserlist);
		isrefrence = false;
		
		// Order matters: initpull needs listView from listview(), and it creates myOrderAdapter1,
		// which the pull-down handler notifies without a null check.
		head();
		listview();
		initpull();
		 // Requests the first refresh; the fetch itself runs in the pull-down listener registered
		 // by initpull.
		 listView.doPullRefreshing(true, 500);
	}
	
    /**
     * Binds the header. The three center texts act as list selectors handled in onClick, and the
     * right header area is hidden.
     */
    private void head() {
    	head_center_txt=(TextView) findViewById(R.id.head_center_txt);
    	head_center_txt1=(TextView) findViewById(R.id.head_center_txt1);
    	head_center_txt2=(TextView) findViewById(R.id.head_center_txt2);
    	
    	head_left_img=(ImageView) findViewById(R.id.head_left_img);
    	head_left_img.setImageResource(R.drawable.head_finish);
    	head_left_layout=(RelativeLayout) findViewById(R.id.head_left_layout);
    	head_left_layout.setOnClickListener(this);
    	head_center_txt.setOnClickListener(this);
    	head_center_txt1.setOnClickListener(this);
    	head_center_txt2.setOnClickListener(this);
    	
    	head_right_layout=(RelativeLayout) findViewById(R.id.head_right_layout);
    	head_right_layout.setVisibility(View.GONE);
	}
    
    private void listview(){
		listView = (PullToRefreshListView) findViewById(R.id.classify_list);
    }
    
	/**
	 * 配置PullToRefresh
	 */
	private void initpull(){
		listView.setPullLoadEnabled(true);
		listView.setScrollLoadEnabled(true);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isrefrence = true;
				 // Restarts the active list from page 1: clear its beans, reset the shared page,
				 // then fetch. Lists 2 and 3 check their adapter for null because it exists only
				 // after that list's first successful fetch.
				 if (bz==1) {
					     page = "1";
					 	 orderBeans1.clear();
					     myOrderAdapter1.notifyDataSetChanged();
					  	 data();
				 }
				if (bz==2) {
							 page = "1";
							 orderBeans2.clear();
							 data1();
							 if (myOrderAdapter2 != null) myOrderAdapter2.notifyDataSetChanged();
				}
				 if (bz==3) {
						     page = "1";
						     orderBeans3.clear();
						     data2();
						     if (myOrderAdapter3 != null) myOrderAdapter3.notifyDataSetChanged();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				 // Example: after a response with "ispage":"1" and "nextpage":"2", page is "2" and
				 // this requests ?page=2. With ispage "0" or missing, it only ends the refresh and
				 // shows a last-page toast.
				 if (ispage.equals("1")) {
					 isrefrence = true;
					 if (bz==1) data(); else if (bz==2) data1(); else data2();
	             } else {
	                 // Both completion calls are made so whichever refresh indicator is showing is
	                 // dismissed.
	                 listView.onPullDownRefreshComplete();
	                 listView.onPullUpRefreshComplete();
	                 Toast.makeText(XyHotsUserList.this, "已加载至最后一页", Toast.LENGTH_SHORT).show();
	             }
			}
		});
		// The inner ListView receives every adapter; dividers are removed.
		listView1 = listView.getRefreshableView();
		listView1.setDivider(null);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
		// Only the branch matching bz runs. initpull is called from onCreate while bz is 1, so
		// only adapter 1 is created here.
		if (bz==1) {
					myOrderAdapter1 = new XyHotsUserListAdapter(XyHotsUserList.this, orderBeans1);
					listView1.setAdapter(myOrderAdapter1);
		}
		
		if (bz==2) {
					myOrderAdapter2 = new XyHotsUserListAdapter(XyHotsUserList.this, orderBeans2);
					listView1.setAdapter(myOrderAdapter2);
		}
		
		if (bz==3) {
				myOrderAdapter3 = new XyHotsUserListAdapter(XyHotsUserList.this, orderBeans3);
				listView1.setAdapter(myOrderAdapter3);
		}
		
	}
	
	
	 /**
	  * Fetches a page from the first endpoint into orderBeans1. Example: page "3" gives
	  * ...json_xy_hotuser_list.php?page=3. GetNetDate reports through onGetSuccess or
	  * onGetFailure.
	  */
	 private void data(){
        String orderlisturl="http://www.app-host.example/shanmao/interface/json_xy_hotuser_list.php";
        orderlisturl+="?page="+page;
        GetNetDate date = new GetNetDate(orderlisturl, false, true, this);
        date.setonGetChange(new GetNetDate.GetCallBack() {
            @Override
            public void onGetSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String message = jsonObject.optString("message");
                    Log.d("message", message);
                     // Overwrites the shared paging state with this response's values, whichever
                     // list is active when it arrives.
                     ispage=jsonObject.optString("ispage");
                     page=jsonObject.optString("nextpage");
                     // A missing "hotsuser" array gives null, so the loop adds nothing. The
                     // adapter is still reinstalled and the refresh completed.
                     JSONArray datas = jsonObject.optJSONArray("hotsuser");
                     for (int i = 0; datas != null && i < datas.length(); i++) {
                           JSONObject data = datas.optJSONObject(i);
                           XyHotsUserBean bean = new XyHotsUserBean();
                           bean.counthits = data.optString("countcz");
                           bean.username = data.optString("username");
                           // The relative avatar path is prefixed with the server base, for
                           // example "img/a.jpg" becomes ".../shanmao/img/a.jpg".
                           bean.avatar = "http://www.app-host.example/shanmao/"+data.optString("avatar");
                           bean.uid = data.optString("gzid");
                           orderBeans1.add(bean);
                     }
                     // Entries are appended, not replaced, so pages pile up in orderBeans1 until a
                     // pull-down or tab tap clears it. A new adapter over that same list is
                     // installed each time.
                     myOrderAdapter1 = new XyHotsUserListAdapter(XyHotsUserList.this, orderBeans1);
                     listView1.setAdapter(myOrderAdapter1);
			         myOrderAdapter1.notifyDataSetChanged();
			         listView.onPullDownRefreshComplete();
	                 listView.onPullUpRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetFailure() {
            		// On network failure the list, page and ispage stay unchanged, so the next
            		// pull retries the same page.
            		listView.onPullDownRefreshComplete();
	                listView.onPullUpRefreshComplete();
            }
        });
    }
	 
	 /**
	  * Same flow as data, but against the second endpoint, filling orderBeans2 and
	  * myOrderAdapter2. The response keys, including "hotsuser", are identical.
	  */
	 private void data1(){
	        String orderlisturl="http://www.app-host.example/shanmao/interface/json_xy_QianDaouser_list.php";
	        orderlisturl+="?page="+page;
	        GetNetDate date = new GetNetDate(orderlisturl, false, true, this);
	        date.setonGetChange(new GetNetDate.GetCallBack() {
	            @Override
	            public void onGetSuccess(String json) {
	                try {
	                    JSONObject jsonObject = new JSONObject(json);
	                    String message = jsonObject.optString("message");
	                    Log.d("message", message);
	                     ispage=jsonObject.optString("ispage");
	                     page=jsonObject.optString("nextpage");
	                     JSONArray datas = jsonObject.optJSONArray("hotsuser");
	                     for (int i = 0; datas != null && i < datas.length(); i++) {
	                           JSONObject data = datas.optJSONObject(i);
	                           XyHotsUserBean bean = new XyHotsUserBean();
	                           bean.counthits = data.optString("countcz");
	                           bean.username = data.optString("username");
	                           bean.avatar = "http://www.app-host.example/shanmao/"+data.optString("avatar");
	                           bean.uid = data.optString("gzid");
	                           orderBeans2.add(bean);
	                     }
	                     myOrderAdapter2 = new XyHotsUserListAdapter(XyHotsUserList.this, orderBeans2);
		                 listView1.setAdapter(myOrderAdapter2);
				         myOrderAdapter2.notifyDataSetChanged();
				         listView.onPullDownRefreshComplete();
		                 listView.onPullUpRefreshComplete();
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	            }

	            @Override
	            public void onGetFailure() {
	            		listView.onPullDownRefreshComplete();
		                listView.onPullUpRefreshComplete();
	            }
	        });
	    }
	 
	 /**
	  * Same flow as data, but against the third endpoint, filling orderBeans3 and myOrderAdapter3.
	  */
	 private void data2(){
	        String orderlisturl="http://www.app-host.example/shanmao/interface/json_xy_Jifenuser_list.php";
	        orderlisturl+="?page="+page;
	        GetNetDate date = new GetNetDate(orderlisturl, false, true, this);
	        date.setonGetChange(new GetNetDate.GetCallBack() {
	            @Override
	            public void onGetSuccess(String json) {
	                try {
	                    JSONObject jsonObject = new JSONObject(json);
	                    String message = jsonObject.optString("message");
	                    Log.d("message", message);
	                     ispage=jsonObject.optString("ispage");
	                     page=jsonObject.optString("nextpage");
	                     JSONArray datas = jsonObject.optJSONArray("hotsuser");
	                     for (int i = 0; datas != null && i < datas.length(); i++) {
	                           JSONObject data = datas.optJSONObject(i);
	                           XyHotsUserBean bean = new XyHotsUserBean();
	                           bean.counthits = data.optString("countcz");
	                           bean.username = data.optString("username");
	                           bean.avatar = "http://www.app-host.example/shanmao/"+data.optString("avatar");
	                           bean.uid = data.optString("gzid");
	                           orderBeans3.add(bean);
	                     }
	                     myOrderAdapter3 = new XyHotsUserListAdapter(XyHotsUserList.this, orderBeans3);
		                 listView1.setAdapter(myOrderAdapter3);
				         myOrderAdapter3.notifyDataSetChanged();
				         listView.onPullDownRefreshComplete();
		                 listView.onPullUpRefreshComplete();
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	            }

	            @Override
	            public void onGetFailure() {
	            		listView.onPullDownRefreshComplete();
		                listView.onPullUpRefreshComplete();
	            }
	        });
	    }
    
	

	/**
	 * 点击事件
	 * */
	public void onClick(View view){
		// Back finishes with a slide animation. Each tab clears its own list, notifies its
		// adapter, sets bz, resets page and fetches. Tab 1 notifies without a null check, relying
		// on the adapter created in initpull.
		switch (view.getId()){
		case R.id.head_left_layout:
			finish();
			// Called right after finish so the closing uses the slide-out animation.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.head_center_txt:
			orderBeans1.clear();
			myOrderAdapter1.notifyDataSetChanged();
			bz=1;
			page="1";
			data();
			break;
       case R.id.head_center_txt1:
    	    orderBeans2.clear();
			if (myOrderAdapter2 != null) myOrderAdapter2.notifyDataSetChanged();
			bz=2;
			page="1";
			data1();
			break;
		case R.id.head_center_txt2:
            orderBeans3.clear();
			if (myOrderAdapter3 != null) myOrderAdapter3.notifyDataSetChanged();
			bz=3;
			page="1";
			data2();
			break;
		}
	}
	
	/**
	 * Opens ImagePagerActivity with the URL array and the index to show first, passed as
	 * "image_urls" and "image_index".
	 */
	private void imageBrower(int position,String[] urls) {
	    Intent intent = new Intent(context, ImagePagerActivity.class);
	    intent.putExtra("image_urls", urls);
	    intent.putExtra("image_index", position);
	    context.startActivity(intent);
	}
	
	 /**
	  * Sees every touch before child views, and always passes it on to super, so list scrolling
	  * and taps still work alongside swipe detection.
	  */
	 @Override    
	    public boolean dispatchTouchEvent(MotionEvent ev) {    
	        createVelocityTracker(ev);
	        
	        switch (ev.getAction()) {    
	        case MotionEvent.ACTION_DOWN:    
	            xDown = ev.getRawX();    
	            yDown = ev.getRawY();    
	            break;    
	        case MotionEvent.ACTION_MOVE:    
	            xMove = ev.getRawX();    
	            yMove = ev.getRawY();
	            //滑动的距离
	            int distanceX = (int) (xMove - xDown);    
	            int distanceY = (int) (yMove - yDown);  
	            
	            //获取瞬时速度   
	            int ySpeed = getScrollVelocity();
	          //关闭Activity需满足以下条件：    
	            //1.x轴滑动的距离>XDISTANCE_MIN    
	            //2.y轴偏移量<YDISTANCE_MIN    
	            //3.y轴的滑动速度<YSPEED_MIN         
	            if (distanceX > XDISTANCE_MIN &&
	                     Math.abs(distanceY) < YDISTANCE_MIN &&    
	                     ySpeed < YSPEED_MIN) {    
	            	  finish();
	            	  overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	            	 
	                  // This break leaves only the switch; the event still reaches super below.
	                  break;
	              }
	            break;    
	        case MotionEvent.ACTION_UP:   
	            // Released on up; createVelocityTracker obtains a new tracker on the next event.
	            recycleVelocityTracker();    
	            break;    
	    default:
	    	break;
	        }    
	        
	        return super.dispatchTouchEvent(ev);    
	    }    
	    
	    /**
	     * Obtains the tracker lazily and feeds it every event, so the velocity covers the whole
	     * gesture since the last recycle.
	     */
	    private void createVelocityTracker(MotionEvent event) {    
	        if (mVelocityTracker == null) {    
	            mVelocityTracker = VelocityTracker.obtain();    
	        }    
	        mVelocityTracker.addMovement(event);    
		             
	    }    

	    
	    private void recycleVelocityTracker() {    
	        mVelocityTracker.recycle();    
	        mVelocityTracker = null;    
	    }    
	    

	    /**
	     * Units of 1000 ms give pixels per second. The absolute value is taken, so upward and
	     * downward motion are limited alike.
	     */
	    private int getScrollVelocity() {    
	        mVelocityTracker.computeCurrentVelocity(1000);    
	        int velocity = (int) mVelocityTracker.getYVelocity();     
	        return Math.abs(velocity);    
	    }    
	/**
	 * Only defers to the superclass; nothing reloads on resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

}

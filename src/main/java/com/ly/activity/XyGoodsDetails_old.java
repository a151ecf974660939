/*
 * Shows the detail page of one posted item (title, text, author, sex and age tag, up to six
 * pictures, like count) from values passed in the starting Intent, with the item's comments below
 * in a pull-to-refresh scroll view. onCreate binds the header, fills the detail views, sets up
 * load-more, reports a view to the server and then loads the first page of comments. data()
 * appends each page to XyPinLunBeans, the same list the adapter shows, and keeps page and ispage
 * in step with the server's reply. Buttons post comments, like, favourite, report, open a web link
 * or open the picture viewer. A quick rightward swipe anywhere closes the screen.
 */
package com.ly.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.MyGoodsDetailAdapter;
import com.ly.apptool.MyApplication;
import com.ly.entity.XyPinLunBean;
import com.ly.pullview.PullToRefreshBase;
import com.ly.pullview.PullToRefreshScrollView;
import com.ly.util.GetNetDate;
import com.ly.widget.MyListView;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//闲友播报详情
public class XyGoodsDetails_old extends BaseActivity implements View.OnClickListener
{
	/**
	 * The activity itself, used as the Context for the adapter, the network helper, toasts and
	 * started Intents.
	 */
	private Context context=XyGoodsDetails_old.this;
	private RelativeLayout head_left_layout;
	private ImageView head_left_img;
	private TextView head_center_txt;
	private ImageView headright_2img;
	private RelativeLayout head_right_layout;
    private MyListView myorder_listview;
    private MyGoodsDetailAdapter myOrderAdapter;
	/**
	 * Shared with myOrderAdapter, so changes show only after notifyDataSetChanged. data() appends
	 * to it; a reset or a successful comment post clears it.
	 */
	private List<XyPinLunBean> XyPinLunBeans=new ArrayList<XyPinLunBean>();
	//声明评论加载变量
	private String ispage="1";
	/**
	 * Page number sent by data(). Each successful load replaces it with the server's "nextpage",
	 * and it is reset to "1" whenever the list is cleared. ispage starts as "1" so the first
	 * pull-up is allowed to load.
	 */
	private String page="1";
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private PullToRefreshScrollView myorder_list_pull;
	private ScrollView scrollView;
	
	//详情控件声明
	private TextView tittle;
	private TextView content;
	private ImageView p1;
	private ImageView p2;
	private ImageView p3;
	private ImageView p4;
	private ImageView p5;
	private ImageView p6;
	private TextView txtusername;
	private TextView txtsexage;
	private TextView txtdtime;
	private TextView txtintro;
	private TextView zantxt;
	private RoundedImageView userheadimg;
	private EditText editpinlun;
	private TextView sendbtn;
	private ImageView zanbtn;
	private String id;
	private String titleString;
	private String contentString;
	private String uidString;
	private String usernameString;
	private String avatarString;
	private String[] picarrsString;
	private String timeString;
	private String introString;
	private String likeString;
	private String likestateString;
	private TextView txtweblink;
	private String linkurlString;
	//声明当前标签
	private String typeidString;
	private String sexString;
	private String birth_yearString;
	private String enteruserString;
	
	/**
	 * Builds the screen from Intent extras. getExtras() must be non-null. The typeid, enteruser
	 * and sex extras must be present too, because listview() calls equals on them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xygoodsdetail);
		
		id=getIntent().getExtras().getString("id");
		titleString=getIntent().getExtras().getString("title");
		contentString=getIntent().getExtras().getString("content");
		uidString=getIntent().getExtras().getString("uid");
		usernameString=getIntent().getExtras().getString("username");
		avatarString=getIntent().getExtras().getString("avatar");
		picarrsString=getIntent().getExtras().getStringArray("picarrs");
		timeString=getIntent().getExtras().getString("txtdtime");
		introString=getIntent().getExtras().getString("intro");
		likeString=getIntent().getExtras().getString("like");
		likestateString=getIntent().getExtras().getString("likestate");
		//数据的标签
		typeidString=getIntent().getExtras().getString("typeid");
		//性别年龄数据
		sexString=getIntent().getExtras().getString("sex");
		birth_yearString=getIntent().getExtras().getString("birth_year");
		//是否单身
		enteruserString=getIntent().getExtras().getString("enteruser");
		
		
		
		// Order matters: listview() creates myorder_list_pull and myOrderAdapter, which
		// initpull(), itemclick() and data() use. AddClickData reports one view for this item, and
		// its reply changes nothing on screen.
		head();
		listview();
		initpull();
		itemclick();
		//点击详情加1
		AddClickData(id);
		data();
	}
	/**
	 * Binds the header. The back layout, the right-hand layout (report) and the right image
	 * (favourite) all go to onClick.
	 */
	private void head()
	{
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("播报详情");
		
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
		
		
		head_right_layout = (RelativeLayout) findViewById(R.id.head_right_layout);
		head_right_layout.setOnClickListener(this);
		headright_2img = (ImageView) findViewById(R.id.headright_2img);
		headright_2img.setOnClickListener(this);
	}
	/**
	 * Inflates pull_gooddetail as the scroll view's content. It holds the comment list and the
	 * detail views, which are filled from the fields read in onCreate. zantxt, editpinlun, sendbtn
	 * and zanbtn are found in the activity layout instead of the inflated view.
	 */
	private void listview()
	{
		myorder_list_pull=(PullToRefreshScrollView) findViewById(R.id.myorder_list_pull);
		scrollView=myorder_list_pull.getRefreshableView();
		View view=LayoutInflater.from(context).inflate(R.layout.pull_gooddetail, null);
		scrollView.addView(view);
		
		myorder_listview = (MyListView) view.findViewById(R.id.myorder_listview);
		myOrderAdapter = new MyGoodsDetailAdapter(context,XyPinLunBeans);
		myorder_listview.setAdapter(myOrderAdapter);
		
		//适配详情数据
		tittle=(TextView) view.findViewById(R.id.tittle);
		content=(TextView) view.findViewById(com.fenrilio.weixin.R.id.content);
		txtweblink=(TextView) view.findViewById(R.id.txtweblink);
		txtweblink.setOnClickListener(this);
		txtusername=(TextView) view.findViewById(R.id.txtusername);
		txtdtime=(TextView) view.findViewById(R.id.txtdtime);
		// The like count is shown as text. ZanData later parses it back as an int to add one.
		zantxt=(TextView) findViewById(R.id.zantxt);
		txtintro=(TextView) view.findViewById(R.id.txtintro);
		txtsexage=(TextView) view.findViewById(R.id.txtsexage);
		userheadimg=(RoundedImageView) view.findViewById(R.id.userheadimg);
		p1=(ImageView) view.findViewById(R.id.p1);
		p2=(ImageView) view.findViewById(R.id.p2);
		p3=(ImageView) view.findViewById(R.id.p3);
		p4=(ImageView) view.findViewById(R.id.p4);
		p5=(ImageView) view.findViewById(R.id.p5);
		p6=(ImageView) view.findViewById(R.id.p6);
		
		p1.setOnClickListener(this);
		p2.setOnClickListener(this);
		p3.setOnClickListener(this);
		p4.setOnClickListener(this);
		p5.setOnClickListener(this);
		p6.setOnClickListener(this);
		//加载头像
		MyApplication.UtilAsyncBitmap.get(avatarString, userheadimg);
		tittle.setText(titleString);
		content.setText(contentString);
		txtusername.setText(usernameString);
		txtdtime.setText(timeString);
		txtintro.setText(introString);
		zantxt.setText(likeString);
		
		// Reads sex, birth_year and enteruser again, as onCreate did. linkurl is read only here
		// and used by the txtweblink click.
		sexString=getIntent().getExtras().getString("sex");
		birth_yearString=getIntent().getExtras().getString("birth_year");
		enteruserString=getIntent().getExtras().getString("enteruser");
		//网页链接地址
		linkurlString=getIntent().getExtras().getString("linkurl");
		
		//判断标签
		if (typeidString.equals("121"))
		{
			// The web link row shows only when typeid is "121". Any other value hides it.
			txtweblink.setVisibility(View.VISIBLE);
		}
		else
		{
			txtweblink.setVisibility(View.GONE);
		}
		// Builds the sex/age tag text. With enteruser "1" the single label is appended after the
		// birth-year value. Otherwise only a trailing space is added.
		if (enteruserString.equals("1")) //是否是单身
		{
			birth_yearString=birth_yearString+" 单身 ";
		}else
		{
			birth_yearString=birth_yearString+" ";
		}
		// Sex "0" gives the female icon and a pink background, and "1" the male icon and a blue
		// one. Any other value leaves icon and background as in the layout, but the text is still
		// set. setBounds is needed because setCompoundDrawables draws nothing without bounds.
		if(sexString.equals("0"))
		{
			Drawable drawable= getResources().getDrawable(R.drawable.pinfo_female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
			txtsexage.setCompoundDrawables(drawable, null, null, null); 
			txtsexage.setBackgroundColor(Color.parseColor("#efadeb")); 
			
			
		}
		else if (sexString.equals("1")) 
		{
			Drawable drawable= getResources().getDrawable(R.drawable.pinfo_male);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
			txtsexage.setCompoundDrawables(drawable, null, null, null);
			txtsexage.setBackgroundColor(Color.parseColor("#2a8adc"));
		}
		txtsexage.setText(birth_yearString);
		
		// Slot pN loads and shows only when the array holds at least N URLs. With three URLs, p1
		// to p3 show and p4 to p6 keep their layout visibility. A null array shows none, and URLs
		// past the sixth are never displayed here.
		if((picarrsString!=null) && (picarrsString.length>=1))
		{
			MyApplication.UtilAsyncBitmap.get(picarrsString[0], p1);
			p1.setVisibility(View.VISIBLE);
		}
		if((picarrsString!=null) && (picarrsString.length>=2))
		{
			MyApplication.UtilAsyncBitmap.get(picarrsString[1], p2);
			p2.setVisibility(View.VISIBLE);
		}
		if((picarrsString!=null) && (picarrsString.length>=3))
		{
			MyApplication.UtilAsyncBitmap.get(picarrsString[2], p3);
			p3.setVisibility(View.VISIBLE);
		}
		if((picarrsString!=null) && (picarrsString.length>=4))
		{
			MyApplication.UtilAsyncBitmap.get(picarrsString[3], p4);
			p4.setVisibility(View.VISIBLE);
		}
		if((picarrsString!=null) && (picarrsString.length>=5))
		{
			MyApplication.UtilAsyncBitmap.get(picarrsString[4], p5);
			p5.setVisibility(View.VISIBLE);
		}
		if((picarrsString!=null) && (picarrsString.length>=6))
		{
			MyApplication.UtilAsyncBitmap.get(picarrsString[5], p6);
			p6.setVisibility(View.VISIBLE);
		}
		
		editpinlun=(EditText) findViewById(R.id.editpinlun);
		sendbtn=(TextView) findViewById(R.id.sendbtn);
		sendbtn.setOnClickListener(this);
		zanbtn=(ImageView) findViewById(R.id.zanbtn);
		zanbtn.setOnClickListener(this);
		
		// likestate "0" shows the not-liked icon and any other value the liked one. A missing
		// value leaves the layout's default.
		if(likestateString!=null)
		{
			if (likestateString.equals("0")) 
			{
				zanbtn.setBackgroundResource(R.drawable.zan);
			} else
			{
				zanbtn.setBackgroundResource(R.drawable.zan_le);
			}	
		}
			
	}
	
	/**
	 * Only loading more at the bottom is enabled, by pull-up or by scrolling to the end. Pull-down
	 * is switched off.
	 */
	private void initpull()
	{
		myorder_list_pull.setPullRefreshEnabled(false);// 不允许下拉
		myorder_list_pull.setPullLoadEnabled(true);// 允许上拉
		myorder_list_pull.setScrollLoadEnabled(true);// 允许滚动到底自动加载
		myorder_list_pull
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Starts over at the first page: clear, redraw empty, set page to "1",
						// then load.
						XyPinLunBeans.clear();
						myOrderAdapter.notifyDataSetChanged();
						page="1";
						data();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						// ispage from the last reply decides whether another page exists. Any
						// value but "1" only shows the last-page toast.
						if (ispage.equals("1"))
						{
							data();
							
						} else 
						{
							Toast.makeText(context, "已加载至最后一页",
									200).show();
							// Both completion calls are made so the loading footer stops even
							// though no request was sent.
							myorder_list_pull.onPullDownRefreshComplete();
							myorder_list_pull.onPullUpRefreshComplete();
						}
					}
				});
	}
	
	// 设置刷新时间
	private void setLastUpdateTime()
	{
		String text = formatDateTime(System.currentTimeMillis());
		myorder_list_pull.setLastUpdatedLabel(text);
	}
	//获取刷新日期
	private String formatDateTime(long time)
	{
		if (0 == time)
		{
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	/**
	 * Requests comments for this item at the current page. On success it stores ispage and
	 * nextpage, appends one XyPinLunBean per entry of "pinluns" and ends both refresh indicators.
	 * The failure callback only ends the indicators. Because results are appended, callers must
	 * clear the list before reloading page "1".
	 */
	private void data()
	{
		String orderlisturl="http://www.social-app.example/app/interface/json_xy_goods_pinlun_load.php?goodsid="+id+"&page="+page;
		Log.d("orderlisturl", orderlisturl);
		GetNetDate date=new GetNetDate(orderlisturl, false, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack()
		{
			
			@Override
			public void onGetSuccess(String t)
			{
				try {
					JSONObject jsonObject =new JSONObject(t);
					String message=jsonObject.optString("message");
					Log.d("message", message);
					
					ispage=jsonObject.optString("ispage");
					// For example, after loading page 1 the server's nextpage "2" is stored, so
					// the next pull-up requests page=2.
					page=jsonObject.optString("nextpage");
					JSONArray array=jsonObject.optJSONArray("pinluns");
					for (int i = 0; i < array.length(); i++)
					{
						JSONObject jsonObject2=array.optJSONObject(i);
						 XyPinLunBean xyPinLunBean=new XyPinLunBean();
						 xyPinLunBean.uid=jsonObject2.optString("uid");
						 xyPinLunBean.id=jsonObject2.optString("id");
						 xyPinLunBean.goodsid=jsonObject2.optString("goodsid");
						 xyPinLunBean.content=jsonObject2.optString("content");
						 xyPinLunBean.posttime=jsonObject2.optString("posttime");
						 xyPinLunBean.answerid=jsonObject2.optString("answerid");
						 xyPinLunBean.username=jsonObject2.optString("username");
						 // The server returns a relative avatar path, which is prefixed with the
						 // site base to form a full image URL.
						 xyPinLunBean.avatar="http://www.social-app.example/app/"+jsonObject2.optString("avatar");
						 XyPinLunBeans.add(xyPinLunBean); 
					}
					
					myOrderAdapter.notifyDataSetChanged();
					myorder_list_pull.onPullDownRefreshComplete();
					myorder_list_pull.onPullUpRefreshComplete();	
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onGetFailure()
			{
				myorder_list_pull.onPullDownRefreshComplete();
				myorder_list_pull.onPullUpRefreshComplete();	
			}
		});
	}
	
	private void itemclick()
	{
		myorder_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3)
			{

				
			}
		});
	}
	/**
	 * Dispatches clicks by view id for all views registered with this listener.
	 */
	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
	
		// 头部左边返回按钮——finish
		case R.id.head_left_layout:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		//头部右边添加收藏按钮
		case R.id.headright_2img:
			// Favourites this item for the logged-in user held in MyApplication.uid.
			ShouCanData(id, MyApplication.uid);
			break;
		//头部右边是举报按钮
		case R.id.head_right_layout:
			Intent jubaointent = new Intent(context,XyJuBaoActivity.class);
			jubaointent.putExtra("gid", id);
			context.startActivity(jubaointent);
			break;
		//点赞
		case R.id.zanbtn:
			ZanData(id, MyApplication.uid);
			break;
		//图片1对应的点击事件
		case R.id.p1:
			//点击图片放大
			imageBrower(0, picarrsString);
			break;
		case R.id.p2:
			// Each picture slot opens the viewer at its own index in picarrsString (p2 is index
			// 1), so swiping in the viewer moves through all pictures.
			imageBrower(1, picarrsString);
			break;
		case R.id.p3:
			imageBrower(2, picarrsString);
			break;
		case R.id.p4:
			imageBrower(3, picarrsString);
			break;
		case R.id.p5:
			imageBrower(4, picarrsString);
			break;
		case R.id.p6:
			imageBrower(5, picarrsString);
			break;
		//评论点击事件
		case R.id.sendbtn:
			// Blank or whitespace-only input sends nothing. SendData trims the text again before
			// encoding it.
			if(!editpinlun.getText().toString().trim().equals(""))
			{
				SendData();
			}
			break;
		case R.id.txtweblink:
			Intent toweb = new Intent(context,XyWebView.class);
			toweb.putExtra("title", titleString);
			toweb.putExtra("linkurl", linkurlString);
			context.startActivity(toweb);
			break;
		default:
			break;
		}
	}
	/**
	 * 打开图片查看器
	 * 
	 * @param position
	 * @param urls
	 */
	private void imageBrower(int position, String[] urls)
	{
		// Hands the full URL array and the start index to ImagePagerActivity under the keys
		// "image_urls" and "image_index".
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	
	//数据提交评论
		private void SendData()
		{
			// Posts the comment as a GET query. The trimmed text is URL-encoded as UTF-8 so
			// spaces, '&' and non-ASCII characters survive in the query string.
			String punlun = null;
			try {
				punlun = URLEncoder.encode(editpinlun.getText().toString().trim(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			String ConfirmTheGoods = "http://www.social-app.example/app/"
					+ "interface/json_xy_add_pinlun.php?gid=" + id+"&uid="+MyApplication.uid+"&content="+punlun;
			GetNetDate date=new GetNetDate(ConfirmTheGoods, true, true, context);
			date.setonGetChange(new GetNetDate.GetCallBack()
			{
				
				@Override
				public void onGetSuccess(String t)
				{
					try {
						JSONObject jsonObject=new JSONObject(t);
						String message=jsonObject.optString("message");
						// Message "1" means the comment was stored. The input is emptied and the
						// list reloaded from page "1" so the new comment appears. "2" and "4" show
						// a failure toast. Any other message shows nothing.
						if (message.equals("1"))
						{
							Toast.makeText(context, "评论完成",
									200).show();
							editpinlun.setText("");
							XyPinLunBeans.clear();
							page="1";
							data();
						}else if(message.equals("2"))
						{
							Toast.makeText(context, "评论失败", 200).show();
						}else if(message.equals("4"))
						{
							Toast.makeText(context, "评论失败", 200).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onGetFailure()
				{
					
				}
			});
		}

		// 提交点赞
		 private void ZanData(String gid, int uid)
		 {
			 
			 // Sends a like for this item by the current user. The gid argument is used, but the
			 // user id is taken from MyApplication.uid.
			 String ConfirmTheGoods="http://www.social-app.example/app/"+"interface/json_xy_good_like.php?goodsid="+gid+"&userid="+MyApplication.uid;
			 GetNetDate date=new GetNetDate(ConfirmTheGoods, true, true, context);
					date.setonGetChange(new GetNetDate.GetCallBack()
					{
						
						@Override
						public void onGetSuccess(String t)
						{
							try {
								JSONObject jsonObject=new JSONObject(t);
								String message=jsonObject.optString("message");
								 if (message.equals("1")) 
								{
									// On message "1" the count is bumped locally instead of
									// reloaded, for example "12" becomes "13", and the button
									// switches to the liked icon. Message "2" means the user has
									// already liked the item.
									int zann=Integer.parseInt(zantxt.getText().toString())+1;
									zantxt.setText(zann+"");
									zanbtn.setBackgroundResource(R.drawable.zan_le);
								} else if(message.equals("2"))
								{
									Toast.makeText(context, "已经赞过了^_^", 200).show();
								}
								 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onGetFailure()
						{
							
						}
					});
		 }
		 // 数据提交—收藏
		 private void ShouCanData(String gid, int uid)
		{
			// Adds this item to the user's favourites. On "1" the header star turns on and a toast
			// confirms. On "2" the toast says it was already added.
			String ConfirmTheGoods="http://www.social-app.example/app/"+"interface/json_xy_good_shoucan_add.php?goodsid="+gid+"&userid="+MyApplication.uid;
			GetNetDate date=new GetNetDate(ConfirmTheGoods, true, true, context);
			date.setonGetChange(new GetNetDate.GetCallBack()
			{
				
				@Override
				public void onGetSuccess(String t)
				{
					try {
						JSONObject jsonObject=new JSONObject(t);
						String message=jsonObject.optString("message");
						if(message.equals("1"))
						{
							headright_2img.setImageResource(R.drawable.abc_btn_rating_star_on_mtrl_hhh);
							Toast.makeText(context, "收藏完成", 200).show();
						}else if (message.equals("2"))
						{
							Toast.makeText(context, "已经收藏过了", 200).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onGetFailure()
				{
					
				}
			});
		}
		 //点击量增加
		 private void AddClickData(String gid)
		 {
			 // Sends a view-count increase for the item. Both reply branches are empty, so the
			 // result never changes the UI.
			 String ConfirmTheGoods="http://www.social-app.example/app/"+"interface/json_xy_addgoods_click.php?gid="+gid;
			 GetNetDate date=new GetNetDate(ConfirmTheGoods, true, true, context);
				date.setonGetChange(new GetNetDate.GetCallBack()
				{

					@Override
					public void onGetSuccess(String t)
					{
						try {
							JSONObject jsonObject=new JSONObject(t);
							String message=jsonObject.optString("message");
							if(message.equals("1"))
							{
				
							}else if (message.equals("2"))
							{
				
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onGetFailure()
					{

					}
				});
		 }
		 /** X轴移动距离 */
			private static final int XDISTANCE_MIN = 50;
			/** Y轴移动距离 */
			private static final int YDISTANCE_MIN = 100;
			/** Y轴最小速率 */
			private static final int YSPEED_MIN = 1000;
			/** 记录起始坐标 */
			private float xDown;
			private float yDown;
			/** 结束坐标 */
			private float xMove;
			private float yMove;
			/** 滑动速率 */
			private VelocityTracker mVelocityTracker;
			/**
			 * Closes the screen on a rightward swipe. On each MOVE it compares the raw position
			 * with the DOWN point. It closes when the finger has moved more than 50 px right, less
			 * than 100 px up or down, and the vertical speed is under 1000 px/s. For example,
			 * dx=80, dy=30 at 400 px/s closes; dx=80, dy=120 does not, and leftward moves never
			 * do. Every event is still passed to super, so child views keep receiving touches.
			 */
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev)
			{
				createVelocityTracker(ev);
				
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					xDown = ev.getRawX();
					yDown=ev.getRawY();
					break;
			//坐标值的移动，通过activity控制
				case MotionEvent.ACTION_MOVE:
					/** 获取当前坐标 */
					xMove = ev.getRawX();
					yMove=ev.getRawY();
					/** 当前移动的距离 */
					int distanceX = (int) (xMove - xDown);
					// The casts to int drop fractions of a pixel before the threshold checks.
					int distanceY = (int) (yMove-yDown);
					/** 获取滑动速率 */
					int ySpeed = getScrollVelocity();
					/** X轴移动的距离足够，Y轴的上下浮动范围控制，滑动速率控制 */
					if (distanceX > XDISTANCE_MIN
							&& (distanceY < YDISTANCE_MIN && distanceY > -YDISTANCE_MIN)
							&& ySpeed < YSPEED_MIN) {

						// finish() may run on several MOVE events of one gesture, since nothing
						// stops later moves from matching again.
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
					break;
				case MotionEvent.ACTION_UP:
					// Releases the tracker at the end of a gesture. The next DOWN makes
					// createVelocityTracker obtain a fresh one, so velocities never mix across
					// gestures.
					recycleVelocityTracker();						
					break;
				default:
					break;
				}
				return super.dispatchTouchEvent(ev);
			}
			/**创建滑动的速率引用，方便获取fling的速率*/
			private void createVelocityTracker(MotionEvent event) {
				// Obtains a tracker lazily and records every event. Because dispatchTouchEvent
				// calls this first, the tracker is non-null when getScrollVelocity or
				// recycleVelocityTracker run.
				if (mVelocityTracker == null) {
					mVelocityTracker = VelocityTracker.obtain();
				}
				mVelocityTracker.addMovement(event);
			}
			/** 释放滑动的资源，便于回收 */
			private void recycleVelocityTracker() {
				// Returns the tracker to the pool. Clearing the field lets the next gesture obtain
				// a new one.
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			/** 获取滑动Y轴的速率 */
			private int getScrollVelocity() {
				// Units of 1000 give pixels per second, matching YSPEED_MIN. The absolute value
				// makes upward and downward flicks count the same.
				mVelocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) mVelocityTracker.getYVelocity();
				return Math.abs(velocity);
			}
	
}

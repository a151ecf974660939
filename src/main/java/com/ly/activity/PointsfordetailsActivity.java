/*
 * Shows one exchangeable item and lets the user pick a quantity and submit the exchange. onCreate
 * takes the item fields from the launching intent, view() fills the layout, and data() asks the
 * server for the user's points, which it keeps in myintegral. The plus button caps the quantity at
 * the number of whole items those points buy, so it cannot rise above zero until that reply
 * arrives; the minus button stops at zero. A successful submit deducts the cost from the app-wide
 * balance and persists it before closing.
 */
package com.ly.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.apptool.MyApplication;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointsfordetailsActivity extends BaseActivity implements View.OnClickListener{
	private Context context = this;
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout, jifenduihuanxiangqing;
	private ImageView fordetails_img;
	private TextView duihuanxiangqign_jifen, duihuanxiangqing_title,
			jifenduihuan_neirong, jifenduihuanxiangqing_time,
			jfduihuanxiangqingneirong, jfdh_xiugaimorendizhi;
	private ImageButton jifenduihuan_jian, jifenduihuan_jia;
	private String title, content, timedsc, integral, bigpic;
	private String duihuanshangpinid;
	private CheckBox jfdh_quan,jfdh_yd;
	private TextView jifenduihuan_qbjf;
	private TextView jifenduihuanxiangqing_lijiduihuan;
	private EditText jifenduihuan_shuliang;
	private ArrayList<String> stringlist = new ArrayList<String>();
	private String ydfs="0";
	/**
	 * Chosen quantity; it starts at 0 and only the plus and minus buttons change it, keeping it
	 * between 0 and myintegral divided by the cost.
	 */
	private int shuliang=0;
	/**
	 * User's points as returned by data(); it stays 0 until a successful reply.
	 */
	private int myintegral=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pointsfordetails);
		// Extra keys match those put by PointsforActivity; integral is the per-item cost as a
		// string.
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		timedsc = getIntent().getStringExtra("timedsc");
		bigpic = getIntent().getStringExtra("bigpic");
		Log.d("bigpic", bigpic);
		integral = getIntent().getStringExtra("integral");
		duihuanshangpinid = getIntent().getStringExtra("duihuanshangpinid");
		Log.d("duihuanshangpinid", duihuanshangpinid);
		Log.d("bigpic", bigpic);
		view();
		data();
	}

	private void view() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("积分兑换详情");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
		jifenduihuanxiangqing = (RelativeLayout) MyApplication.ScaleScreenHelper
				.loadView(720, 380, findViewById(R.id.jifenduihuanxiangqing));
		fordetails_img = (ImageView) findViewById(R.id.fordetails_img);
		MyApplication.UtilAsyncBitmap.get(bigpic, fordetails_img);
		duihuanxiangqign_jifen = (TextView) findViewById(R.id.duihuanxiangqign_jifen);
		duihuanxiangqign_jifen.setText("所需:" + integral + "积分");
		duihuanxiangqing_title = (TextView) findViewById(R.id.duihuanxiangqing_title);
		duihuanxiangqing_title.setText(title);
		jifenduihuan_neirong = (TextView) findViewById(R.id.jifenduihuan_neirong);
		jifenduihuan_neirong.setText(content);
		jifenduihuanxiangqing_time = (TextView) findViewById(R.id.jifenduihuanxiangqing_time);
		jifenduihuanxiangqing_time.setText(timedsc);
		jfduihuanxiangqingneirong = (TextView) findViewById(R.id.jfduihuanxiangqingneirong);
		jifenduihuanxiangqing_lijiduihuan=(TextView)findViewById(R.id.jifenduihuanxiangqing_lijiduihuan);
		jifenduihuanxiangqing_lijiduihuan.setOnClickListener(this);
		jifenduihuan_jian=(ImageButton)findViewById(R.id.jifenduihuan_jian);
		jifenduihuan_jian.setOnClickListener(this);
		jifenduihuan_jia=(ImageButton)findViewById(R.id.jifenduihuan_jia);
		jifenduihuan_jia.setOnClickListener(this);
		jifenduihuan_shuliang=(EditText)findViewById(R.id.jifenduihuan_shuliang);
		// Shows the starting quantity of 0.
		jifenduihuan_shuliang.setText(shuliang+"");
		jifenduihuan_qbjf=(TextView)findViewById(R.id.jifenduihuan_qbjf);
	}

	private void data() {
		// The reply is read as an object with message "1" on success, an integer "integral" and a
		// "productmessage" array.
		String dhxqurl = "http://api.example/shanmao/interface/json_integral_exchange.php?uid="
				+ MyApplication.uid + "&inteid=" + duihuanshangpinid;
		Log.d(" MyApplication.uid", MyApplication.uid + "啊啊啊");
		Log.d("dhxqurl", dhxqurl + "aaa");
		GetNetDate date = new GetNetDate(dhxqurl, true, true,
				context);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			
			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject=new JSONObject(t);
					// Only "1" counts as success; any other reply leaves myintegral at 0, so the
					// plus button cannot raise the quantity.
					if(jsonObject.optString("message").equals("1")){
						myintegral=jsonObject.optInt("integral");
						Log.d("myintegral", myintegral+"我的积分");
						JSONArray array2=jsonObject.optJSONArray("productmessage");
						// Each entry overwrites the same TextView, so the last entry's message is
						// the one left showing.
						for(int i=0;i<array2.length();i++){
							String title=array2.optJSONObject(i).optString("message");
							jfduihuanxiangqingneirong.setText(title);
						}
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

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.head_left_layout:
			finish();
			break;
		case R.id.jifenduihuan_jia://加号
			// A cost of "0" is handled here because the division below would otherwise divide by
			// zero.
			if(integral.equals("0")){
				Toast.makeText(context, "啊啊啊啊啊", 200).show();
			}else{
				// Whole items affordable, e.g. myintegral 35 and cost "10" give 35/10 = 3, so the
				// quantity stops at 3.
				int  zuiduoshuliang=myintegral/Integer.parseInt(integral);
				if(shuliang<zuiduoshuliang){
					shuliang=shuliang+1;
					// Subtotal is quantity times cost, e.g. 3 × 10 shows 30.
					jifenduihuan_qbjf.setText("小结:"+shuliang*Integer.parseInt(integral)+"积分");
					jifenduihuan_shuliang.setText(shuliang+"");
				}
			}
			
			break;
		case R.id.jifenduihuan_jian://减号
			// Keeps the quantity from going below zero.
			if(shuliang>0){
			shuliang=shuliang-1;
			jifenduihuan_qbjf.setText("小结:"+shuliang*Integer.parseInt(integral)+"积分");
			jifenduihuan_shuliang.setText(shuliang+"");
			}
			break;
		case R.id.jifenduihuanxiangqing_lijiduihuan:
			// A zero quantity is rejected before any request is sent.
			if(shuliang==0){
				Toast.makeText(context, "兑换数量不能为0!", 200).show();
			}else{
		
				date();//提交兑换。
			}
			break;
		}
	}

	private void date() {
		// Sends the user id, the item id as gid and the quantity as num; ydfs is fixed at 1 in the
		// URL.
		String url="http://api.example/shanmao/interface/json_integral_user.php?uid="+MyApplication.uid+"&gid="+duihuanshangpinid+"&ydfs=1&num="+shuliang;
		Log.d("url", url);
		GetNetDate date=new GetNetDate(url, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			
			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject=new JSONObject(t);
					String message=jsonObject.optString("message");
					Log.d("message", message);
					if(message.equals("1")){
						Toast.makeText(context, "兑换成功!", 200).show();
						// Deducts the spent points from the string balance, e.g. "100" minus 3 ×
						// 10 leaves "70".
						MyApplication.integral=(Integer.parseInt(MyApplication.integral)-shuliang*Integer.parseInt(integral))+"";
						// Saves the new balance under "integral" so it is still there after a
						// restart; commit writes synchronously before finish closes the screen.
						SharedPreferences sharedPreferences=getSharedPreferences(
								"saveUserNamePwd", MODE_PRIVATE);
						SharedPreferences.Editor edit=sharedPreferences.edit();
						edit.putString("integral", MyApplication.integral);
						edit.commit();
						finish();
						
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
}

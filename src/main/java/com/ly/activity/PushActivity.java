/*
 * Fetches notification messages from the server and shows them in a list. onCreate sets up the
 * header, then view() binds the adapter to the shared beans list. Only after that does date() send
 * the request, so its success callback can append rows and notify the adapter. The back area
 * closes the screen.
 */
package com.ly.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.adapter.XiaoXiadapter;
import com.ly.entity.XiaoXiBean;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 消息通知页面：
 */
public class PushActivity extends BaseActivity implements View.OnClickListener{
	private Context context=this;
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;  //返回
	private ListView xiaoxitongzhilist;
	private XiaoXiadapter xiadapter;
	/**
	 * The adapter holds this same list, so rows appended in the callback appear after
	 * notifyDataSetChanged.
	 */
	private List<XiaoXiBean> beans=new ArrayList<XiaoXiBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuisong);
		head();
		view();
		date();
	}
	private void head() {
		head_center_txt = (TextView)findViewById(R.id.head_center_txt);
		head_center_txt.setText("消息通知");
		head_left_img=(ImageView)findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout=(RelativeLayout)findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
		
	}
	private void view() {
		xiaoxitongzhilist=(ListView)findViewById(R.id.xiaoxitongzhilist);
		xiadapter=new XiaoXiadapter(context, beans);
		xiaoxitongzhilist.setAdapter(xiadapter);
	}
	private void date() {
		String xiaoxilisturl="http://api.example/shanmao/interface/json_jgmessage.php";
		GetNetDate date=new GetNetDate(xiaoxilisturl, false, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			
			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObjec=new JSONObject(t);
					JSONArray array=jsonObjec.optJSONArray("message");
					// optJSONArray returns null when "message" is missing or is not an array; the
					// null check then runs the loop zero times and leaves the list empty.
					for(int i=0;array!=null&&i<array.length();i++){
						JSONObject jsonObject2=array.optJSONObject(i);
						XiaoXiBean bean=new XiaoXiBean();
						// Maps the fields "content", "posttime" to date and "id" to gid.
						bean.content=jsonObject2.optString("content");
						bean.date=jsonObject2.optString("posttime");
						bean.gid=jsonObject2.optString("id");
						beans.add(bean);
					}
					// Notifies once, after all rows have been added, rather than once per row.
					xiadapter.notifyDataSetChanged();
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
		}
	}
}

/*
 * Shows a two-pane category browser. The left list holds top-level categories and the right list
 * holds the subcategories of the selected one, both filled from a single JSON request started when
 * the screen is created. The network callback parses each category together with its own
 * subcategory list, then sends handler message 291. The handler copies the first category's
 * subcategories into the right list and refreshes both adapters. Tapping a left row moves the
 * selection; tapping a right row hands that subcategory's id to the static SetTab callback.
 */
package com.ly.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.ApPopLeftone;
import com.ly.adapter.ApPopRightone;
import com.ly.adapter.SearchAdapter;
import com.ly.apptool.MyApplication;
import com.ly.entity.ApPop3Bean;
import com.ly.entity.AppoponeLeft;
import com.ly.entity.AppoponeRight;
import com.ly.entity.SearchInfo;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XyAllGoodsIndex extends BaseActivity implements View.OnClickListener {
	private Context context = XyAllGoodsIndex.this;
	private TextView fabu;
	/**
	 * Never assigned in this class, yet the right-list click handler calls it directly, so other
	 * code has to set it before a subcategory is tapped.
	 */
	public static  SetTab setTab;

	private List<SearchInfo> list1 = new ArrayList<SearchInfo>();
	private List<AppoponeLeft> appoponeLefts = new ArrayList<AppoponeLeft>();
	private List<AppoponeLeft> appoptwo = new ArrayList<AppoponeLeft>();
	/**
	 * Backing list shared with the right adapter; its contents are replaced in place with clear
	 * then addAll, so the adapter keeps observing the same list object.
	 */
	private List<AppoponeRight> appoponeRights1 = new ArrayList<AppoponeRight>();
	private List<ApPop3Bean> apPop3Beans = new ArrayList<ApPop3Bean>();
	
	private ListView pd_pop1_leftlistview, pd_pop1_rightlistview;
	private ApPopLeftone appopleftone;
	private ApPopRightone apPopRightone;
	
	private SearchAdapter adapter1;

	private ImageView head_left_img;
	private TextView head_center_txt;
	private RelativeLayout head_left_layout, head_right_layout;

	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xyallgoodsindex);
		head();
		view();
		// getSearch creates both adapters before firstdata clears them and issues the request, so
		// the adapters exist by the time the handler refreshes them.
		getSearch();
	}

	private void head() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("快捷导航");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
	}

	private void view() {
		// Hides the back button wired up in head(), so the finish branch in onClick is not
		// reachable by tapping while it stays hidden.
		head_left_layout.setVisibility(View.INVISIBLE);
		head_right_layout = (RelativeLayout) findViewById(R.id.head_right_layout);
		head_right_layout.setOnClickListener(this);
		head_right_layout.setVisibility(View.INVISIBLE);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_layout:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	private void getSearch() {
		pd_pop1_leftlistview = (ListView) findViewById(R.id.pd_pop1_leftlistview);
		appopleftone = new ApPopLeftone(XyAllGoodsIndex.this, appoponeLefts);
		pd_pop1_leftlistview.setAdapter(appopleftone);
		pd_pop1_leftlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				
				// Select the tapped category and show its subcategories
				int size=appoponeLefts.size();
				// Clearing every flag first leaves exactly one row marked, so the previously
				// chosen row loses its highlight.
				for (int i = 0; i < size; i++) {
					appoponeLefts.get(i).state=false;
				}
				appoponeLefts.get(position).state=true;
				appopleftone.notifyDataSetChanged();
				// The right pane shows a copy of the tapped category's subcategories; the
				// category's own list is left untouched.
				appoponeRights1.clear();
				appoponeRights1.addAll(appoponeLefts.get(position).appoponeRights);
				apPopRightone.notifyDataSetChanged();
			}
		});

		pd_pop1_rightlistview = (ListView) findViewById(R.id.pd_pop1_rightlistview111);
		apPopRightone = new ApPopRightone(XyAllGoodsIndex.this, appoponeRights1);
		pd_pop1_rightlistview.setAdapter(apPopRightone);
		pd_pop1_rightlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// Ids arrive as strings, so a subcategory with id "12" calls settab(12); a
				// non-numeric id makes parseInt throw NumberFormatException.
				setTab.settab(Integer.parseInt(appoponeRights1.get(position).id));
			}
		});
		firstdata();
	}

	public interface SetTab {
		void settab(int index);
	}

	private void firstdata() {
		appoponeLefts.clear();
		appoponeRights1.clear();
		appopleftone.notifyDataSetChanged();
		apPopRightone.notifyDataSetChanged();
		
		String firstlianjiurl="http://www.shop.example/shanmao/interface/json_type_all.php";
		GetNetDate date = new GetNetDate(firstlianjiurl, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			@Override
			public void onGetSuccess(String backmessage) {
				try {
					JSONObject jsonObject = new JSONObject(backmessage);
					// The parser expects a "list" array whose entries each carry a "next" array,
					// because optJSONArray returns null when a key is absent.
					JSONArray array = jsonObject.optJSONArray("list");
						
					for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject2 = array.optJSONObject(i);
							AppoponeLeft appop = new AppoponeLeft();
							appop.content = jsonObject2.optString("classname");
							// Only the first category starts selected, which matches the handler
							// loading the subcategories of index 0.
							if (i==0) {
								appop.state=true;
							}else {
								appop.state=false;
							}
							JSONArray arraynext = jsonObject2.optJSONArray("next");
							for (int j = 0; j < arraynext.length(); j++) {
								JSONObject jsonObjectnext = arraynext.optJSONObject(j);
								AppoponeRight appoponeRight=new AppoponeRight();
								appoponeRight.content=jsonObjectnext.optString("classname");
								appoponeRight.id=jsonObjectnext.optString("id");
								appop.appoponeRights.add(appoponeRight);
							}
							appoponeLefts.add(appop);
					}
					// The handler acts on 291 and ignores every other message code.
					handler.sendEmptyMessage(291);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onGetFailure() {
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 291) {
				// With no categories parsed, the right pane stays empty and both adapters are
				// still refreshed.
				if (!appoponeLefts.isEmpty()) {
					appoponeRights1.addAll(appoponeLefts.get(0).appoponeRights);
				}
				appopleftone.notifyDataSetChanged();
				apPopRightone.notifyDataSetChanged();
			}
		}
	};

	private long mExitTime = 0L;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the toast. A second press
			// 1500 ms later exits the app, while one 2500 ms later shows the toast again and
			// restarts the window.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(XyAllGoodsIndex.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				MyApplication.exit();
			}
			// Consuming the back key stops the default handling from finishing only this activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

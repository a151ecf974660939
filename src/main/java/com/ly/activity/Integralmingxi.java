/*
 * Shows the user's points history in one list that switches between two server views: points
 * detail (type 1) and redemption records (type 2). onCreate builds the views and loads type 1
 * first. Each tap on the toggle button passes the shared panduan flag to seletion. seletion clears
 * the shared beans list, sets the adapter's mode and starts data(), then flips the flag and the
 * button label to name the other view. data() fetches asynchronously and, on success, appends
 * parsed beans and refreshes the adapter.
 */
package com.ly.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.adapter.IntegralMingxiAdapter;
import com.ly.apptool.MyApplication;
import com.ly.entity.IntegrallistBean;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Integralmingxi extends BaseActivity implements View.OnClickListener {

	private IntegralMingxiAdapter mingxiAdapter;
	/**
	 * Shared by the adapter and data(); seletion clears it before every reload so the two views
	 * never mix.
	 */
	private List<IntegrallistBean> beans = new ArrayList<IntegrallistBean>();
	private Context context = this;
	private ListView jifenmingxie_listview;
	private ImageView head_finish;
	private RelativeLayout headRelativeLayout_finist;
	private TextView head_center_txt;
	private TextView jifenmingxi_qiehuanbtn;
	/**
	 * Names the view the next toggle tap will load: true loads type 1, false loads type 2.
	 */
	private boolean panduan;
	private TextView jifenmingxiwodejifen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integralmingxi);
		view();
		// The assignment sets panduan to true and passes true, so the first load is points detail;
		// seletion then sets the flag to false.
		seletion(panduan = true);
	}

	private void view() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("积分明细");
		head_finish = (ImageView) findViewById(R.id.head_left_img);
		head_finish.setImageResource(R.drawable.head_finish);
		headRelativeLayout_finist = (RelativeLayout) findViewById(R.id.head_left_layout);
		headRelativeLayout_finist.setOnClickListener(this);
		jifenmingxie_listview = (ListView) findViewById(R.id.jifenmingxie_listview);
		mingxiAdapter = new IntegralMingxiAdapter(context, beans);
		jifenmingxie_listview.setAdapter(mingxiAdapter);
		jifenmingxi_qiehuanbtn = (TextView) findViewById(R.id.jifenmingxi_qiehuanbtn);
		jifenmingxi_qiehuanbtn.setOnClickListener(this);
		jifenmingxiwodejifen = (TextView) findViewById(R.id.jifenmingxiwodejifen);
		jifenmingxiwodejifen.setText(MyApplication.integral);
	}

	/**
	 * zhi is the server type, 1 or 2, chosen by seletion; results are appended, so the caller must
	 * clear beans first.
	 */
	private void data(int zhi) {
		String url = "http://www.app.example/shanmao/interface/json_integral_detail.php?uid="
				+ MyApplication.uid + "&type=" + zhi;
		Log.d("jifen", url);
		GetNetDate date = new GetNetDate(url, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String message = jsonObject.optString("message");
					Log.d("message", message);
					// Only message "1" adds rows; any other reply leaves the list as seletion
					// cleared it.
					if (message.equals("1")) {
						JSONArray array = jsonObject.optJSONArray("integral");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject2 = array.optJSONObject(i);
							IntegrallistBean bean = new IntegrallistBean();
							bean.date = jsonObject2.optString("time");
							bean.title = jsonObject2.optString("name");
							bean.imgurl = "http://www.app.example/shanmao/"
									+ jsonObject2.optString("inturl");
							bean.integralvalue = jsonObject2
									.optString("inteNum");
							bean.goods_id = jsonObject2
									.optString("goods_id");
							// Only redemption records (type 2) carry order number, quantity and
							// usage fields.
							if (zhi == 2) {
								bean.dingdanhao = jsonObject2
										.optString("ordernum");
								bean.shuliang = jsonObject2.optString("num");
								bean.shiyongqingkuang = jsonObject2
										.optString("isused");
							}
							beans.add(bean);
						}
					}
					// Runs whatever the message was, so a cleared list still redraws as empty.
					mingxiAdapter.notifyDataSetChanged();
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
		case R.id.jifenmingxi_qiehuanbtn:
			// seletion flips the flag itself, so repeated taps alternate, e.g. false loads type 2
			// and sets true.
			seletion(panduan);
			break;
		case R.id.head_left_layout:
			finish();
			break;
		}
	}

	/**
	 * With b true it loads type 1, sets panduan false and labels the button for the redemption
	 * view; with b false it does the reverse.
	 */
	private void seletion(boolean b) {
		if (b == true) {
			beans.clear();
			mingxiAdapter.setzhi(true);
			data(1);
			panduan = false;
			jifenmingxi_qiehuanbtn.setText("兑换记录");
		} else if (b == false) {
			beans.clear();
			mingxiAdapter.setzhi(false);
			data(2);
			panduan = true;
			jifenmingxi_qiehuanbtn.setText("积分明细");
		}

	}
}

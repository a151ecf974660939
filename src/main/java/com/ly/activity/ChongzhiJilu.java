/*
 * Shows the stored account balance and a list of recharge records fetched from the server for the
 * current user. onCreate wires the header, then view() formats MyApplication.balance and binds the
 * adapter to czJlBeans, and data() fills that same list from the response. view() must run before
 * data(), because the success callback calls notifyDataSetChanged on the adapter that view()
 * creates.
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

import com.ly.adapter.Chongzhijiluadapter;
import com.ly.apptool.MyApplication;
import com.ly.entity.CzJlBean;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ChongzhiJilu
 * @Description:充值记录
 */
public class ChongzhiJilu extends BaseActivity implements View.OnClickListener
{

	private TextView head_center_txt;
	private RelativeLayout head_left_layout;
	private ImageView head_left_img;
	private TextView chongzhijilu_yue;
	private ListView chongzhijilu_listview;
	private Chongzhijiluadapter adapter;
	/**
	 * Shared with the adapter: records appended here appear only after notifyDataSetChanged.
	 */
	private List<CzJlBean> czJlBeans = new ArrayList<CzJlBean>();
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhijilu);
		head();
		view();
		data();
	}

	private void head()
	{
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("充值记录");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);

	}

	private void view()
	{
		// The pattern "0.00" gives two decimals, e.g. a balance of 5.5 shows as ￥5.50 and 0 as
		// ￥0.00.
		DecimalFormat df = new DecimalFormat("0.00");
		double d = MyApplication.balance;
		String st = df.format(d);
		chongzhijilu_yue = (TextView) findViewById(R.id.chongzhijilu_yue);
		chongzhijilu_yue.setText("￥" + st);
		chongzhijilu_listview = (ListView) findViewById(R.id.chongzhijilu_listview);
		adapter = new Chongzhijiluadapter(context, czJlBeans);
		chongzhijilu_listview.setAdapter(adapter);

	}

	private void data()
	{
		// The user id goes in the query string and is read once when the request is built.
		String chongzhijiluurl = "http://www.app-server.example/shanmao/interface/json_myflow.php?uid="
				+ MyApplication.uid;
		Log.d("chongzhijiluurl", chongzhijiluurl);
		GetNetDate date = new GetNetDate(chongzhijiluurl, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(t);
					// Records are parsed only when message is the string "1"; any other reply
					// leaves the list empty.
					if (jsonObject.optString("message").equals("1"))
					{
						JSONArray array = jsonObject.optJSONArray("jilu");
						for (int i = 0; i < array.length(); i++)
						{
							JSONObject jsonObject2 = array.optJSONObject(i);
							CzJlBean bean = new CzJlBean();
							bean.money = jsonObject2.optString("money");
							bean.state = jsonObject2.optString("state");
							// The server's create_time value is stored as-is as the record time.
							bean.time = jsonObject2.optString("create_time");
							czJlBeans.add(bean);
						}
						// A single notification after the loop redraws the list once for all
						// parsed records.
						adapter.notifyDataSetChanged();

					}

				} catch (JSONException e)
				{
					e.printStackTrace();
				}

			}

			@Override
			public void onGetFailure()
			{

			}
		});

	}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
		// 返回
		case R.id.head_left_layout:
			finish();
			break;

		default:
			break;
		}
	}

}

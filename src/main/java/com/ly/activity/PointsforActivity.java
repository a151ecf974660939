/*
 * Shows a list of exchangeable items built from fifteen sample entries and opens the detail screen
 * for the tapped row. onCreate wires the header and list first, so the adapter exists before
 * data() fills the shared beans list and notifies it. itemclick then reads from that same list by
 * row position. The header's back area closes the screen.
 */
package com.ly.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.adapter.PointsforAdapter;
import com.ly.entity.PointforBean;
import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 功能：积分兑换
 */
public class PointsforActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Shared with the adapter, which is built on this same instance, so adding entries and calling
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	private List<PointforBean> beans=new ArrayList<PointforBean>();
	private Context context=this;
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_lay;
	private ListView pointsfor_listview;
	private PointsforAdapter pointsforAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pointsfor);
		// View() must run before data(), because data() notifies the adapter that View() creates.
		View();
		data();
		itemclick();
	}

	private void View() {
		head_center_txt = (TextView)findViewById(R.id.head_center_txt);
		head_center_txt.setText("积分兑换");
		head_left_img=(ImageView)findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_lay=(RelativeLayout)findViewById(R.id.head_left_layout);
		head_left_lay.setOnClickListener(this);
		pointsfor_listview =(ListView)findViewById(R.id.pointsfor_listview);
	    pointsforAdapter=new PointsforAdapter(context, beans);
		pointsfor_listview.setAdapter(pointsforAdapter);

	}
	
	private void data() {
		// Builds 15 entries that differ only in the title suffix 0 to 14; each costs "10".
		for(int i=0;i<15;i++){
			PointforBean bean=new PointforBean();
			bean.title="物品名称"+i;
			bean.imgurl="http://g.hiphotos.baidu.com/image/pic/item/a2cc7cd98d1001e927b97b75bb0e7bec55e797c6.jpg";
			bean.data="2014年8月10日22点";
			bean.duihuanjifen="10";
			bean.neirong="限量500分 不支持退款";
			beans.add(bean);
		}
		pointsforAdapter.notifyDataSetChanged();
	}

	private void itemclick() {
		pointsfor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(PointsforActivity.this, PointsfordetailsActivity.class);
				// arg2 is the tapped position and is used directly as the index into beans; these
				// extra keys must match the ones PointsfordetailsActivity.onCreate reads.
				intent.putExtra("title", beans.get(arg2).title);
				intent.putExtra("content", beans.get(arg2).neirong);
				intent.putExtra("timedsc", beans.get(arg2).data);
				intent.putExtra("bigpic", beans.get(arg2).imgurl);
				intent.putExtra("integral", beans.get(arg2).duihuanjifen);
				// The empty id is passed on and ends up as inteid and gid in the detail screen's
				// request URLs.
				intent.putExtra("duihuanshangpinid", "");// 示例条目没有商品编号
				startActivity(intent);
				
			}
		});
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.head_left_layout:
			finish();
			break;

		default:
			break;
		}
	}
}

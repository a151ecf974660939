/*
 * Lists points-record beans in one of two modes set by setzhi. Additions show a plus-prefixed
 * value and the date. Deductions show a minus-prefixed value, a redemption code, usage status with
 * quantity, and the date in a separate corner field. The mode applies to every row and is false,
 * the deduction layout, until setzhi(true) is called. Rows are recycled through a ViewHolder in
 * the view tag.
 */
package com.ly.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.entity.IntegrallistBean;
import com.ly.xyrsocial.R;

import java.util.List;

//积分明细
public class IntegralMingxiAdapter extends BaseAdapter {

	private Context context;
	private List<IntegrallistBean> beans;
	/**
	 * Mode shared by all rows and read on every bind. It starts false.
	 */
	private boolean state;
	
	public IntegralMingxiAdapter(Context context, List<IntegrallistBean> beans) {
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cView, ViewGroup gViewGroup) {
		ViewHolder viewHolder = null;
		if (cView == null) {
			cView = LayoutInflater.from(context).inflate(
					R.layout.item_jifenmingxi, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) cView
					.findViewById(R.id.jifenmingxi_listtitle_txt);
			viewHolder.imageview = (ImageView) cView
					.findViewById(R.id.jifenmingxi_listimg);
			viewHolder.date = (TextView) cView
					.findViewById(R.id.jifenmingxi_listdate_txt);
			viewHolder.intergral = (TextView) cView
					.findViewById(R.id.jifenmingxi_listjifen_txt);
			viewHolder.jifenmingxi_listduihuanma_txt = (TextView) cView
					.findViewById(R.id.jifenmingxi_listduihuanma_txt);
			viewHolder.jifenmingxi_listjifen_youshang_txt = (TextView) cView
					.findViewById(R.id.jifenmingxi_listjifen_youshang_txt);

			cView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) cView.getTag();
		}
		// Keeps only the text before the first space of date; for example, "D T" becomes "D", and
		// a date with no space is kept whole.
		String[] s =beans.get(position).date.split(" ");
		String  newtime = s[0];
		Log.d("imgurl", beans.get(position).imgurl);
		MyApplication.UtilAsyncBitmap.get(beans.get(position).imgurl,
				viewHolder.imageview);
		//判断加减  如果state真就是加积分 否就减积分
		if (state) {
			viewHolder.intergral.setText("+"+beans.get(position).integralvalue);
			viewHolder.title.setText(beans.get(position).title);
			viewHolder.date.setText(newtime);
			// Both branches set the visibility of the code and corner fields, so a recycled row
			// never keeps the other mode's layout.
			viewHolder.jifenmingxi_listduihuanma_txt.setVisibility(View.INVISIBLE);
			viewHolder.jifenmingxi_listjifen_youshang_txt.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.intergral.setText("-"+beans.get(position).integralvalue);
			viewHolder.title.setText(beans.get(position).title);
			viewHolder.jifenmingxi_listduihuanma_txt.setText("兑换码:"+beans.get(position).dingdanhao);
			viewHolder.jifenmingxi_listduihuanma_txt.setVisibility(View.VISIBLE);
			// Only exactly "N" counts as unused; any other value shows the consumed label. Calling
			// equals on the field needs it to be non-null.
			if (beans.get(position).shiyongqingkuang.equals("N")) {
				viewHolder.date.setText("未使用"+"    x"+beans.get(position).shuliang);
			}else {
				viewHolder.date.setText("已消费"+"    x"+beans.get(position).shuliang);
			}
			viewHolder.jifenmingxi_listjifen_youshang_txt.setText(newtime);
			viewHolder.jifenmingxi_listjifen_youshang_txt.setVisibility(View.VISIBLE);
		}
		return cView;
	}

	private class ViewHolder {
		private TextView title, date, intergral, jifenmingxi_listduihuanma_txt,
				jifenmingxi_listjifen_youshang_txt;
		private ImageView imageview;
	}
	//设置布尔值  true加 false减
	public void setzhi(boolean state){
		// Takes effect on the next bind, so rows already on screen change only after the list is
		// refreshed.
		this.state = state;
	}
}

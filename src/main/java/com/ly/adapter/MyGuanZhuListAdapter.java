/*
 * Binds XyMyGuanZhuBean entries to item_xy_my_guanzhu rows that show the sender's name, post time,
 * content and avatar, each with a cancel button. A tap on cancel calls AppTool.GeneralLog when
 * MyApplication.uid is 0. Otherwise it calls DelData, which requests removal by the entry's id
 * and, on reply "1", drops the bean from the shared list and refreshes the rows.
 */
package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.entity.XyMyGuanZhuBean;
import com.ly.util.GetNetDate;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("SimplifiableIfStatement")
public class MyGuanZhuListAdapter extends BaseAdapter {
	private Context context;
	private List<XyMyGuanZhuBean> orderBeans;
	@SuppressWarnings("unused")
	private int way = 0;

	public MyGuanZhuListAdapter(Context context, List<XyMyGuanZhuBean> orderBeans) {
		this.context = context;
		this.orderBeans = orderBeans;
	}

	@Override
	public int getCount() {
		return orderBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View cView, ViewGroup group) {
		ViewHolder holder;
		if (cView == null) {
			// As in the other adapter, only new rows are inflated; recycled rows reuse the holder
			// stored in the tag.
			cView = LayoutInflater.from(context).inflate(R.layout.item_xy_my_guanzhu, null);
			holder = new ViewHolder();
			holder.txtusername = (TextView) (cView.findViewById(R.id.txtusername));
			holder.txtdtime = (TextView) cView.findViewById(R.id.txtdtime);
			holder.content = (TextView) cView.findViewById(com.fenrilio.weixin.R.id.content);
			holder.userheadimg = (RoundedImageView) cView.findViewById(R.id.userheadimg);
			holder.cancelgz = (TextView) cView.findViewById(R.id.cancelgz);

			cView.setTag(holder);
		} else {
			holder = (ViewHolder) cView.getTag();
		}


		holder.txtusername.setText(orderBeans.get(position).sendname);
		holder.txtdtime.setText(orderBeans.get(position).posttime);
		holder.content.setText(orderBeans.get(position).content);
		// 头像
		MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).sendavatar, holder.userheadimg);

		holder.cancelgz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A uid of 0 takes the AppTool.GeneralLog path and sends no request.
				if(MyApplication.uid == 0)
				{
					AppTool.GeneralLog(context);
				}
				else
				{
					DelData(orderBeans.get(position).id,position);
				}
			}
		});

		return cView;
	}

	private class ViewHolder {
		private RoundedImageView userheadimg;
		private TextView txtusername;
		private TextView txtdtime;
		private TextView content;
		private TextView cancelgz;
	}

	private void DelData(final String id ,final int pos) {
		// Captures the bean before the request so that remove(bean) hits the right entry even if
		// positions change before the reply.
		final XyMyGuanZhuBean bean = orderBeans.get(pos);
		final String ConfirmTheGoods = "http://www.social.example/shanmao/interface/json_xy_myguanzhu_del.php?id=" + id;
		GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject js = new JSONObject(t);
					String message = js.optString("message");
					// Reply "1" removes the entry and refreshes the rows, and "2" shows a toast
					// only. Other replies, unparsable JSON and onGetFailure all leave the list
					// unchanged with no message shown.
					if (message.equals("1")) {
						Toast.makeText(context, "取消成功", 200).show();
						orderBeans.remove(bean);
						notifyDataSetChanged();
					} else if (message.equals("2")) {
						Toast.makeText(context, "取消失败", 200).show();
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

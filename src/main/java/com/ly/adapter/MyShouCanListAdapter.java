/*
 * Shows XyMyShouCanBean records as rows with a sender, a time and a "type : name" caption, and
 * lets each row be deleted on the server. getView builds or recycles a row through the ViewHolder
 * tag pattern, fills it, and attaches a fresh click listener to its delete area. That listener
 * sends a user with uid 0 to AppTool.GeneralLog and otherwise calls DelData. DelData sends the
 * request through GetNetDate and, on a "1" reply, removes the bean from the shared list and
 * refreshes, so the list passed to the constructor is changed in place.
 */
package com.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.entity.XyMyShouCanBean;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShouCanListAdapter extends BaseAdapter {

	/**
	 * Held by reference: DelData removes entries from this same list, so the caller's list shrinks
	 * too.
	 */
	private List<XyMyShouCanBean> orderBeans;

	private Context context;
	private int way;

	public MyShouCanListAdapter(Context context, List<XyMyShouCanBean> orderBeans) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_xy_my_shoucan, null);

			viewHolder = new ViewHolder();

			viewHolder.txtusername = (TextView) convertView
					.findViewById(R.id.txtusername);

			viewHolder.txtdtime = (TextView) convertView
					.findViewById(R.id.txtdtime);
			viewHolder.bottomtittle = (TextView) convertView
					.findViewById(R.id.bottomtittle);

			viewHolder.imgdel = (ImageView) convertView.findViewById(R.id.imgdel);
			viewHolder.delbtn = (RelativeLayout) convertView
					.findViewById(R.id.delbtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Entries whose goodstypename equals 匿名说说 show 匿名 in place of the sender's name; all other
		// entries show sendname.
		if (orderBeans.get(position).goodstypename.equals("匿名说说")) {
			viewHolder.txtusername.setText("匿名");
		} else {
			viewHolder.txtusername.setText(orderBeans.get(position).sendname);

		}

		viewHolder.txtdtime.setText(orderBeans.get(position).posttime);
		// The caption joins type and name with " : ", so a goodstypename of 说说 and a goodsname of
		// abc give "说说 : abc".
		viewHolder.bottomtittle.setText(orderBeans.get(position).goodstypename + " : " + orderBeans.get(position).goodsname);

		// A new listener replaces the old one on each bind, so a recycled row acts on the item at
		// its current position rather than on the item it was first built for.
		viewHolder.delbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A uid of 0 takes the GeneralLog branch, and no delete request is sent.
				if (MyApplication.uid == 0) {
					AppTool.GeneralLog(context);
				} else {
					DelData(orderBeans.get(position).id,position);
				}

			}
		});

		return convertView;
	}

	private class ViewHolder {
		private RelativeLayout delbtn;
		private ImageView imgdel;
		private TextView txtusername;
		private TextView txtdtime;// 时间
		private TextView bottomtittle;// 加入的商品以及说说

	}

	/**
	 * Requests the delete of id. The item at pos is removed locally once the server answers.
	 */
	private void DelData(String id, final int pos) {
		// The bean is captured now and later removed as an object rather than by index, so the
		// removal does not depend on positions still matching when the reply arrives.
		final XyMyShouCanBean bean = orderBeans.get(pos);
		String url = "http://www.app-host.example/shanmao/interface/json_xy_myshoucan_del.php?id="
				+ id;
		GetNetDate netDate = new GetNetDate(url, true, true, context);
		netDate.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jbstatus = new JSONObject(t);
					String message = jbstatus.optString("message");

					// "1" removes the row's item and refreshes. "2" only shows a message. Any
					// other value, or unparsable JSON, leaves the list unchanged.
					if (message.equals("1")) {

						Toast.makeText(context, "删除成功", 200).show();
						orderBeans.remove(bean);
						notifyDataSetChanged();
					} else if (message.equals("2")) {

						Toast.makeText(context, "删除失败", 200).show();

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

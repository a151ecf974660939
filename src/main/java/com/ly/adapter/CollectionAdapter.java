/*
 * Shows a list of collected items, each with an image, title, content, a struck-through original
 * price, a present price and an optional selection checkbox. Ticking a box writes into that bean's
 * state field and recounts every checked bean, and the count goes to the Select listener.
 * notifyDataSetChanged and Set also recount. setselect must be called before any of these, because
 * number() calls the listener directly.
 */
package com.ly.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.entity.CollectionBean;
import com.ly.xyrsocial.R;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
	private List<CollectionBean> collectionBeans;
	private Context context;
	// 是否显示CheckBox
	private boolean xianshi;
	private Select select;
	
	//初始化
	public CollectionAdapter(Context context, List<CollectionBean> collectionBeans,boolean xianshi) {
		this.context = context;
		this.collectionBeans = collectionBeans;
		this.xianshi = xianshi;
	}

	@Override
	public int getCount() {
		return collectionBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean, so callers read collectionBeans by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View cView, ViewGroup gViewGroup) {
		ViewHolder viewHolder = null;
		if (cView == null) {
			cView = LayoutInflater.from(context).inflate(R.layout.item_collection, null);
			viewHolder = new ViewHolder();
			viewHolder.checkBox = (CheckBox) cView.findViewById(R.id.collection_checkbox);
			viewHolder.imageView = (ImageView) cView.findViewById(R.id.collection_img);
			viewHolder.title = (TextView) cView.findViewById(R.id.item_collect_title);
			viewHolder.content = (TextView) cView.findViewById(R.id.item_collect_content);
			viewHolder.oprice = (TextView) cView.findViewById(R.id.item_collect_o_prive);
			viewHolder.pprice = (TextView) cView.findViewById(R.id.item_collect_p_prive);
			cView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) cView.getTag();
		}
		MyApplication.UtilAsyncBitmap.get(collectionBeans.get(position).imgurl, viewHolder.imageView);
		viewHolder.title.setText(collectionBeans.get(position).title);
		viewHolder.oprice.setText("￥"+collectionBeans.get(position).originalprice);
		viewHolder.pprice.setText("￥"+collectionBeans.get(position).presentprice);
		viewHolder.content.setText(collectionBeans.get(position).content);
		
		// setFlags replaces every paint flag with strike-through alone and clears anti-aliasing,
		// so the next line turns anti-aliasing back on.
		viewHolder.oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置中划线并加清晰
		viewHolder.oprice.getPaint().setAntiAlias(true);// 设置中划线并加清晰
		
		if (!xianshi) {
			viewHolder.checkBox.setVisibility(View.GONE);
		}else {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}
		// The listener is replaced before setChecked on each bind. When a recycled row's box is
		// set to this bean's state, the change therefore lands on this position. In the reverse
		// order, the previous row's listener would overwrite the previous bean's state.
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				collectionBeans.get(position).state = arg1;
				number();
			}
		});
		viewHolder.checkBox.setChecked(collectionBeans.get(position).state);
		return cView;
	}
    /**
     * Counts the beans whose state is true and passes the count to select. For example, states
     * true, false, true give 2, and an empty list reports 0.
     */
    private void number(){
    	int num = 0 ;
    	for (int i = 0; i < collectionBeans.size(); i++) {
			if (collectionBeans.get(i).state) {
				num+=1;
			}
		}
    	select.onSelectNum(num);
    }
	private class ViewHolder {
		private CheckBox checkBox;
		private ImageView imageView;
		private TextView title,content,oprice,pprice;// 四行字

	}
    
    //刷新数据
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The recount follows the base notification, so the listener gets the count for the
		// current data whenever the list is refreshed.
		number();
	}

	// 重新设置是否显示
	public void Set(boolean xianshi) {
		// A new visibility only shows when rows are bound again, so this calls
		// notifyDataSetChanged, which also recounts.
		this.xianshi = xianshi;
		this.notifyDataSetChanged();
	}

	public interface Select {
		void onSelectNum(int num);

	}

	public void setselect(Select s) {
		this.select = s;
	}
}
